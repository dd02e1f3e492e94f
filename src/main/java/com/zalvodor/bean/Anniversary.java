/*
 * Describes one anniversary record and the SQLite table that stores it. Static strings name the
 * table and its columns, CREATE_TABLE builds the schema from those names, and the instance fields
 * with their getters and setters hold one row. The int constants give codes for the reminder
 * choice and for a monthly or yearly period. The sent flag is stored as INTEGER in the table and
 * as a boolean here, which is why setIssend also takes an int.
 */
package com.zalvodor.bean;

import java.util.Date;

public class Anniversary {
	/**
	 * These names are public but not final. CREATE_TABLE is built from them once, when the class
	 * is initialized, so reassigning one later would make queries using it disagree with the table
	 * that was created.
	 */
	public static String TABLE = "anniversary";
	public static String ID = "id";
	public static String CONTENT = "content";
	public static String DATETYPE = "datetype";
	public static String DATE = "date";
	public static String REGULAR = "regular";
	public static String REPEAT = "repeat";
	public static String ISSEND = "issend";
	public static String SMS = "sms";
	public static String SENDTYPE = "sendtype";
	public static String SENDTIME = "sendtime";
	public static String NAMES = "names";
	public static String PHONES = "phones";

	/**
	 * Reminder codes: none, on the day, and 1, 3 or 7 days before.
	 */
	public static final int NEVER = 0;
	public static final int THEDAY = 1;
	public static final int PRE1DAY = 2;
	public static final int PRE3DAY = 3;
	public static final int PRE7DAY = 4;

	/**
	 * Period codes are 1 for monthly and 2 for yearly, and 0 has no name here. Countdown uses
	 * other numbers for MONTH and YEAR, so these codes only hold within this class.
	 */
	public static final int MONTH = 1;
	public static final int YEAR = 2;

	/**
	 * The table has an auto-increment id plus eleven data columns. SQLite treats the DATE and
	 * VARCHAR declarations as type affinities rather than strict types.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
			+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + CONTENT
			+ " VARCHAR, " + DATETYPE + " INTEGER, " + DATE + " DATE, "
			+ REGULAR + " INTEGER, " + REPEAT + " INTEGER, " + ISSEND
			+ " INTEGER, " + SMS + " VARCHAR, " + SENDTYPE + " INTEGER, "
			+ SENDTIME + " DATE, " + NAMES + " VARCHAR, " + PHONES + " VARCHAR);";

	private long id;
	private String content;
	private int regular;
	private int repeat;
	private boolean issend; // 是否已经发送
	private String sms; // 短信内容
	private int sendType; // 短信发送类型
	private Date sendTime; // 发送短信时间
	private String names;
	private String phones; // 联系人

	private int dateType;
	private Date date; // 日期

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getSms() {
		return sms;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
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

	public boolean isSend() {
		return issend;
	}

	public void setIssend(boolean s) {
		this.issend = s;
	}

	/**
	 * Maps the stored INTEGER to the flag: only 1 becomes true, so 0, 2 or -1 all read as not
	 * sent.
	 */
	public void setIssend(int s) {
		this.issend = s == 1 ? true : false;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public String getPhones() {
		return phones;
	}

	public void setPhones(String phones) {
		this.phones = phones;
	}
}
