/*
 * Stores and queries to-do items (Duty) in the duty table through MyDataBaseAdapter, and migrates
 * an older five-column duty table to the current thirteen-column layout. Dates are written as
 * strings via CalendarUtil.dateTimeToStr. They are read back with strToDate for the date column
 * and strToDateTime for the others. getTodayDuty is the central query: it loads every row and
 * filters in Java by date and repeat rule, and getTodayUnfinishDuty counts over its result.
 * Readers close their cursors and return an empty list or a blank Duty when nothing is found.
 */
package com.zalvodor.localdatabase;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalvodor.bean.Duty;
import com.zalvodor.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 待办
 * 
 */
public class DutyDAO {

	// 数据库连接
	private MyDataBaseAdapter mMyDataBaseAdapter;
	/**
	 * Name the old table is renamed to; it must match the table named in CREATE_TEMP_DUTY and
	 * DROP_DUTY.
	 */
	private String TEMPDUTY = "temp_duty";
	/**
	 * Columns of the old layout that moveData reads; the newer columns do not exist in that table.
	 */
	private String[] columnsOld = { "id", "date", "content", "subject",
			"finished" };
	/**
	 * Full current layout, read by getAllDuty, getDuty and getTodayDuty.
	 */
	private String[] columns = { "id", "date", "content", "subject",
			"more_setting", "begin_time", "end_time", "remind", "repeat",
			"repeat_begin_date", "repeat_end_date", "finished", "finish_date" };
	// 修改为旧表的命令
	public static String CREATE_TEMP_DUTY = "alter table duty rename to temp_duty";
	// 删除旧表的命令
	public static String DROP_DUTY = "drop table temp_duty";

	public DutyDAO(MyDataBaseAdapter myDataBaseAdapter) {
		this.mMyDataBaseAdapter = myDataBaseAdapter;
	}

	/**
	 * Returns the index of the first item whose date is on or after today, or -1 if there is none.
	 * It scans in list order, so it finds the first upcoming item only when the list is sorted by
	 * date. For example, dates [1st, 3rd, 5th] with today the 4th give 2.
	 */
	public int getTodayFirstDataPosition(List<Duty> list, Date today) {
		for (int i = 0; i < list.size(); i++) {
			if (CalendarUtil.compareDates(list.get(i).getDate(), today) >= 0) {
				return i;
			}
		}
		return -1;
	}

	/** 获取今日未完成待办的条数 */
	public int getTodayUnfinishDuty(Date targetDate) {
		int num = 0;
		// Relies on the finished flags set by getTodayDuty, so a repeating duty finished on an
		// earlier day counts as unfinished here.
		List<Duty> todayList = getTodayDuty(targetDate);
		for (int i = 0; i < todayList.size(); i++) {
			if (!todayList.get(i).getFinished()) {
				num++;
			}
		}
		return num;
	}

