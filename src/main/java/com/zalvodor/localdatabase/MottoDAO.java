/*
 * Stores dated mottoes through a MyDataBaseAdapter, with the table and column names imported from
 * the Motto bean. getTodayMotto walks every row in id order, parses each stored date with
 * CalendarUtil.strToDate and returns the first row that CalendarUtil.equalToOneDay accepts for the
 * given Date, or null.
 */
package com.zalvodor.localdatabase;

import static com.zalvodor.bean.Motto.CONTENT;
import static com.zalvodor.bean.Motto.DATE;
import static com.zalvodor.bean.Motto.ID;
import static com.zalvodor.bean.Motto.TABLE;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalvodor.bean.Motto;
import com.zalvodor.utils.CalendarUtil;

import java.util.Date;

public class MottoDAO {
	
	private MyDataBaseAdapter mMyDataBaseAdapter;
	
	private String[] columns = {ID,DATE,CONTENT};
	
	public MottoDAO(MyDataBaseAdapter adapter){
		mMyDataBaseAdapter = adapter;
	}
	
	
	/**
	 * 在数据库表中新增一行数据
	 * 
	 * @param motto
	 *            新增的Motto对象
	 * @return 新增记录的行id
	 */
	public long insertMotto(Motto motto){
		ContentValues args = new ContentValues();
		args.put(DATE,CalendarUtil.dateToStr(motto.getDate()));
		args.put(CONTENT, motto.getContent());
		return mMyDataBaseAdapter.insertData(TABLE, args);
	}
	
	
	/**
	 * 更新id对应的那条记录
	 * 
	 * @param rowId
	 *            需要更新的id
	 * @param date
	 *            新的日期
	 * @param content
	 *            新的内容
	 * @return 是否更新成功
	 */
	boolean updateMotto(long rowId, String date, String content){
		// Unlike insertMotto, this takes the date already as a string and stores it unformatted,
		// so the caller must supply a text format that strToDate can parse.
		ContentValues args = new ContentValues();
		args.put(DATE, date);
		args.put(CONTENT, content);
		String where = ID + " = " + rowId;
		return mMyDataBaseAdapter.updateData(TABLE, where, args);
	}
	
	
	/**
	 * 获得表中所有数据
	 * 
	 * @return 表中所有数据游标
	 */
	public Cursor getAllMotto(){
		String orderBy = ID;
		return mMyDataBaseAdapter.fetchDatas(TABLE, columns, null, null,
				null, orderBy);
	}
	
	public Motto getTodayMotto(Date date){
		Motto motto = null;
		Cursor cur = getAllMotto();
		if(cur == null || cur.getCount() == 0){
			if (cur != null) {
				cur.close();
			}
			return motto;
		}
		cur.moveToFirst();
		while (cur.isAfterLast() == false) {
			// Every row's date is parsed before comparison, so the scan costs one strToDate call
			// per row until a match is found.
			Date date2 = CalendarUtil.strToDate(cur.getString(cur.getColumnIndex(DATE)));
			if(CalendarUtil.equalToOneDay(date, date2)){
				motto = new Motto();
				motto.setId(cur.getInt(cur.getColumnIndex(ID)));
				motto.setDate(date2);
				motto.setContent(cur.getString(cur.getColumnIndex(CONTENT)));
				cur.close();
				return motto;
			}
			else{
				cur.moveToNext();
			}	
		}
		// The scan found no match, so null is returned.
		cur.close();
		return motto;
	}
	
}
