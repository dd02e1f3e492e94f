/*
 * Stores duty entries in the dutydemo table through a MyDataBaseAdapter, converting between rows
 * and DutyDemo beans. The constructor hands the adapter the table's CREATE TABLE statement before
 * any other call, and every method reuses the one adapter passed in. Writes build ContentValues
 * keyed by the column constants. Reads walk a cursor, copy each column into a bean and close the
 * cursor before returning.
 */
package com.zalvodor.localdatabase;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.zalvodor.bean.DutyDemo;

import java.util.ArrayList;
import java.util.List;

public class DutyDemoDAO {

	private static final String TABLE = "dutydemo";
	private static final String ID = "id";
	private static final String CONTENT = "content";
	private static final String SUBJECT = "subject";
	private static final String TYPE = "type";

	private MyDataBaseAdapter mMyDataBaseAdapter;

	/**
	 * Projection shared by both reads; each getColumnIndex lookup below relies on its column being
	 * listed here.
	 */
	private String[] columns = { ID, CONTENT, SUBJECT, TYPE };

	public DutyDemoDAO(MyDataBaseAdapter adapter) {
		mMyDataBaseAdapter = adapter;
		// The id column is declared INTEGER PRIMARY KEY AUTOINCREMENT, so inserts leave it out and
		// the database assigns it.
		mMyDataBaseAdapter.tableExist(TABLE,
				"CREATE TABLE " + TABLE + " (" + ID
						+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + CONTENT
						+ " VARCHAR, " + SUBJECT + " VARCHAR, " + TYPE
						+ " INTEGER);");
	}

	/**
	 * 在数据库表中新增一行数据
	 * 
	 * @param content
	 *            任务内容
	 * @param subject
	 *            科目类型
	 * @param type
	 *            任务类型
	 * @return 新增记录的行id
	 */
	public long insertDutyDemo(String content, String subject, int type) {
		ContentValues args = new ContentValues();
		args.put(CONTENT, content);
		args.put(SUBJECT, subject);
		args.put(TYPE, type);
		return mMyDataBaseAdapter.insertData(TABLE, args);
	}

	/**
	 * 删除指定id的一行数据
	 * 
	 * @param rowId
	 *            需要删除记录的id
	 * @return 是否删除成功
	 */
	public boolean deleteDutyDemo(long rowId) {
		// rowId is a long, so concatenating it straight into the where text yields a clause such
		// as id=42.
		String where = ID + "=" + rowId;
		return mMyDataBaseAdapter.deleteData(TABLE, where);
	}

	/**
	 * 更新id对应的那条记录
	 * 
	 * @param dutyDemo
	 *            更新用DutyDemo对象
	 * @return 是否更新成功
	 */
	public boolean updateDutyDemo(DutyDemo dutyDemo) {
		ContentValues args = new ContentValues();
		args.put(CONTENT, dutyDemo.getContent());
		args.put(SUBJECT, dutyDemo.getSubject());
		args.put(TYPE, dutyDemo.getType());
		// The row is chosen by the bean's id alone; all three other columns are overwritten,
		// including any the caller left null.
		String where = ID + " = " + dutyDemo.getId();
		return mMyDataBaseAdapter.updateData(TABLE, where, args);
	}

	/**
	 * 获得表中所有数据
	 * 
	 * @return 表中所有数据集合
	 */
	public List<DutyDemo> getAllDutyDemo() {
		List<DutyDemo> demoList = new ArrayList<DutyDemo>();
		Cursor cur = mMyDataBaseAdapter.fetchAllData(TABLE, columns);
		// A null or empty cursor yields an empty list, never null, so callers can iterate the
		// result without checking.
		if (cur == null || cur.getCount() == 0) {
			if (cur != null) {
				cur.close();
			}
			return demoList;
		}
		cur.moveToFirst();
		while (cur.isAfterLast() == false) {
			DutyDemo dutyDemo = new DutyDemo();
			dutyDemo.setId(cur.getLong(cur.getColumnIndex(ID)));
			Log.e("dutyDemoId", dutyDemo.getId() + "");
			dutyDemo.setContent(cur.getString(cur.getColumnIndex(CONTENT)));
			dutyDemo.setSubject(cur.getString(cur.getColumnIndex(SUBJECT)));
			dutyDemo.setType(cur.getInt(cur.getColumnIndex(TYPE)));
			demoList.add(dutyDemo);
			cur.moveToNext();
		}
		cur.close();
		return demoList;
	}

	/**
	 * 根据id获得某个duty的对象
	 * 
	 * @param rowId
	 *            数据库表id
	 * @return duty对象
	 */
	public DutyDemo getDuty(long rowId) {
		DutyDemo dutyDemo = new DutyDemo();
		String where = ID + " = " + rowId;
		Cursor cur = mMyDataBaseAdapter.fetchData(TABLE, columns, where);
		// On a miss the method returns a fresh DutyDemo rather than null, so callers must tell a
		// missing row apart by its unset fields.
		if (cur == null || cur.getCount() == 0) {
			if (cur != null) {
				cur.close();
			}
			return dutyDemo;
		}
		dutyDemo.setId(cur.getLong(cur.getColumnIndex(ID)));
		dutyDemo.setContent(cur.getString(cur.getColumnIndex(CONTENT)));
		dutyDemo.setSubject(cur.getString(cur.getColumnIndex(SUBJECT)));
		dutyDemo.setType(cur.getInt(cur.getColumnIndex(TYPE)));
		cur.close();
		return dutyDemo;
	}

}
