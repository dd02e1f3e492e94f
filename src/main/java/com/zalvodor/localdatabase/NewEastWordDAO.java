/*
 * Reads words from the NewEastWord table through a shared, already opened MyDataBaseAdapter and
 * turns each row's id, en, ch and list columns into a NewEastWord bean. One method returns every
 * word and the other returns one numbered list. Both close their cursor and return an empty list
 * when no rows match.
 */
package com.zalvodor.localdatabase;

import android.database.Cursor;

import com.zalvodor.bean.NewEastWord;

import java.util.ArrayList;
import java.util.List;

public class NewEastWordDAO {

	private MyDataBaseAdapter mMyDataBaseAdapter;
	/**
	 * Projection used by both queries; each getColumnIndex lookup below must find one of these
	 * names.
	 */
	private String[] columns = new String[] { NewEastWord.ID, NewEastWord.EN,
			NewEastWord.CH, NewEastWord.LIST };

	public NewEastWordDAO(MyDataBaseAdapter adapter) {

		mMyDataBaseAdapter = adapter;

	}

	/** 获得所有的单词 **/
	public List<NewEastWord> getAllWord() {

		List<NewEastWord> listWords = new ArrayList<NewEastWord>();
		Cursor cur = mMyDataBaseAdapter.fetchAllData(NewEastWord.TABLE, columns);
		// Skipping the loop on a null or empty cursor leaves the result as an empty list, not
		// null.
		if (cur != null && cur.getCount() != 0) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				NewEastWord word = new NewEastWord();
				word.setId(cur.getInt(cur.getColumnIndex(NewEastWord.ID)));
				word.setEn(cur.getString(cur.getColumnIndex(NewEastWord.EN)));
				word.setCh(cur.getString(cur.getColumnIndex(NewEastWord.CH)));
				word.setList(cur.getInt(cur.getColumnIndex(NewEastWord.LIST)));
				listWords.add(word);
				cur.moveToNext();
			}
		}
		if (cur != null) {
			cur.close();
		}
		return listWords;
	}

	/** get words of the given list **/
	public List<NewEastWord> getListWord(int list) {

		List<NewEastWord> listWords = new ArrayList<NewEastWord>();
		// Builds a raw clause such as "list = 3"; the value comes from an int, so it needs no
		// quoting.
		String where = new StringBuilder(NewEastWord.LIST).append(" = ")
				.append(list).toString();
		Cursor cur = mMyDataBaseAdapter.fetchData(NewEastWord.TABLE, columns,
				where);
		if (cur != null && cur.getCount() != 0) {
			// fetchData has already moved to the first row; moving again changes nothing.
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				NewEastWord word = new NewEastWord();
				word.setId(cur.getInt(cur.getColumnIndex(NewEastWord.ID)));
				word.setEn(cur.getString(cur.getColumnIndex(NewEastWord.EN)));
				word.setCh(cur.getString(cur.getColumnIndex(NewEastWord.CH)));
				word.setList(cur.getInt(cur.getColumnIndex(NewEastWord.LIST)));
				listWords.add(word);
				cur.moveToNext();
			}
		}
		// Closed on every path once the rows are copied, so the returned beans do not depend on
		// the cursor.
		if (cur != null) {
			cur.close();
		}
		return listWords;

	}
}
