package com.zalvodor.localdatabase;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalvodor.utils.CalendarUtil;

import java.util.Date;

/**
 * 任务dao
 * 
 */
public class TaskDAO {
	private MyDataBaseAdapter mMyDataBaseAdapter;

	private String[] columns = new String[] { "task_id", "start_time",
			"finish_time", "content", "remind_regular", "repeat_regular",
			"is_finished" };

	public TaskDAO(MyDataBaseAdapter database) {
		mMyDataBaseAdapter = database;
	}

	/**
	 * InsertData into the table
	 */
	public long insertTask(String startTime, String finishTime, String content,
			int remindTime, int repeatTime, boolean isFinish) {

		ContentValues initialValues = new ContentValues();

		initialValues.put("start_time", startTime);
		initialValues.put("finish_time", finishTime);
		initialValues.put("content", content);
		initialValues.put("remind_regular", remindTime);
		initialValues.put("repeat_regular", repeatTime);
		// A boolean is stored as 1 or 0, which is what the is_finished filters below compare
		// against.
		initialValues.put("is_finished", isFinish);

		return mMyDataBaseAdapter.insertData("task", initialValues);

	}

	/**
	 * delete a record
	 */
	public boolean deleteTask(long rowId) {
		String args = "task_id" + "=" + rowId;
		return mMyDataBaseAdapter.deleteData("task", args);
	}

	/**
	 * update record
	 */
	boolean updateTask(long rowId, String startTime, String finishTime,
			String content, int remindTime, int repeatTime, boolean isFinished) {
		ContentValues args = new ContentValues();
		args.put("start_time", startTime);
		args.put("finish_time", finishTime);
		args.put("content", content);
		args.put("remind_regular", remindTime);
		args.put("repeat_regular", repeatTime);
		args.put("is_finished", isFinished);

		String where = "task_id" + " = " + rowId;
		return mMyDataBaseAdapter.updateData("task", where, args);

	}

	/**
	 * Return a Cursor over the finished tasks of the given day
	 */
	public Cursor getFinishedTask(Date today) {
		Date[] dts = CalendarUtil.getTodayTwoTimes(today);
		String where = "finish_time >= ? and finish_time <= ?"
				+ " and is_finished = 1";
		String[] args = { CalendarUtil.dateTimeToStr(dts[0]),
				CalendarUtil.dateTimeToStr(dts[1]) };
		String groupby = null;
		String having = null;
		String orderBy = "start_time";

		return mMyDataBaseAdapter.fetchDatas("task", columns, where,
				groupby, having, orderBy, args);
	}

	/**
	 * Return a Cursor over the unfinished tasks of the given day
	 */
	public Cursor getReadyTask(Date today) {
		Date[] dts = CalendarUtil.getTodayTwoTimes(today);
		String where = "finish_time >= ? and finish_time <= ?"
				+ " and is_finished = 0";
		String[] args = { CalendarUtil.dateTimeToStr(dts[0]),
				CalendarUtil.dateTimeToStr(dts[1]) };
		String groupby = null;
		String having = null;
		String orderBy = "start_time";

		return mMyDataBaseAdapter.fetchDatas("task", columns, where,
				groupby, having, orderBy, args);
	}

	/**
	 * Return a Cursor over all tasks of the given day
	 */
	public Cursor getAllTask(Date today) {
		Date[] dts = CalendarUtil.getTodayTwoTimes(today);
		// The bounds are the day's first and last second in the dateTimeToStr text that
		// finish_time is stored as, so the text comparison keeps the whole day.
		String todayStart = CalendarUtil.dateTimeToStr(dts[0]);
		String todayEnd = CalendarUtil.dateTimeToStr(dts[1]);
		String where = "finish_time >= ? and finish_time <= ?";
		String[] args = { todayStart, todayEnd };
		String groupby = null;
		String having = null;
		String orderBy = "start_time";

		return mMyDataBaseAdapter.fetchDatas("task", columns, where,
				groupby, having, orderBy, args);
	}
}
