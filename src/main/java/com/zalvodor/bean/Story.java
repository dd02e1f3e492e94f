/*
 * Describes the story table and one row of it: a title and text with their date.
 */
package com.zalvodor.bean;

import java.util.Date;

/**
 * 励志故事。id 是服务器给的，原样存为主键。
 */
public class Story {
	public static String TABLE = "story";
	public static String ID = "id";
	public static String DATE = "date";
	public static String TITLE = "title";
	public static String CONTENT = "content";

	/**
	 * Fixed when the class loads; id has no AUTOINCREMENT, so SQLite refuses a second row with the
	 * same id unless the insert is told to replace.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
			+ ID + " INTEGER PRIMARY KEY, " + DATE + " DATE, " + TITLE
			+ " VARCHAR, " + CONTENT + " VARCHAR);";

	private int id;
	private Date date;
	private String title;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
