/*
 * Describes one stored English sentence and its Chinese counterpart, plus the SQLite table it
 * lives in. The static strings name the table and columns, and CREATE_TABLE is joined from them,
 * so the schema and any queries that use the constants share one set of names.
 */
package com.zalvodor.bean;

import java.util.Date;

public class EnTranslate {
	public static String TABLE = "english_translate";
	public static String ID = "id";
	public static String DATE = "date";
	public static String ENGLISH_SENTENCE = "english_sentence";
	public static String CHINESE_SENTENCE = "chinese_sentence";

	/**
	 * Built once when the class loads, so reassigning the name fields later does not change this
	 * string.
	 */
	public final static String CREATE_TABLE = "CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ DATE + " DATE, " + ENGLISH_SENTENCE + " VARCHAR, " + CHINESE_SENTENCE
			+ " VARCHAR);";

	private int id;
	private Date date;
	private String english_sentence;
	private String chinese_sentence;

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

	public String getEnglish_sentence() {
		return english_sentence;
	}

	public void setEnglish_sentence(String english_sentence) {
		this.english_sentence = english_sentence;
	}

	public String getChinese_sentence() {
		return chinese_sentence;
	}

	public void setChinese_sentence(String chinese_sentence) {
		this.chinese_sentence = chinese_sentence;
	}

}
