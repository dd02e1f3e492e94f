/*
 * Stores and reads dated question-and-answer entries in the PoSiXiu table through the shared
 * MyDataBaseAdapter. Each date is written as text by CalendarUtil.dateToStr. getTodayPoSiXiu scans
 * all rows by ascending id, stops at the first row whose date text equals the argument, and turns
 * that row back into a PoSiXiu bean.
 */
package com.zalvodor.localdatabase;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalvodor.bean.PoSiXiu;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.StringUtil;

public class PoSiXiuDAO {

	private MyDataBaseAdapter mMyDataBaseAdapter;
	private String[] columns = new String[] { PoSiXiu.ID, PoSiXiu.DATE,
			PoSiXiu.QUESTION, PoSiXiu.ANSWER, PoSiXiu.TYPE };

	public PoSiXiuDAO(MyDataBaseAdapter adapter) {
		mMyDataBaseAdapter = adapter;
	}

	/** insert posixiu **/
	public long insertPoSixiu(PoSiXiu pos) {

		ContentValues args = new ContentValues();
		args.put(PoSiXiu.DATE, CalendarUtil.dateToStr(pos.getDate()));
		// An explicit id means a clash with an existing row makes the insert fail and return -1.
		args.put(PoSiXiu.ID, pos.getId());
		args.put(PoSiXiu.QUESTION, pos.getQuestion());
		args.put(PoSiXiu.ANSWER, pos.getAnswer());
		args.put(PoSiXiu.TYPE, pos.getType());

		return mMyDataBaseAdapter.insertData(PoSiXiu.TABLE, args);

	}

	/** udpate posixiu **/
	boolean updatePoSixiu(PoSiXiu pos) {

		ContentValues args = new ContentValues();
		args.put(PoSiXiu.DATE, CalendarUtil.dateToStr(pos.getDate()));
		args.put(PoSiXiu.ID, pos.getId());
		args.put(PoSiXiu.QUESTION, pos.getQuestion());
		args.put(PoSiXiu.ANSWER, pos.getAnswer());
		args.put(PoSiXiu.TYPE, pos.getType());
		// Targets the single row with the bean's id, e.g. "id = 5"; the result is true when one or
		// more rows were updated.
		String where = new StringBuilder(PoSiXiu.ID).append(" = ")
				.append(pos.getId()).toString();
		return mMyDataBaseAdapter.updateData(PoSiXiu.TABLE, where, args);
	}

	/** get all posixiu **/
	public Cursor getAllPoSixiu() {

		// With ascending id order, the earliest id is returned for a date held by several rows.
		String orderBy = PoSiXiu.ID;
		return mMyDataBaseAdapter.fetchDatas(PoSiXiu.TABLE, columns, null,
				null, null, orderBy);
	}

	/** get today's posixiu **/
	public PoSiXiu getTodayPoSiXiu(String date) {

		PoSiXiu pos = null;
		Cursor cur = getAllPoSixiu();
		if (cur != null && cur.getCount() != 0) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				String date2 = cur.getString(cur.getColumnIndex(PoSiXiu.DATE));
				// Compares text, so the date passed in must use the same format that dateToStr
				// stored.
				if (StringUtil.equals(date, date2)) {
					pos = new PoSiXiu();
					pos.setId(cur.getInt(cur.getColumnIndex(PoSiXiu.ID)));
					pos.setDate(CalendarUtil.strToDate(date2));
					pos.setQuestion(cur.getString(cur
							.getColumnIndex(PoSiXiu.QUESTION)));
					pos.setAnswer(cur.getString(cur
							.getColumnIndex(PoSiXiu.ANSWER)));
					pos.setType(cur.getInt(cur.getColumnIndex(PoSiXiu.TYPE)));
					// The loop ends at the first match, and the method returns null when there is
					// none.
					break;
				}
				cur.moveToNext();
			}
		}
		// The cursor is closed on every path before the result is returned.
		if (cur != null) {
			cur.close();
		}
		return pos;
	}
}
