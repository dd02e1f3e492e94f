/*
 * Maps the motto table and one motto row: CREATE_TABLE lets SQLite assign the id, and the bean
 * carries the date and the text.
 */
package com.zalvodor.bean;

import java.util.Date;

/**
 * 每日名言。字段名即内容服务器 JSON 的键。
 */
public class Motto {
	public static String TABLE = "motto";
	public static String ID = "id";
	public static String DATE = "date";
	public static String CONTENT = "content";

	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
			+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + DATE + " DATE, "
			+ CONTENT + " VARCHAR);";

	private int id;
	private Date date;
	private String content;

	/**
	 * id can be set but has no getter in this class.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
