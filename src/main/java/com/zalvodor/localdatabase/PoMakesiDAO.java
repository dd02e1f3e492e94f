/*
 * Reads and writes dated question-and-answer rows in the PoMakesi table through the shared
 * adapter. Dates are stored as CalendarUtil.dateToStr text. getTodayPoMakesi walks every row in id
 * order and returns the first row whose stored date text equals the argument, rebuilt as a
 * PoMakesi bean.
 */
package com.zalvodor.localdatabase;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalvodor.bean.PoMakesi;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.StringUtil;

public class PoMakesiDAO {

	private MyDataBaseAdapter mMyDataBaseAdapter;
	private String[] columns = new String[] { PoMakesi.ID, PoMakesi.DATE,
			PoMakesi.QUESTION, PoMakesi.ANSWER, PoMakesi.TYPE };

	public PoMakesiDAO(MyDataBaseAdapter adapter) {
		mMyDataBaseAdapter = adapter;
	}

	/** insert pomakesi **/
	public long insertPoMakesi(PoMakesi pojin) {

		ContentValues args = new ContentValues();
		args.put(PoMakesi.DATE, CalendarUtil.dateToStr(pojin.getDate()));
		// The id comes from the bean, so a repeated id makes the insert fail and return -1.
		args.put(PoMakesi.ID, pojin.getId());
		args.put(PoMakesi.QUESTION, pojin.getQuestion());
		args.put(PoMakesi.ANSWER, pojin.getAnswer());
		args.put(PoMakesi.TYPE, pojin.getType());

		return mMyDataBaseAdapter.insertData(PoMakesi.TABLE, args);

	}

	/** udpate pomakesi **/
	boolean updatePoMakesi(PoMakesi pom) {

		ContentValues args = new ContentValues();
		args.put(PoMakesi.DATE, CalendarUtil.dateToStr(pom.getDate()));
		args.put(PoMakesi.ID, pom.getId());
		args.put(PoMakesi.QUESTION, pom.getQuestion());
		args.put(PoMakesi.ANSWER, pom.getAnswer());
		args.put(PoMakesi.TYPE, pom.getType());
		// The where clause is raw text such as "id = 12", taken from the bean's own id; true when
		// a row changed.
		String where = new StringBuilder(PoMakesi.ID).append(" = ")
				.append(pom.getId()).toString();
		return mMyDataBaseAdapter.updateData(PoMakesi.TABLE, where, args);
	}

	/** get all pomakesi **/
	public Cursor getAllPoMakesi() {

		// Sorting by id makes the lowest id the winner when two rows carry the same date.
		String orderBy = PoMakesi.ID;
		return mMyDataBaseAdapter.fetchDatas(PoMakesi.TABLE, columns, null,
				null, null, orderBy);
	}

	/** get today's pomakesi **/
	public PoMakesi getTodayPoMakesi(String date) {

		PoMakesi pom = null;
		Cursor cur = getAllPoMakesi();
		if (cur != null && cur.getCount() != 0) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				String date2 = cur.getString(cur.getColumnIndex(PoMakesi.DATE));
				// The match is made on date text, so the caller must pass a string in the stored
				// dateToStr form.
				if (StringUtil.equals(date, date2)) {
					pom = new PoMakesi();
					pom.setId(cur.getInt(cur.getColumnIndex(PoMakesi.ID)));
					pom.setDate(CalendarUtil.strToDate(date2));
					pom.setQuestion(cur.getString(cur
							.getColumnIndex(PoMakesi.QUESTION)));
					pom.setAnswer(cur.getString(cur
							.getColumnIndex(PoMakesi.ANSWER)));
					pom.setType(cur.getInt(cur.getColumnIndex(PoMakesi.TYPE)));
					// Ends the scan at the first hit; null is returned when the loop ends without
					// one.
					break;
				}
				cur.moveToNext();
			}
		}
		// The cursor is released on both the found and not-found paths.
		if (cur != null) {
			cur.close();
		}
		return pom;
	}
}
