/*
 * Holds one birthday record and the SQLite table behind it. The column names, reminder codes and
 * CREATE_TABLE are static, and one instance carries one row through its getters and setters. The
 * sent flag is an INTEGER in the table and a boolean in the object, and the two setIsSend
 * overloads bridge the two forms.
 */
package com.zalvodor.bean;

import java.util.Date;

public class Birthday {
	/**
	 * Column names are non-final statics read once into CREATE_TABLE when the class is
	 * initialized, so later changes to them would not reach the schema.
	 */
	public static String TABLE = "birthday";
	public static String ID = "id";
	public static String NAME = "name";
	public static String BIRTHTYPE = "birthtype";
	public static String BIRTHDAY = "birthday";
	public static String REMARK = "remark";
	public static String REGULAR = "regular";
	public static String ISSEND = "issend";
	public static String SENDTYPE = "sendtype";
	public static String SENDTIME = "sendtime";
	public static String PHONE = "phone";
	public static String SMS = "sms";

	/**
	 * Reminder codes: none, on the day, and 1, 3 or 7 days before; they have the same values as
	 * Anniversary's.
	 */
	public static final int NEVER = 0;
	public static final int THEDAY = 1;
	public static final int PRE1DAY = 2;
	public static final int PRE3DAY = 3;
	public static final int PRE7DAY = 4;

	/**
	 * The table has an auto-increment id plus ten data columns, from NAME through SMS in the order
	 * listed.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
			+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + NAME
			+ " VARCHAR, " + BIRTHTYPE + " INTEGER, " + BIRTHDAY + " DATE, "
			+ REMARK + " VARCHAR, " + REGULAR + " INTEGER, " + ISSEND
			+ " INTEGER, " + SENDTYPE + " INTEGER, " + SENDTIME + " DATE, "
			+ PHONE + " VARCHAR, " + SMS + " VARCHAR);";

	private long id;
	private String name;
	private int birthType;
	private Date birthday;
	private String remark;
	private int regular;
	private boolean isSend;
	private int sendTimeType;
	private Date sendTime;
	private String phone;
	private String sms;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getRegular() {
		return regular;
	}

	public void setRegular(int regular) {
		this.regular = regular;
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

	public int getBirthType() {
		return birthType;
	}

	public void setBirthType(int birthType) {
		this.birthType = birthType;
	}

	public int getSendTimeType() {
		return sendTimeType;
	}

	public void setSendTimeType(int sendTimeType) {
		this.sendTimeType = sendTimeType;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public boolean isSend() {
		return isSend;
	}

	/**
	 * Only 1 becomes true; any other stored integer reads as not sent.
	 */
	public void setIsSend(int s) {
		this.isSend = s == 1 ? true : false;
	}

	public void setIsSend(boolean s) {
		this.isSend = s;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
