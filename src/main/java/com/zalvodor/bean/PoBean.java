/*
 * Shared column names, table SQL and row fields for the four daily politics question tables; each
 * subclass only supplies its table name and builds its CREATE_TABLE with createTable.
 */
package com.zalvodor.bean;

import java.util.Date;

/**
 * 政治四科（近代史、马克思主义、毛中特、思修）每日一题的共同样子：列名与字段。
 * id 是服务器给的，原样存为主键。
 */
public class PoBean {
	public static String ID = "id";
	public static String DATE = "date";
	public static String QUESTION = "question";
	public static String ANSWER = "answer";
	public static String TYPE = "type";

	/**
	 * The id is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite refuses a second row
	 * with the same id; e.g. createTable("po_sixiu") gives "CREATE TABLE po_sixiu (id INTEGER
	 * PRIMARY KEY, date DATE, question VARCHAR, answer VARCHAR, type INTEGER);".
	 */
	static String createTable(String table) {
		return "CREATE TABLE " + table + " (" + ID + " INTEGER PRIMARY KEY, "
				+ DATE + " DATE, " + QUESTION + " VARCHAR, " + ANSWER
				+ " VARCHAR, " + TYPE + " INTEGER);";
	}

	private int id;
	private Date date;
	private String question;
	private String answer;
	private int type;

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

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
