/*
 * Reads and writes English–Chinese sentence pairs through a MyDataBaseAdapter, with the table and
 * column names imported from the EnTranslate bean. Inserts and updates store the date as text from
 * CalendarUtil.dateToStr. getTodayEnTranslate fetches all rows in id order and returns the first
 * whose date text equals the given string, or null.
 */
package com.zalvodor.localdatabase;

import static com.zalvodor.bean.EnTranslate.CHINESE_SENTENCE;
import static com.zalvodor.bean.EnTranslate.DATE;
import static com.zalvodor.bean.EnTranslate.ENGLISH_SENTENCE;
import static com.zalvodor.bean.EnTranslate.ID;
import static com.zalvodor.bean.EnTranslate.TABLE;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.zalvodor.bean.EnTranslate;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.StringUtil;

public class EnTranslateDAO {
	
	private MyDataBaseAdapter mMyDataBaseAdapter;
	
	private String[] columns = {ID,DATE,ENGLISH_SENTENCE,CHINESE_SENTENCE};
	
	public EnTranslateDAO(MyDataBaseAdapter adapter){
		mMyDataBaseAdapter = adapter;
	}
	
	
	/**
	 * 在数据库表中新增一行数据
	 * 
	 * @param entr
	 *            新增的EnTranslate对象
	 * @return 新增记录的行id
	 */
	public long insertEnTranslate(EnTranslate entr){
		ContentValues args = new ContentValues();
		args.put(DATE,CalendarUtil.dateToStr(entr.getDate()));
		args.put(ENGLISH_SENTENCE, entr.getEnglish_sentence());
		// CHINESE_SENTENCE is written from getChinese_sentence and read back through
		// setChinese_sentence, so that pair of accessors must stay matched.
		args.put(CHINESE_SENTENCE, entr.getChinese_sentence());
		return mMyDataBaseAdapter.insertData(TABLE, args);
	}
	
	
	/**
	 * 更新id对应的那条记录
	 * 
	 * @param entr
	 *            更新用EnTranslate对象
	 * @return 是否更新成功
	 */
	boolean updateEnTranslate(EnTranslate entr){
		ContentValues args = new ContentValues();
		args.put(DATE,CalendarUtil.dateToStr(entr.getDate()));
		args.put(ENGLISH_SENTENCE, entr.getEnglish_sentence());
		args.put(CHINESE_SENTENCE, entr.getChinese_sentence());
		// Matches the row by the bean's id; the date and both sentences are overwritten from the
		// bean.
		String where = ID + " = " + entr.getId();
		return mMyDataBaseAdapter.updateData(TABLE, where, args);
	}
	
	
	/**
	 * 获得表中所有数据
	 * 
	 * @return 表中所有数据游标
	 */
	public Cursor getAllEnTranslate(){
		// Ordering by id makes the scan in getTodayEnTranslate return the lowest-id row when
		// several share a date.
		String orderBy = ID;
		return mMyDataBaseAdapter.fetchDatas(TABLE, columns, null, null,
				null, orderBy);
	}
	
	public EnTranslate getTodayEnTranslate(String date){
		EnTranslate entr = null;
		Cursor cur = getAllEnTranslate();
		Log.e("curcount", cur.getCount()+"");
		if(cur == null || cur.getCount() == 0){
			if (cur != null) {
				cur.close();
			}
			return entr;
		}
		cur.moveToFirst();
		while (cur.isAfterLast() == false) {
			String date2 = cur.getString(cur.getColumnIndex(DATE));
			// This is a plain string comparison, so the date argument must be formatted exactly as
			// dateToStr formats the stored dates, or no row will ever match.
			if(StringUtil.equals(date, date2)){
				entr = new EnTranslate();
				entr.setId(cur.getInt(cur.getColumnIndex(ID)));
				entr.setDate(CalendarUtil.strToDate(date2));
				entr.setEnglish_sentence(cur.getString(cur.getColumnIndex(ENGLISH_SENTENCE)));
				entr.setChinese_sentence(cur.getString(cur.getColumnIndex(CHINESE_SENTENCE)));
				Log.e("motto", entr.getId() + " " + entr.getEnglish_sentence() + " " + entr.getDate());
				cur.close();
				return entr;
			}
			else{
				cur.moveToNext();
			}	
		}
		// Reached only when the scan ends without a match, so entr is still null here.
		cur.close();
		return entr;
	}
	
}
