/*
 * Holds one countdown entry and its SQLite table: static column names, CREATE_TABLE, reminder
 * codes ranging from none to one day ahead, and repeat period codes for day, month and year. The
 * instance fields carry one row.
 */
package com.zalvodor.bean;

import java.util.Date;

public class Countdown {
	public static String TABLE = "countdown";
	public static String ID = "id";
	public static String CONTENT = "content";
	public static String DATETYPE = "datetype";
	public static String DATE = "date";
	public static String REGULAR = "regular";
	public static String REPEAT = "repeat";

	/**
	 * Reminder codes: none, at the time itself, and 5 minutes, 30 minutes, 1 hour or 1 day before.
	 */
	public static final int NEVER = 0;
	public static final int THETIME = 1;
	public static final int PRE5MIN = 2;
	public static final int PRE30MIN = 3;
	public static final int PRE1HOUR = 4;
	public static final int PRE1DAY = 5;

	/**
	 * Period codes start at 1, so 0 has no name. MONTH and YEAR here are 2 and 3, unlike
	 * Anniversary's 1 and 2.
	 */
	public static final int DAY = 1;
	public static final int MONTH = 2;
	public static final int YEAR = 3;

	/**
	 * The table has an auto-increment id plus five data columns.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
			+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + CONTENT
			+ " VARCHAR, " + DATETYPE + " INTEGER, " + DATE + " DATE, "
			+ REGULAR + " INTEGER, " + REPEAT + " INTEGER);";

	private long id;
	private String content;
	private int dateType;
	private Date date; // 日期
	private int regular;
	private int repeat;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getRegular() {
		return regular;
	}

	public void setRegular(int regular) {
		this.regular = regular;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getDateType() {
		return dateType;
	}

	public void setDateType(int dateType) {
		this.dateType = dateType;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
