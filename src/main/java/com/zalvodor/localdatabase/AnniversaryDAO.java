/*
 * Maps Anniversary beans to and from rows of the anniversary table through a MyDataBaseAdapter
 * passed in by the caller. Writes build a ContentValues from the bean's getters and store the two
 * date fields as strings via CalendarUtil.dateTimeToStr. Reads walk a Cursor over the columns
 * projection and rebuild beans, parsing those strings back with CalendarUtil.strToDateTime. Rows
 * are addressed by the ID column, which insert never sets, and each read method closes its cursor
 * before returning.
 */
package com.zalvodor.localdatabase;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalvodor.bean.Anniversary;
import com.zalvodor.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * AnniversaryDAO是对纪念日表的操作类
 */
public class AnniversaryDAO {
	private MyDataBaseAdapter mMyDataBaseAdapter = null;

	/**
	 * This twelve-column projection is used by both read methods. A column added to the table must
	 * be listed here too, or getColumnIndex will not find it in the cursor.
	 */
	private String[] columns = { Anniversary.ID, Anniversary.CONTENT,
			Anniversary.DATETYPE, Anniversary.DATE, Anniversary.REGULAR,
			Anniversary.REPEAT, Anniversary.ISSEND, Anniversary.SMS,
			Anniversary.SENDTYPE,Anniversary.SENDTIME, Anniversary.NAMES,
			Anniversary.PHONES };

	/**
	 * @param myDataBaseAdapter 数据库操作适配器
	 */
	public AnniversaryDAO(MyDataBaseAdapter myDataBaseAdapter) {
		mMyDataBaseAdapter = myDataBaseAdapter;
	}

	/**
	 * 插入数据
	 * 
	 * @param anni 纪念日
	 */
	public long insertAnniversary(Anniversary anni) {
		// Every column except ID is filled, so the new row's ID is not set here. The returned long
		// is whatever insertData reports for the insert.
		ContentValues args = new ContentValues();

		args.put(Anniversary.CONTENT, anni.getContent());
		args.put(Anniversary.DATETYPE, anni.getDateType());
		// Dates are stored as text. On the read side, strToDateTime must accept the format
		// dateTimeToStr writes, or reloaded beans lose their dates.
		args.put(Anniversary.DATE, CalendarUtil.dateTimeToStr(anni.getDate()));
		args.put(Anniversary.REGULAR, anni.getRegular());
		args.put(Anniversary.REPEAT, anni.getRepeat());
		args.put(Anniversary.ISSEND, anni.isSend());
		args.put(Anniversary.SMS, anni.getSms());
		args.put(Anniversary.SENDTYPE, anni.getSendType());
		args.put(Anniversary.SENDTIME, CalendarUtil.dateTimeToStr(anni.getSendTime()));
		args.put(Anniversary.NAMES, anni.getNames());
		args.put(Anniversary.PHONES, anni.getPhones());

		return mMyDataBaseAdapter.insertData(Anniversary.TABLE, args);
	}

	/**
	 * 删除数据
	 */
	public boolean deleteAnniversary(long rowId) {
		// rowId is a long, so the clause is the ID column name, "=", and a plain number, for
		// example rowId 5 gives <ID>=5 with no quoting needed.
		String where = Anniversary.ID + "=" + rowId;
		return mMyDataBaseAdapter.deleteData(Anniversary.TABLE, where);
	}

	/**
	 * 更新数据
	 * 
	 * @param anni 纪念日
	 */
	public boolean updateAnniversary(long rowId, Anniversary anni) {
		// Writes the same eleven columns as insertAnniversary, so every stored field is
		// overwritten from anni, not only the changed ones. Keep both lists in step.
		ContentValues args = new ContentValues();
		
		args.put(Anniversary.CONTENT, anni.getContent());
		args.put(Anniversary.DATETYPE, anni.getDateType());
		args.put(Anniversary.DATE, CalendarUtil.dateTimeToStr(anni.getDate()));
		args.put(Anniversary.REGULAR, anni.getRegular());
		args.put(Anniversary.REPEAT, anni.getRepeat());
		args.put(Anniversary.ISSEND, anni.isSend());
		args.put(Anniversary.SMS, anni.getSms());
		args.put(Anniversary.SENDTYPE, anni.getSendType());
		args.put(Anniversary.SENDTIME, CalendarUtil.dateTimeToStr(anni.getSendTime()));
		args.put(Anniversary.NAMES, anni.getNames());
		args.put(Anniversary.PHONES, anni.getPhones());

		// The row is chosen by rowId, not by anni.getId(), so the bean's own id is ignored here.
		String where = Anniversary.ID + " = " + rowId;
		return mMyDataBaseAdapter.updateData(Anniversary.TABLE, where, args);
	}

