/*
 * Reads and writes history entries through a MyDataBaseAdapter, with the table and column names
 * imported from the History bean. Dates are stored as text from CalendarUtil.dateToStr, and the
 * image is stored in IMG and read back as bytes with getBlob. getTodayHistory fetches every row in
 * id order via getAllHistory and returns the first whose date text equals the given string, or
 * null when none does.
 */
package com.zalvodor.localdatabase;

import static com.zalvodor.bean.History.CONTENT;
import static com.zalvodor.bean.History.DATE;
import static com.zalvodor.bean.History.ID;
import static com.zalvodor.bean.History.IMG;
import static com.zalvodor.bean.History.IMG_NAME;
import static com.zalvodor.bean.History.LINK;
import static com.zalvodor.bean.History.TABLE;
import static com.zalvodor.bean.History.THINGS;
import static com.zalvodor.bean.History.TITLE;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalvodor.bean.History;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.StringUtil;

public class HistoryDAO {

	private MyDataBaseAdapter mMyDataBaseAdapter;

	private String[] columns = { ID, DATE, IMG_NAME, IMG, THINGS, TITLE,
			CONTENT, LINK };

	public HistoryDAO(MyDataBaseAdapter adapter) {
		mMyDataBaseAdapter = adapter;
	}

	/**
	 * 在数据库表中新增一行数据
	 * 
	 * @param his
	 *            新增的History对象
	 * @return 新增记录的行id
	 */
	public long insertHistory(History his) {
		ContentValues args = new ContentValues();
		args.put(DATE, CalendarUtil.dateToStr(his.getDate()));
		args.put(IMG_NAME, his.getImg_name());
		// The image goes into IMG beside its name in IMG_NAME; the read side expects this column
		// to hold a blob.
		args.put(IMG, his.getImg());
		args.put(CONTENT, his.getContent());
		args.put(TITLE, his.getTitle());
		args.put(LINK, his.getLink());
		args.put(THINGS, his.getThings());
		return mMyDataBaseAdapter.insertData(TABLE, args);
	}

	/**
	 * 更新id对应的那条记录
	 * 
	 * @param his
	 *            更新用History对象
	 * @return 是否更新成功
	 */
	boolean updateHistory(History his) {
		ContentValues args = new ContentValues();
		args.put(DATE, CalendarUtil.dateToStr(his.getDate()));
		args.put(IMG_NAME, his.getImg_name());
		args.put(IMG, his.getImg());
		args.put(CONTENT, his.getContent());
		args.put(TITLE, his.getTitle());
		args.put(LINK, his.getLink());
		args.put(THINGS, his.getThings());
		// Every content column, image included, is overwritten on the row whose id matches the
		// bean's.
		String where = ID + " = " + his.getId();
		return mMyDataBaseAdapter.updateData(TABLE, where, args);
	}

	/**
	 * 获得表中所有数据
	 * 
	 * @return 表中所有数据游标
	 */
	public Cursor getAllHistory() {
		String orderBy = ID;
		return mMyDataBaseAdapter.fetchDatas(TABLE, columns, null, null,
				null, orderBy);
	}

	public History getTodayHistory(String date) {
		History his = null;
		Cursor cur = getAllHistory();
		if (cur == null || cur.getCount() == 0) {
			if (cur != null) {
				cur.close();
			}
			return his;
		}
		cur.moveToFirst();
		while (cur.isAfterLast() == false) {
			String date2 = cur.getString(cur.getColumnIndex(DATE));
			// This is an exact string comparison, so the date argument must match the stored
			// dateToStr text character for character. The first matching row in id order wins, and
			// the cursor is closed before returning.
			if (StringUtil.equals(date, date2)) {
				his = new History();
				his.setId(cur.getInt(cur.getColumnIndex(ID)));
				his.setDate(CalendarUtil.strToDate(date2));
				his.setImg_name(cur.getString(cur.getColumnIndex(IMG_NAME)));
				his.setImg(cur.getBlob(cur.getColumnIndex(IMG)));
				his.setContent(cur.getString(cur.getColumnIndex(CONTENT)));
				his.setTitle(cur.getString(cur.getColumnIndex(TITLE)));
				his.setLink(cur.getString(cur.getColumnIndex(LINK)));
				his.setThings(cur.getString(cur.getColumnIndex(THINGS)));
				cur.close();
				return his;
			} else {
				cur.moveToNext();
			}
		}
		// No row matched, so his is still null.
		cur.close();
		return his;
	}

}
