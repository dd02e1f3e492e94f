/*
 * Models one outgoing SMS record and its table. The name constants define the sendsms columns,
 * CREATE_TABLE joins them into the schema, and the fields mirror those columns. The flags are
 * booleans in memory but INTEGER in the table, so the int overloads of setAutoSend and setAddCall
 * accept the stored form, turning 1 into true and any other value into false.
 */
package com.zalvodor.bean;

import java.util.Date;

public class SendSms {
	public static String TABLE = "sendsms";
	public static String ID = "id";
	public static String NAMES = "names";
	public static String AUTOSEND = "autosend";
	public static String SENDTYPE = "sendtype";
	public static String SENDTIME = "sendtime";
	public static String PHONES = "phones";
	public static String ADDCALL = "addcall";
	public static String SMS = "sms";
	public static String SENDSUCCESS = "sendsuccess";

	/**
	 * ID is AUTOINCREMENT, so the database assigns it on insert.
	 */
	public final static String CREATE_TABLE = "CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ NAMES + " VARCHAR, " + AUTOSEND +" INTEGER, " + SENDTYPE + " INTEGER, "+ SENDTIME + " DATE, " 
			+ PHONES + " VARCHAR, " + ADDCALL +" INTEGER, " + SMS + " VARCHAR, " + SENDSUCCESS + " INTEGER);";

	private long id;
	private String names;
	private boolean autoSend;
	/**
	 * Kept as a raw int rather than a boolean, so any status code passed to setSendSuccess is
	 * stored unchanged.
	 */
	private int sendSuccess;
	private int sendType;
	private Date sendTime;
	private String phones;
	private boolean addCall;  //是否打电话
	private String sms;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}
	
	public boolean getAutoSend() {
		return autoSend;
	}

	public void setAutoSend(boolean autoSend) {
		this.autoSend = autoSend;
	}
	
	
	/**
	 * Any value other than 1, including 0 and negatives, yields false.
	 */
	public void setAutoSend(int i) {
		if(i == 1){
			this.autoSend = true;
		}
		else {
			this.autoSend = false;
		}
	}

	public int getSendSuccess() {
		return sendSuccess;
	}

	public void setSendSuccess(int i) {
		this.sendSuccess = i;
	}
	
	public boolean getAddCall() {
		return addCall;
	}

	public void setAddCall(boolean addCall) {
		this.addCall = addCall;
	}
	
	
	
	public void setAddCall(int i) {
		if(i == 1){
			this.addCall = true;
		}
		else {
			this.addCall = false;
		}
	}
	
	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public String getPhones() {
		return phones;
	}

	public void setPhones(String phones) {
		this.phones = phones;
	}
	
	public String getSms() {
		return sms;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}

}