	/**
	 * 根据rowId获取数据
	 */
	public Anniversary getAnniversary(long rowId) {
		String where = Anniversary.ID + " = " + rowId;

		Cursor cur = mMyDataBaseAdapter.fetchData(Anniversary.TABLE, columns,
				where);

		// The bean is created before the lookup, so a missing row returns a bean with default
		// fields rather than null. Callers cannot detect absence with a null check.
		Anniversary bean = new Anniversary();
		// Fields are read only when the cursor exists and holds at least one row.
		if (cur != null && cur.getCount() != 0) {
			bean.setId(cur.getInt(cur.getColumnIndex(Anniversary.ID)));
			bean.setContent(cur.getString(cur
					.getColumnIndex(Anniversary.CONTENT)));
			bean.setDateType(cur.getInt(cur
					.getColumnIndex(Anniversary.DATETYPE)));
			bean.setDate(CalendarUtil.strToDateTime(cur.getString(cur
					.getColumnIndex(Anniversary.DATE))));
			bean.setRegular(cur.getInt(cur
					.getColumnIndex(Anniversary.REGULAR)));
			bean.setRepeat(cur.getInt(cur
					.getColumnIndex(Anniversary.REPEAT)));
			bean.setIssend(cur.getInt(cur
					.getColumnIndex(Anniversary.ISSEND)));
			bean.setSms(cur.getString(cur
					.getColumnIndex(Anniversary.SMS)));
			bean.setSendType(cur.getInt(cur
					.getColumnIndex(Anniversary.SENDTYPE)));
			bean.setSendTime(CalendarUtil.strToDateTime(cur.getString(cur
					.getColumnIndex(Anniversary.SENDTIME))));
			bean.setNames(cur.getString(cur
					.getColumnIndex(Anniversary.NAMES)));
			bean.setPhones(cur.getString(cur
					.getColumnIndex(Anniversary.PHONES)));
		}
		// The cursor is closed on both the found and the not-found paths.
		if (cur != null) {
			cur.close();
		}
		return bean;
	}

	/**
	 * 获取所有数据
	 * 
	 * @return Anniversary的list
	 */
	public List<Anniversary> getAllAnniversary() {
		// Ordering by the ID column alone sorts ascending, so the beans come back in ID order.
		String orderBy = Anniversary.ID;

		List<Anniversary> anniList = new ArrayList<Anniversary>();
		Cursor cur = mMyDataBaseAdapter.fetchDatas(Anniversary.TABLE, columns,
				null, null, null, orderBy);
		// A null or empty cursor skips the loop, and the method returns the empty list.
		if (cur != null && cur.getCount() != 0) {
			// moveToFirst positions the cursor at the first row. Each pass reads one row, and the
			// loop stops once moveToNext moves past the last row, so three rows give three beans.
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				Anniversary bean = new Anniversary();
				bean.setId(cur.getInt(cur.getColumnIndex(Anniversary.ID)));
				bean.setContent(cur.getString(cur
						.getColumnIndex(Anniversary.CONTENT)));
				bean.setDateType(cur.getInt(cur
						.getColumnIndex(Anniversary.DATETYPE)));
				bean.setDate(CalendarUtil.strToDateTime(cur.getString(cur
						.getColumnIndex(Anniversary.DATE))));
				bean.setRegular(cur.getInt(cur
						.getColumnIndex(Anniversary.REGULAR)));
				bean.setRepeat(cur.getInt(cur
						.getColumnIndex(Anniversary.REPEAT)));
				bean.setIssend(cur.getInt(cur
						.getColumnIndex(Anniversary.ISSEND)));
				bean.setSms(cur.getString(cur
						.getColumnIndex(Anniversary.SMS)));
				bean.setSendType(cur.getInt(cur
						.getColumnIndex(Anniversary.SENDTYPE)));
				bean.setSendTime(CalendarUtil.strToDateTime(cur.getString(cur
						.getColumnIndex(Anniversary.SENDTIME))));
				bean.setNames(cur.getString(cur
						.getColumnIndex(Anniversary.NAMES)));
				bean.setPhones(cur.getString(cur
						.getColumnIndex(Anniversary.PHONES)));

				anniList.add(bean);

				cur.moveToNext();
			}
			// This branch closes the cursor and returns early, so the close below only runs when
			// the cursor is empty.
			cur.close();
			return anniList;
		}
		if (cur != null) {
			cur.close();
		}
		return anniList;
	}
}
