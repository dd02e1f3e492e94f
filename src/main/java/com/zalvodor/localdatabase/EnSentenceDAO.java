/*
 * Reads and writes English sentence records through a MyDataBaseAdapter, using the table and
 * column names imported from the EnSentence bean. Dates are stored as text produced by
 * CalendarUtil.dateToStr and parsed back with CalendarUtil.strToDate. getTodayEnSentence builds on
 * getAllEnSentence: it fetches every row ordered by id and scans for the first one whose stored
 * date text equals the given string.
 */
package com.zalvodor.localdatabase;

import static com.zalvodor.bean.EnSentence.BRANCH_PART;
import static com.zalvodor.bean.EnSentence.DATE;
import static com.zalvodor.bean.EnSentence.ID;
import static com.zalvodor.bean.EnSentence.POINTER;
import static com.zalvodor.bean.EnSentence.SENTENCE;
import static com.zalvodor.bean.EnSentence.TABLE;
import static com.zalvodor.bean.EnSentence.TRANSLATE;
import static com.zalvodor.bean.EnSentence.TRUNK_PART;
import static com.zalvodor.bean.EnSentence.VOCABULARY;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.zalvodor.bean.EnSentence;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.StringUtil;

public class EnSentenceDAO {
	
	private MyDataBaseAdapter mMyDataBaseAdapter;
	
	/**
	 * Projection for the full-table fetch; each getColumnIndex call in the scan relies on its
	 * column being listed here.
	 */
	private String[] columns = {ID,DATE,SENTENCE,VOCABULARY,TRUNK_PART,BRANCH_PART,POINTER,TRANSLATE};
	
	public EnSentenceDAO(MyDataBaseAdapter adapter){
		mMyDataBaseAdapter = adapter;
	}
	
	
	/**
	 * 在数据库表中新增一行数据
	 * 
	 * @param ensen
	 *            新增的EnSentence对象
	 * @return 新增记录的行id
	 */
	public long insertEnSentence(EnSentence ensen){
		ContentValues args = new ContentValues();
		// The date is written as a string, so getTodayEnSentence can later match it by plain text
		// comparison.
		args.put(DATE,CalendarUtil.dateToStr(ensen.getDate()));
		args.put(SENTENCE, ensen.getSentence());
		args.put(VOCABULARY, ensen.getVocabulary());
		args.put(TRUNK_PART, ensen.getTrunk_part());
		args.put(BRANCH_PART, ensen.getBranch_part());
		args.put(POINTER, ensen.getPointer());
		args.put(TRANSLATE, ensen.getTranslate());
		return mMyDataBaseAdapter.insertData(TABLE, args);
	}
	
	
	/**
	 * 更新id对应的那条记录
	 * 
	 * @param ensen
	 *            更新用EnSentence对象
	 * @return 是否更新成功
	 */
	boolean updateEnSentence(EnSentence ensen){
		ContentValues args = new ContentValues();
		args.put(DATE,CalendarUtil.dateToStr(ensen.getDate()));
		args.put(SENTENCE, ensen.getSentence());
		args.put(VOCABULARY, ensen.getVocabulary());
		args.put(TRUNK_PART, ensen.getTrunk_part());
		args.put(BRANCH_PART, ensen.getBranch_part());
		args.put(POINTER, ensen.getPointer());
		args.put(TRANSLATE, ensen.getTranslate());
		// The row is picked by the bean's id, and every listed column, date included, is
		// overwritten from the bean.
		String where = ID + " = " + ensen.getId();
		return mMyDataBaseAdapter.updateData(TABLE, where, args);
	}
	
	
	/**
	 * 获得表中所有数据
	 * 
	 * @return 表中所有数据游标
	 */
	public Cursor getAllEnSentence(){
		// Sorting by id makes the scan in getTodayEnSentence see rows in ascending id order, so
		// the lowest-id match wins.
		String orderBy = ID;
		return mMyDataBaseAdapter.fetchDatas(TABLE, columns, null, null,
				null, orderBy);
	}
	
	public EnSentence getTodayEnSentence(String date){
		EnSentence ensen = null;
		Cursor cur = getAllEnSentence();
		Log.e("curcount", cur.getCount()+"");
		if(cur == null || cur.getCount() == 0){
			if (cur != null) {
				cur.close();
			}
			return ensen;
		}
		cur.moveToFirst();
		while (cur.isAfterLast() == false) {
			String date2 = cur.getString(cur.getColumnIndex(DATE));
			// Dates are compared as raw strings, so the caller's date must use the same format
			// dateToStr writes. The first row with that text returns at once and closes the
			// cursor, and later rows with the same date are never read.
			if(StringUtil.equals(date, date2)){
				ensen = new EnSentence();
				ensen.setId(cur.getInt(cur.getColumnIndex(ID)));
				ensen.setDate(CalendarUtil.strToDate(date2));
				ensen.setSentence(cur.getString(cur.getColumnIndex(SENTENCE)));
				ensen.setVocabulary(cur.getString(cur.getColumnIndex(VOCABULARY)));
				ensen.setTrunk_part(cur.getString(cur.getColumnIndex(TRUNK_PART)));
				ensen.setBranch_part(cur.getString(cur.getColumnIndex(BRANCH_PART)));
				ensen.setPointer(cur.getString(cur.getColumnIndex(POINTER)));
				ensen.setTranslate(cur.getString(cur.getColumnIndex(TRANSLATE)));
				Log.e("motto", ensen.getId() + " " + ensen.getSentence() + " " + ensen.getDate());
				cur.close();
				return ensen;
			}
			else{
				cur.moveToNext();
			}	
		}
		// Reached only when no row matched, so the method returns null.
		cur.close();
		return ensen;
	}
	
}
