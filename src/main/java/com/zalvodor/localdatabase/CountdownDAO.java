/*
 * Maps Countdown beans to rows of the Countdown table and back through the shared
 * MyDataBaseAdapter. Writes turn the bean's date into a string with CalendarUtil.dateTimeToStr,
 * and reads parse it back with strToDateTime, so both sides depend on that one format. Each lookup
 * closes its cursor before returning. A missing row gives an empty bean or an empty list rather
 * than null.
 */
package com.zalvodor.localdatabase;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalvodor.bean.Countdown;
import com.zalvodor.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 倒计
 * 
 */
public class CountdownDAO {

	// 数据库连接
	private MyDataBaseAdapter mMyDataBaseAdapter;

	/**
	 * Column projection used by both readers; each name read in the bean-filling code must appear
	 * here, or getColumnIndex returns -1 for it.
	 */
	private String[] columns = { Countdown.ID, Countdown.CONTENT,
			Countdown.DATETYPE, Countdown.DATE, Countdown.REGULAR,
			Countdown.REPEAT };

	public CountdownDAO(MyDataBaseAdapter myDataBaseAdapter){
		this.mMyDataBaseAdapter = myDataBaseAdapter;
	}

	// 插入倒计
	public long insertCountdown(Countdown count) {
		ContentValues args = new ContentValues();
		args.put(Countdown.CONTENT, count.getContent());
		args.put(Countdown.DATETYPE, count.getDateType());
		args.put(Countdown.DATE, CalendarUtil.dateTimeToStr(count.getDate()));
		args.put(Countdown.REGULAR, count.getRegular());
		args.put(Countdown.REPEAT, count.getRepeat());
		return mMyDataBaseAdapter.insertData(Countdown.TABLE, args);
	}

	// 删除倒计
	public boolean deleteCountdown(long rowId) {
		// The clause is built by concatenating the numeric id; with rowId 7 it reads as the
		// Countdown.ID column name followed by "=7".
		String where = Countdown.ID + "=" + rowId;
		return mMyDataBaseAdapter.deleteData(Countdown.TABLE, where);
	}

	// 修改倒计
	public boolean updateCountdown(long rowId, Countdown count) {
		// Every stored column except the id is written, so any field left unset in count
		// overwrites the row's current value too.
		ContentValues args = new ContentValues();
		args.put(Countdown.CONTENT, count.getContent());
		args.put(Countdown.DATETYPE, count.getDateType());
		args.put(Countdown.DATE, CalendarUtil.dateTimeToStr(count.getDate()));
		args.put(Countdown.REGULAR, count.getRegular());
		args.put(Countdown.REPEAT, count.getRepeat());
		String where = Countdown.ID + " = " + rowId;
		return mMyDataBaseAdapter.updateData(Countdown.TABLE, where, args);
	}

	// 根据id查找
	public Countdown getCountdown(long rowId) {
		Countdown bean;
		String where = Countdown.ID + " = " + rowId;
		Cursor cur = mMyDataBaseAdapter
				.fetchData(Countdown.TABLE, columns, where);
		bean = new Countdown();
		// A null or empty cursor yields a freshly constructed Countdown with default fields
		// instead of null, so a null check cannot tell callers that nothing was found.
		if (cur == null || cur.getCount() == 0) {
			if (cur != null) {
				cur.close();
			}
			return bean;
		} else {
			bean.setId(cur.getInt(cur.getColumnIndex(Countdown.ID)));
			bean.setContent(cur.getString(cur.getColumnIndex(Countdown.CONTENT)));
			bean.setDateType(cur.getInt(cur.getColumnIndex(Countdown.DATETYPE)));
			bean.setDate(CalendarUtil.strToDateTime(cur.getString(cur
					.getColumnIndex(Countdown.DATE))));
			bean.setRegular(cur.getInt(cur.getColumnIndex(Countdown.REGULAR)));
			bean.setRepeat(cur.getInt(cur.getColumnIndex(Countdown.REPEAT)));
			cur.close();
			return bean;
		}
	}

	// 查找所有倒计
	public List<Countdown> getAllCountdown() {
		Countdown bean;
		List<Countdown> countList = new ArrayList<Countdown>();
		// Ordering by the id column gives the list in ascending id order, the SQL default
		// direction.
		String orderBy = Countdown.ID;
		Cursor cur = mMyDataBaseAdapter.fetchDatas(Countdown.TABLE, columns,
				null, null, null, orderBy);
		if (cur == null || cur.getCount() == 0) {
			if (cur != null) {
				cur.close();
			}
			return countList;
		} else {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				bean = new Countdown();
				bean.setId(cur.getInt(cur.getColumnIndex(Countdown.ID)));
				bean.setContent(cur.getString(cur.getColumnIndex(Countdown.CONTENT)));
				bean.setDateType(cur.getInt(cur.getColumnIndex(Countdown.DATETYPE)));
				bean.setDate(CalendarUtil.strToDateTime(cur.getString(cur
						.getColumnIndex(Countdown.DATE))));
				bean.setRegular(cur.getInt(cur.getColumnIndex(Countdown.REGULAR)));
				bean.setRepeat(cur.getInt(cur.getColumnIndex(Countdown.REPEAT)));
				countList.add(bean);
				cur.moveToNext();
			}
			cur.close();
			return countList;
		}
	}
}
