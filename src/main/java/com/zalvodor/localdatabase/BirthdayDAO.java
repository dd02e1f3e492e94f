/*
 * Stores and loads Birthday beans in the birthday table through a MyDataBaseAdapter supplied by
 * the caller. Writes copy the bean into ContentValues, turning the send flag into 1 or 0 and the
 * birthday and send time into strings via CalendarUtil. Reads take rows from a Cursor over the
 * columns projection and reverse those conversions. Rows are keyed by the ID column, which insert
 * leaves unset, and both read methods close their cursor before returning.
 */
package com.zalvodor.localdatabase;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalvodor.bean.Birthday;
import com.zalvodor.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * BirthdayDAO是对生日表的操作类
 */
public class BirthdayDAO {
	private MyDataBaseAdapter mMyDataBaseAdapter = null;

	/**
	 * Both getters read back these eleven columns. A column missing here cannot be found by
	 * getColumnIndex.
	 */
	private String[] columns = { Birthday.ID, Birthday.NAME,
			Birthday.BIRTHTYPE, Birthday.BIRTHDAY, Birthday.REMARK,
			Birthday.REGULAR, Birthday.ISSEND, Birthday.SENDTYPE,
			Birthday.SENDTIME, Birthday.PHONE, Birthday.SMS };

	/**
	 * @param myDataBaseAdapter 数据库操作适配器
	 */
	public BirthdayDAO(MyDataBaseAdapter myDataBaseAdapter) {
		mMyDataBaseAdapter = myDataBaseAdapter;
	}

	/**
	 * 插入数据
	 * 
	 * @param bean 生日
	 */
	public long insertBirthday(Birthday bean) {
		// ID is not put, so the new row's ID is not set here. The returned long is whatever
		// insertData returns.
		ContentValues args = new ContentValues();

		args.put(Birthday.NAME, bean.getName());
		args.put(Birthday.BIRTHTYPE, bean.getBirthType());
		args.put(Birthday.BIRTHDAY,
				CalendarUtil.dateTimeToStr(bean.getBirthday()));
		args.put(Birthday.REMARK, bean.getRemark());
		args.put(Birthday.REGULAR, bean.getRegular());
		// The boolean is stored as an integer, true as 1 and false as 0. The getters read it back
		// with getInt and pass the number to setIsSend.
		args.put(Birthday.ISSEND, (bean.isSend() ? 1 : 0));
		// The SENDTYPE column holds the value from getSendTimeType, and the getters restore it
		// with setSendTimeType.
		args.put(Birthday.SENDTYPE, bean.getSendTimeType());
		args.put(Birthday.SENDTIME,
				CalendarUtil.dateTimeToStr(bean.getSendTime()));
		args.put(Birthday.PHONE, bean.getPhone());
		args.put(Birthday.SMS, bean.getSms());

		return mMyDataBaseAdapter.insertData(Birthday.TABLE, args);
	}

	/**
	 * 删除数据
	 */
	public boolean deleteBirthday(long rowId) {
		// rowId is concatenated as a plain number, so rowId 7 gives a clause that matches the row
		// whose ID is 7.
		String where = Birthday.ID + "=" + rowId;
		return mMyDataBaseAdapter.deleteData(Birthday.TABLE, where);
	}

	/**
	 * 更新数据
	 * 
	 * @param bean 生日
	 */
	public boolean updateBirthday(long rowId, Birthday bean) {
		// Writes the same ten columns as insertBirthday, so every field is overwritten from bean.
		// The row is chosen by rowId, not by the bean's id.
		ContentValues args = new ContentValues();

		args.put(Birthday.NAME, bean.getName());
		args.put(Birthday.BIRTHTYPE, bean.getBirthType());
		args.put(Birthday.BIRTHDAY,
				CalendarUtil.dateTimeToStr(bean.getBirthday()));
		args.put(Birthday.REMARK, bean.getRemark());
		args.put(Birthday.REGULAR, bean.getRegular());
		args.put(Birthday.ISSEND, (bean.isSend() ? 1 : 0));
		args.put(Birthday.SENDTYPE, bean.getSendTimeType());
		args.put(Birthday.SENDTIME,
				CalendarUtil.dateTimeToStr(bean.getSendTime()));
		args.put(Birthday.PHONE, bean.getPhone());
		args.put(Birthday.SMS, bean.getSms());

		String where = Birthday.ID + " = " + rowId;
		return mMyDataBaseAdapter.updateData(Birthday.TABLE, where, args);
	}

