/*
 * Stores and reads dated question-and-answer records in the PoJindaishi table through a shared
 * MyDataBaseAdapter. Writes turn the bean's date into text with CalendarUtil.dateToStr. Lookups
 * fetch all rows ordered by id and compare that stored text with the caller's date string.
 * getTodayPoJindaishi builds a bean from the first matching row and parses its date back with
 * CalendarUtil.strToDate.
 */
package com.zalvodor.localdatabase;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalvodor.bean.PoJindaishi;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.StringUtil;

public class PoJindaishiDAO {

	private MyDataBaseAdapter mMyDataBaseAdapter;
	private String[] columns = new String[] { PoJindaishi.ID, PoJindaishi.DATE,
			PoJindaishi.QUESTION, PoJindaishi.ANSWER, PoJindaishi.TYPE };

	public PoJindaishiDAO(MyDataBaseAdapter adapter) {
		mMyDataBaseAdapter = adapter;
	}

	/** insert pojindaishi **/
	public long insertPoJindaishi(PoJindaishi pojin) {

		ContentValues args = new ContentValues();
		args.put(PoJindaishi.DATE, CalendarUtil.dateToStr(pojin.getDate()));
		// The caller's id is written explicitly, so inserting an id that already exists fails and
		// insertData returns -1.
		args.put(PoJindaishi.ID, pojin.getId());
		args.put(PoJindaishi.QUESTION, pojin.getQuestion());
		args.put(PoJindaishi.ANSWER, pojin.getAnswer());
		args.put(PoJindaishi.TYPE, pojin.getType());

		return mMyDataBaseAdapter.insertData(PoJindaishi.TABLE, args);

	}

	/** udpate pojindaishi **/
	boolean updatePoJindaishi(PoJindaishi pojin) {

		ContentValues args = new ContentValues();
		args.put(PoJindaishi.DATE, CalendarUtil.dateToStr(pojin.getDate()));
		args.put(PoJindaishi.ID, pojin.getId());
		args.put(PoJindaishi.QUESTION, pojin.getQuestion());
		args.put(PoJindaishi.ANSWER, pojin.getAnswer());
		args.put(PoJindaishi.TYPE, pojin.getType());
		// Matches the row by its own id, e.g. "id = 7"; true when at least one row was rewritten.
		String where = new StringBuilder(PoJindaishi.ID).append(" = ")
				.append(pojin.getId()).toString();
		return mMyDataBaseAdapter.updateData(PoJindaishi.TABLE, where, args);
	}

	/** get all pojindaishi **/
	public Cursor getAllPoJindaishi() {

		// Ascending id order means that when several rows share a date, the lowest id wins in
		// getTodayPoJindaishi.
		String orderBy = PoJindaishi.ID;
		return mMyDataBaseAdapter.fetchDatas(PoJindaishi.TABLE, columns, null,
				null, null, orderBy);
	}

	/** get today's pojindaishi **/
	public PoJindaishi getTodayPoJindaishi(String date) {

		PoJindaishi pojin = null;
		Cursor cur = getAllPoJindaishi();
		if (cur != null && cur.getCount() != 0) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				String date2 = cur.getString(cur
						.getColumnIndex(PoJindaishi.DATE));
				// The date argument must be in the same text form dateToStr writes, because the
				// match is made on strings.
				if (StringUtil.equals(date, date2)) {
					pojin = new PoJindaishi();
					pojin.setId(cur.getInt(cur.getColumnIndex(PoJindaishi.ID)));
					pojin.setDate(CalendarUtil.strToDate(date2));
					pojin.setQuestion(cur.getString(cur
							.getColumnIndex(PoJindaishi.QUESTION)));
					pojin.setAnswer(cur.getString(cur
							.getColumnIndex(PoJindaishi.ANSWER)));
					pojin.setType(cur.getInt(cur
							.getColumnIndex(PoJindaishi.TYPE)));
					// Stops at the first match; if no row matches, the method returns null.
					break;
				}
				cur.moveToNext();
			}
		}
		// The cursor is closed whether or not a match was found.
		if (cur != null) {
			cur.close();
		}
		return pojin;
	}
}
