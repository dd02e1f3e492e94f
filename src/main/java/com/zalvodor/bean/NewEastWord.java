/*
 * Maps one word row of the bundled neweastword table: English text, Chinese text and a list
 * number.
 */
package com.zalvodor.bean;

/**
 * 新东方词表中的一个单词，表随打包的数据库而来；list 是词表号。
 */
public class NewEastWord {
	public static String TABLE = "neweastword";
	public static String ID = "id";
	public static String EN = "en";
	public static String CH = "ch";
	public static String LIST = "list";

	private int id;
	private String en;
	private String ch;
	private int list;

	/**
	 * id and list have setters but no getters, so only the English and Chinese text can be read
	 * back.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getEn() {
		return en;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public String getCh() {
		return ch;
	}

	public void setCh(String ch) {
		this.ch = ch;
	}

	public void setList(int list) {
		this.list = list;
	}
}