	/**
	 * Must run while the table named duty still has the old layout. Renaming it first frees the
	 * name so the new table can be created, then the rows are copied, and only after that is
	 * temp_duty dropped.
	 */
	public void moveData() {
		// 修改旧的待办表名
		mMyDataBaseAdapter.execSQL(CREATE_TEMP_DUTY);
		// 建新的待办表
		mMyDataBaseAdapter.tableExist("duty", "CREATE TABLE duty (id INTEGER PRIMARY KEY AUTOINCREMENT, date DATE, content VARCHAR, subject VARCHAR, finished INTEGER, more_setting INTEGER, begin_time DATE, end_time DATE, remind INTEGER, repeat INTEGER, repeat_begin_date DATE, repeat_end_date DATE, finish_date DATE);");
		// 读取旧的待办表数据，写入新表
		Duty duty;
		Cursor cur = mMyDataBaseAdapter.fetchAllData(TEMPDUTY, columnsOld);
		Date today = new Date();
		today.setTime(System.currentTimeMillis());
		if (cur != null && cur.getCount() != 0) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				duty = new Duty();
				duty.setId(cur.getInt(cur.getColumnIndex("id")));
				duty.setDate(CalendarUtil.strToDate(cur.getString(cur
						.getColumnIndex("date"))));
				duty.setContent(cur.getString(cur.getColumnIndex("content")));
				duty.setSubject(cur.getString(cur.getColumnIndex("subject")));
				duty.setFinished(cur.getInt(cur.getColumnIndex("finished")));
				// The old rows carry no extra settings, so each new field gets a neutral value:
				// all times come from CalendarUtil.getErrorCal, with no reminder and no repeat.
				duty.setMoreSetting(false);
				duty.setBeginTime(CalendarUtil.getErrorCal().getTime());
				duty.setEndTime(CalendarUtil.getErrorCal().getTime());
				duty.setRemind(0);
				// 不重复
				duty.setRepeat(0);
				duty.setRepeat_begin_date(CalendarUtil.getErrorCal().getTime());
				duty.setRepeat_end_date(CalendarUtil.getErrorCal().getTime());
				// The old date is also used as the finish date, because the old layout stores no
				// separate one.
				duty.setFinishDate(CalendarUtil.strToDate(cur.getString(cur
						.getColumnIndex("date"))));
				// insertDuty does not write the id, so migrated rows get new ids from
				// AUTOINCREMENT instead of keeping their old ones.
				insertDuty(duty);
				// 移到下一行查询
				cur.moveToNext();
			}
		}
		if (cur != null) {
			cur.close();
		}
		// 删除旧表
		mMyDataBaseAdapter.execSQL(DROP_DUTY);
	}

	// 插入待办
	public long insertDuty(Duty duty) {
		// The id column is not put, so the table assigns it; the result of insertData is returned
		// unchanged.
		ContentValues args = new ContentValues();
		args.put("date", CalendarUtil.dateTimeToStr(duty.getDate()));
		args.put("content", duty.getContent());
		args.put("subject", duty.getSubject());
		args.put("more_setting", duty.getMoreSetting());
		args.put("begin_time", CalendarUtil.dateTimeToStr(duty.getBeginTime()));
		args.put("end_time", CalendarUtil.dateTimeToStr(duty.getEndTime()));
		args.put("remind", duty.getRemind());
		args.put("repeat", duty.getRepeat());
		args.put("repeat_begin_date",
				CalendarUtil.dateTimeToStr(duty.getRepeat_begin_date()));
		args.put("repeat_end_date",
				CalendarUtil.dateTimeToStr(duty.getRepeat_end_date()));
		// Stored as 1 or 0; readers pass the stored int back to setFinished.
		args.put("finished", duty.getFinished() ? 1 : 0);
		args.put("finish_date",
				CalendarUtil.dateTimeToStr(duty.getFinishDate()));
		return mMyDataBaseAdapter.insertData("duty", args);
	}

	// 删除待办
	public boolean deleteDuty(long rowId) {
		String where = "id=" + rowId;
		return mMyDataBaseAdapter.deleteData("duty", where);
	}

	// 修改待办
	public boolean updateDuty(Duty duty) {
		ContentValues args = new ContentValues();
		args.put("date", CalendarUtil.dateTimeToStr(duty.getDate()));
		args.put("content", duty.getContent());
		args.put("subject", duty.getSubject());
		args.put("more_setting", duty.getMoreSetting());
		args.put("begin_time", CalendarUtil.dateTimeToStr(duty.getBeginTime()));
		args.put("end_time", CalendarUtil.dateTimeToStr(duty.getEndTime()));
		args.put("remind", duty.getRemind());
		args.put("repeat", duty.getRepeat());
		args.put("repeat_begin_date",
				CalendarUtil.dateTimeToStr(duty.getRepeat_begin_date()));
		args.put("repeat_end_date",
				CalendarUtil.dateTimeToStr(duty.getRepeat_end_date()));
		args.put("finished", duty.getFinished() ? 1 : 0);
		args.put("finish_date",
				CalendarUtil.dateTimeToStr(duty.getFinishDate()));
		// The row is selected by duty.getId(), so the bean must carry the id it was loaded with;
		// every other column is overwritten.
		String where = "id = " + duty.getId();
		return mMyDataBaseAdapter.updateData("duty", where, args);
	}

	// 查找所有待办事件
	public List<Duty> getAllDuty() {
		Duty duty;
		List<Duty> allList = new ArrayList<Duty>();
		Cursor cur = mMyDataBaseAdapter.fetchAllData("duty", columns);
		Date date;
		Date beginDate;
		Date endDate;
		Date today = new Date();
		today.setTime(System.currentTimeMillis());
		if (cur == null || cur.getCount() == 0) {
			if (cur != null) {
				cur.close();
			}
			return allList;
		} else {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				duty = new Duty();
				// Only the date column is parsed with strToDate; the other date columns use
				// strToDateTime.
				date = CalendarUtil.strToDate(cur.getString(cur
						.getColumnIndex("date")));
				beginDate = CalendarUtil.strToDateTime(cur.getString(cur
						.getColumnIndex("repeat_begin_date")));
				endDate = CalendarUtil.strToDateTime(cur.getString(cur
						.getColumnIndex("repeat_end_date")));
				duty.setId(cur.getInt(cur.getColumnIndex("id")));
				duty.setDate(date);
				duty.setContent(cur.getString(cur.getColumnIndex("content")));
				duty.setSubject(cur.getString(cur.getColumnIndex("subject")));
				duty.setMoreSetting(cur.getInt(cur
						.getColumnIndex("more_setting")));
				duty.setBeginTime(CalendarUtil.strToDateTime(cur.getString(cur
						.getColumnIndex("begin_time"))));
				duty.setEndTime(CalendarUtil.strToDateTime(cur.getString(cur
						.getColumnIndex("end_time"))));
				duty.setRemind(cur.getInt(cur.getColumnIndex("remind")));
				duty.setRepeat(cur.getInt(cur.getColumnIndex("repeat")));
				duty.setRepeat_begin_date(beginDate);
				duty.setRepeat_end_date(endDate);
				duty.setFinished(cur.getInt(cur.getColumnIndex("finished")));
				duty.setFinishDate(CalendarUtil.strToDateTime(cur.getString(cur
						.getColumnIndex("finish_date"))));
				allList.add(duty);
				// 移到下一行查询
				cur.moveToNext();
			}
			cur.close();
			return allList;
		}
	}

	// 根据id查找
	public Duty getDuty(long rowId) {
		Duty duty = new Duty();
		String where = "id = " + rowId;
		Cursor cur = mMyDataBaseAdapter.fetchData("duty", columns, where);
		// When nothing is found, a new empty Duty is returned, not null.
		if (cur == null || cur.getCount() == 0) {
			if (cur != null) {
				cur.close();
			}
			return duty;
		} else {
			duty.setId(cur.getInt(cur.getColumnIndex("id")));
			duty.setDate(CalendarUtil.strToDate(cur.getString(cur
					.getColumnIndex("date"))));
			duty.setContent(cur.getString(cur.getColumnIndex("content")));
			duty.setSubject(cur.getString(cur.getColumnIndex("subject")));
			duty.setMoreSetting(cur.getInt(cur.getColumnIndex("more_setting")));
			duty.setBeginTime(CalendarUtil.strToDateTime(cur.getString(cur
					.getColumnIndex("begin_time"))));
			duty.setEndTime(CalendarUtil.strToDateTime(cur.getString(cur
					.getColumnIndex("end_time"))));
			duty.setRemind(cur.getInt(cur.getColumnIndex("remind")));
			duty.setRepeat(cur.getInt(cur.getColumnIndex("repeat")));
			duty.setRepeat_begin_date(CalendarUtil.strToDateTime(cur
					.getString(cur.getColumnIndex("repeat_begin_date"))));
			duty.setRepeat_end_date(CalendarUtil.strToDateTime(cur
					.getString(cur.getColumnIndex("repeat_end_date"))));
			duty.setFinished(cur.getInt(cur.getColumnIndex("finished")));
			duty.setFinishDate(CalendarUtil.strToDateTime(cur.getString(cur
					.getColumnIndex("finish_date"))));
			cur.close();
			return duty;
		}
	}

	// 根据时间查找
	public List<Duty> getTodayDuty(Date targetDate) {
		Duty duty;
		List<Duty> todayList = new ArrayList<Duty>();
		// Every row is fetched; the loop filters them with CalendarUtil date comparisons.
		Cursor cur = mMyDataBaseAdapter.fetchAllData("duty", columns);
		Date date;
		Date beginDate;
		Date endDate;
		if (cur == null || cur.getCount() == 0) {
			if (cur != null) {
				cur.close();
			}
			return todayList;
		} else {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				duty = new Duty();
				date = CalendarUtil.strToDate(cur.getString(cur
						.getColumnIndex("date")));
				beginDate = CalendarUtil.strToDateTime(cur.getString(cur
						.getColumnIndex("repeat_begin_date")));
				endDate = CalendarUtil.strToDateTime(cur.getString(cur
						.getColumnIndex("repeat_end_date")));
				// The repeat value is read first because the match test depends on it. A row
				// matches if its date is targetDate's day; or repeat is 3 and targetDate lies
				// between the repeat dates; or repeat is 1 and targetDate is on or after its date;
				// or repeat is 2, targetDate is on or after its date, and both fall on the same
				// weekday. For example, a repeat-2 duty dated Monday the 3rd matches Monday the
				// 10th, but not Tuesday the 11th or Monday the 1st.
				duty.setRepeat(cur.getInt(cur.getColumnIndex("repeat")));
				// 找到全部满足条件的待办 包含无重复、依次重复
				if ((CalendarUtil.equalToOneDay(targetDate, date)) // 当天
						|| (duty.getRepeat() == 3 && CalendarUtil // 自选重复
								.between(beginDate, endDate, targetDate))
						|| (duty.getRepeat() == 1 && CalendarUtil // 每日重复
								.compareDates(targetDate, date) >= 0)
						|| (duty.getRepeat() == 2 // 每周重复
								&& CalendarUtil.compareDates(targetDate, date) >= 0 && CalendarUtil
									.isSameWeekDay(targetDate, date))) {
					duty.setId(cur.getInt(cur.getColumnIndex("id")));
					duty.setDate(date);
					duty.setContent(cur.getString(cur.getColumnIndex("content")));
					duty.setSubject(cur.getString(cur.getColumnIndex("subject")));
					duty.setMoreSetting(cur.getInt(cur
							.getColumnIndex("more_setting")));
					duty.setBeginTime(CalendarUtil.strToDateTime(cur.getString(cur
							.getColumnIndex("begin_time"))));
					duty.setEndTime(CalendarUtil.strToDateTime(cur.getString(cur
							.getColumnIndex("end_time"))));
					duty.setRemind(cur.getInt(cur.getColumnIndex("remind")));
					duty.setRepeat(cur.getInt(cur.getColumnIndex("repeat")));
					duty.setRepeat_begin_date(beginDate);
					duty.setRepeat_end_date(endDate);
					duty.setFinishDate(CalendarUtil.strToDateTime(cur.getString(cur
							.getColumnIndex("finish_date"))));
					// 重复待办且目标日期在完成日期之后，视为未完成
					if (duty.getRepeat() != 0 && CalendarUtil
							.compareDates(targetDate, duty.getFinishDate()) > 0) {
						// For a repeating duty whose finish date is earlier than targetDate, the
						// stored flag is ignored. A daily duty finished on the 5th shows as
						// unfinished when viewed for the 6th, while for the 5th its stored flag is
						// used.
						duty.setFinished(false);
					} else {
						duty.setFinished(cur.getInt(cur
								.getColumnIndex("finished")));
					}
					// Only matching rows are added; the cursor still advances past the others
					// below.
					todayList.add(duty);
				}
				// 移到下一行查询
				cur.moveToNext();
			}
			cur.close();
			return todayList;
		}
	}
}
