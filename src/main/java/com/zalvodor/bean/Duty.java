/*
 * Holds one task record and the layout of its SQLite table. Unlike the other record classes here,
 * the column names are final constants, so CREATE_TABLE cannot fall out of step with them. The
 * finished and moreSetting flags are stored as INTEGER, and their int setters treat only 1 as
 * true. A repeating task carries a begin and end date for its repeat range, alongside its own
 * finish date.
 */
package com.zalvodor.bean;

import java.util.Date;

public class Duty {

	public static final String TABLE = "duty";

	public static final String ID = "id";
	public static final String DATE = "date";
	public static final String CONTENT = "content";
	public static final String SUBJECT = "subject";
	public static final String FINISHED = "finished";
	public static final String MORE_SETTING = "more_setting";
	public static final String BEGIN_TIME = "begin_time";
	public static final String END_TIME = "end_time";
	public static final String REMIND = "remind";
	public static final String REPEAT = "repeat";
	public static final String REPEAT_BEGIN_DATE = "repeat_begin_date";
	public static final String REPEAT_END_DATE = "repeat_end_date";
	public static final String FINISHDATE = "finish_date";

	/**
	 * Reminder codes, with the same values as Countdown's: none, at the time, and 5 minutes, 30
	 * minutes, 1 hour or 1 day before.
	 */
	public static final int NEVER = 0;
	public static final int THETIME = 1;
	public static final int PRE5MIN = 2;
	public static final int PRE30MIN = 3;
	public static final int PRE1HOUR = 4;
	public static final int PRE1DAY = 5;

	/**
	 * Repeat codes are 1 for daily, 2 for weekly and 3 for user-defined, and 0 has no name.
	 */
	public static final int DAY = 1;
	public static final int WEEK = 2;
	public static final int USER = 3;

	/**
	 * The table has an auto-increment id plus twelve data columns, from DATE through FINISHDATE.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE "
			+ Duty.TABLE + " (" + Duty.ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + Duty.DATE + " DATE, "
			+ Duty.CONTENT + " VARCHAR, " + Duty.SUBJECT + " VARCHAR, "
			+ Duty.FINISHED + " INTEGER, " + Duty.MORE_SETTING + " INTEGER, "
			+ Duty.BEGIN_TIME + " DATE, " + Duty.END_TIME + " DATE, "
			+ Duty.REMIND + " INTEGER, " + Duty.REPEAT + " INTEGER, "
			+ Duty.REPEAT_BEGIN_DATE + " DATE, " + Duty.REPEAT_END_DATE
			+ " DATE, " + Duty.FINISHDATE + " DATE);";

	/**
	 * The id is a Java int, so it only holds row ids up to 2147483647, while SQLite row ids can go
	 * up to 64 bits.
	 */
	private int id;
	private Date date; // 日期
	private String content;
	private String subject;
	private boolean finished;
	private boolean moreSetting;
	private Date beginTime;
	private Date endTime;
	private int remind;
	private int repeat;
	// 周期事务的属性
	private Date repeat_begin_date;
	private Date repeat_end_date;
	// 事务的结束日期
	private Date finishDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean getMoreSetting() {
		return moreSetting;
	}

	/**
	 * Only 1 turns extra settings on; every other value turns them off.
	 */
	public void setMoreSetting(int more) {
		this.moreSetting = (1 == more);
	}

	public void setMoreSetting(boolean more) {
		this.moreSetting = more;
	}

	public boolean getFinished() {
		return finished;
	}

	/**
	 * Only a stored 1 marks the task finished; the boolean overload appears further down.
	 */
	public void setFinished(int status) {
		this.finished = (1 == status);
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getRemind() {
		return remind;
	}

	public void setRemind(int remind) {
		this.remind = remind;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public Date getRepeat_begin_date() {
		return repeat_begin_date;
	}

	public void setRepeat_begin_date(Date repeat_begin_date) {
		this.repeat_begin_date = repeat_begin_date;
	}

	public Date getRepeat_end_date() {
		return repeat_end_date;
	}

	public void setRepeat_end_date(Date repeat_end_date) {
		this.repeat_end_date = repeat_end_date;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public Date getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}

}
