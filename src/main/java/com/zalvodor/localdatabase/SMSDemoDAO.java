/*
 * Given a MyDataBaseAdapter, has it check the smsdemo table against the CREATE statement, then
 * reads every row into SMSDemo beans and closes the cursor before returning.
 */
package com.zalvodor.localdatabase;

import android.database.Cursor;

import com.zalvodor.bean.SMSDemo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the smsdemo table, the greeting templates that come with the bundled database.
 */
public class SMSDemoDAO {

	private static final String TABLE = "smsdemo";
	private static final String ID = "id";
	private static final String CONTENT = "content";
	private static final String TYPE = "type";

	private MyDataBaseAdapter mMyDataBaseAdapter;

	/**
	 * The order here does not matter for reading, because each value is looked up by column name.
	 */
	private String[] columns = { ID, CONTENT, TYPE };

	public SMSDemoDAO(MyDataBaseAdapter adapter) {
		mMyDataBaseAdapter = adapter;
		mMyDataBaseAdapter.tableExist(TABLE, "CREATE TABLE " + TABLE + " (" + ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + CONTENT + " VARCHAR, "
				+ TYPE + " INTEGER);");
	}

	/**
	 * 获得表中所有数据
	 * 
	 * @return 表中所有数据集合，空表时为空集合
	 */
	public List<SMSDemo> getAllSMSDemo() {
		List<SMSDemo> demoList = new ArrayList<SMSDemo>();
		Cursor cur = mMyDataBaseAdapter.fetchAllData(TABLE, columns);
		// A null cursor and an empty one both give an empty list, never null.
		if (cur == null || cur.getCount() == 0) {
			if (cur != null) {
				cur.close();
			}
			return demoList;
		}
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			SMSDemo demo = new SMSDemo();
			// getColumnIndex returns -1 for a missing column and the getter then fails, so the
			// table needs all three columns.
			demo.setId(cur.getLong(cur.getColumnIndex(ID)));
			demo.setContent(cur.getString(cur.getColumnIndex(CONTENT)));
			demo.setType(cur.getInt(cur.getColumnIndex(TYPE)));
			demoList.add(demo);
			cur.moveToNext();
		}
		cur.close();
		return demoList;
	}
}