	/**
	 * 根据rowId获取数据
	 */
	public Birthday getBirthday(long rowId) {
		// When no row matches, a bean with default fields is returned, never null.
		Birthday bean = new Birthday();
		String where = Birthday.ID + " = " + rowId;

		Cursor cur = mMyDataBaseAdapter.fetchData(Birthday.TABLE, columns,
				where);
		if (cur != null && cur.getCount() != 0) {
			bean.setId(cur.getInt(cur.getColumnIndex(Birthday.ID)));
			bean.setName(cur.getString(cur.getColumnIndex(Birthday.NAME)));
			bean.setBirthType(cur.getInt(cur.getColumnIndex(Birthday.BIRTHTYPE)));
			// strToDateTime must read the format that dateTimeToStr wrote on insert or update, or
			// the birthday comes back wrong.
			bean.setBirthday(CalendarUtil.strToDateTime(cur.getString(cur
					.getColumnIndex(Birthday.BIRTHDAY))));
			bean.setRemark(cur.getString(cur
					.getColumnIndex(Birthday.REMARK)));
			bean.setRegular(cur
					.getInt(cur.getColumnIndex(Birthday.REGULAR)));
			bean.setIsSend(cur.getInt(cur
					.getColumnIndex(Birthday.ISSEND)));
			bean.setSendTimeType(cur.getInt(cur
					.getColumnIndex(Birthday.SENDTYPE)));
			bean.setSendTime(CalendarUtil.strToDateTime(cur.getString(cur
					.getColumnIndex(Birthday.SENDTIME))));
			bean.setPhone(cur.getString(cur
					.getColumnIndex(Birthday.PHONE)));
			bean.setSms(cur.getString(cur
					.getColumnIndex(Birthday.SMS)));
		}
		// The cursor is closed whether or not a row was found.
		if (cur != null) {
			cur.close();
		}
		return bean;
	}

	/**
	 * 获取所有数据
	 * 
	 * @return Birthday的list
	 */
	public List<Birthday> getAllBirthday() {
		// Sorting by the ID column alone is ascending, so the list follows ID order.
		String orderBy = Birthday.ID;

		List<Birthday> birthList = new ArrayList<Birthday>();
		Cursor cur = mMyDataBaseAdapter.fetchDatas(Birthday.TABLE, columns,
				null, null, null, orderBy);
		// A null or empty cursor skips the loop, and the method returns the empty list.
		if (cur != null && cur.getCount() != 0) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				Birthday bean = new Birthday();
				bean.setId(cur.getInt(cur.getColumnIndex(Birthday.ID)));
				bean.setName(cur.getString(cur.getColumnIndex(Birthday.NAME)));
				bean.setBirthType(cur.getInt(cur.getColumnIndex(Birthday.BIRTHTYPE)));
				bean.setBirthday(CalendarUtil.strToDateTime(cur.getString(cur
						.getColumnIndex(Birthday.BIRTHDAY))));
				bean.setRemark(cur.getString(cur
						.getColumnIndex(Birthday.REMARK)));
				bean.setRegular(cur
						.getInt(cur.getColumnIndex(Birthday.REGULAR)));
				bean.setIsSend(cur.getInt(cur
						.getColumnIndex(Birthday.ISSEND)));
				bean.setSendTimeType(cur.getInt(cur
						.getColumnIndex(Birthday.SENDTYPE)));
				bean.setSendTime(CalendarUtil.strToDateTime(cur.getString(cur
						.getColumnIndex(Birthday.SENDTIME))));
				bean.setPhone(cur.getString(cur
						.getColumnIndex(Birthday.PHONE)));
				bean.setSms(cur.getString(cur
						.getColumnIndex(Birthday.SMS)));

				birthList.add(bean);

				cur.moveToNext();
			}
			// Closes the cursor and returns early, so the close below only runs when the cursor is
			// empty.
			cur.close();
			return birthList;
		}
		if (cur != null) {
			cur.close();
		}
		return birthList;
	}
}
