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
	private MyDataBaseAdapter mMyDadaBaseAdapter;

	private String[] columns = new String[] { "task_id", "start_time",
			"finish_time", "content", "remind_regular", "repeat_regular",
			"is_finished" };

	public TaskDAO(MyDataBaseAdapter database) {
		mMyDadaBaseAdapter = database;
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

		return mMyDadaBaseAdapter.insertData("task", initialValues);

	}

	/**
	 * delete a record
	 */
	public boolean deleteTask(long rowId) {
		String args = "task_id" + "=" + rowId;
		return mMyDadaBaseAdapter.deleteData("task", args);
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
		return mMyDadaBaseAdapter.updateData("task", where, args);

	}

	/**
	 * Return a Cursor over the finished tasks of the given day
	 */
	public Cursor getFinishedTask(Date today) {
		Date[] dts = CalendarUtil.getTodayTwoTimes(today);
		String where = "finish_time >= " + dts[0] + " and finish_time <= "
				+ dts[1] + "is_finished = 1";
		String groupby = null;
		String having = null;
		String orderBy = "start_time";

		return mMyDadaBaseAdapter.fetchDatas("task", columns, where,
				groupby, having, orderBy);
	}

	/**
	 * Return a Cursor over the unfinished tasks of the given day
	 */
	public Cursor getReadyTask(Date today) {
		Date[] dts = CalendarUtil.getTodayTwoTimes(today);
		String where = "finish_time >= " + dts[0] + " and finish_time <= "
				+ dts[1] + "is_finished = 0";
		String groupby = null;
		String having = null;
		String orderBy = "start_time";

		return mMyDadaBaseAdapter.fetchDatas("task", columns, where,
				groupby, having, orderBy);
	}

	/**
	 * Return a Cursor over all tasks of the given day
	 */
	public Cursor getAllTask(Date today) {
		Date[] dts = CalendarUtil.getTodayTwoTimes(today);
		// java.sql.Date prints as yyyy-mm-dd and drops the time of day, so both bounds print as
		// the same day.
		java.sql.Date todayStart = new java.sql.Date(dts[0].getTime());
		java.sql.Date todayEnd = new java.sql.Date(dts[1].getTime());
		String where = "finish_time >= " + todayStart + " and finish_time <= "
				+ todayEnd;
		String groupby = null;
		String having = null;
		String orderBy = "start_time";

		return mMyDadaBaseAdapter.fetchDatas("task", columns, where,
				groupby, having, orderBy);
	}
}
