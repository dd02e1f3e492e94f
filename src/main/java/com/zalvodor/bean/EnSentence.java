/*
 * Holds one English sentence study entry and the layout of the "english_sentence" table. The entry
 * keeps the sentence, its unfamiliar words, its main clause and modifiers, a direction note and a
 * translation. The static column names feed CREATE_TABLE, and each field pairs with the column of
 * the same name.
 */
package com.zalvodor.bean;

import java.util.Date;

public class EnSentence {
	public static String TABLE = "english_sentence";
	public static String ID = "id";
	public static String DATE = "date";
	public static String SENTENCE = "sentence";// 句子
	public static String VOCABULARY = "vocabulary";// 陌生的单词
	public static String TRUNK_PART = "trunk_part";// 主干
	public static String BRANCH_PART = "branch_part";// 枝节
	public static String POINTER = "pointer";// 方向
	public static String TRANSLATE = "translate";// 翻译

	/**
	 * The table has an auto-increment id plus seven data columns, and every text part is stored as
	 * VARCHAR.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
			+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + DATE + " DATE, "
			+ SENTENCE + " VARCHAR, " + VOCABULARY + " VARCHAR, "
			+ TRUNK_PART + " VARCHAR, " + BRANCH_PART + " VARCHAR, " + POINTER
			+ " VARCHAR, " + TRANSLATE + " VARCHAR);";

	/**
	 * The id is a Java int, so it only covers row ids up to 2147483647.
	 */
	private int id;
	private Date date; // 日期
	private String sentence;
	private String vocabulary;
	private String trunk_part;
	private String branch_part;
	private String pointer;
	private String translate;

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

	public String getSentence() {
		return sentence;
	}

	public void setSentence(String sentence) {
		this.sentence = sentence;
	}

	public String getVocabulary() {
		return vocabulary;
	}

	public void setVocabulary(String vocabulary) {
		this.vocabulary = vocabulary;
	}

	public String getTrunk_part() {
		return trunk_part;
	}

	/**
	 * The parameter name differs from the underscored field, so the assignment needs no "this.".
	 */
	public void setTrunk_part(String trunkPart) {
		trunk_part = trunkPart;
	}

	public String getBranch_part() {
		return branch_part;
	}

	public void setBranch_part(String branchPart) {
		branch_part = branchPart;
	}

	public String getPointer() {
		return pointer;
	}

	public void setPointer(String pointer) {
		this.pointer = pointer;
	}

	public String getTranslate() {
		return translate;
	}

	public void setTranslate(String translate) {
		this.translate = translate;
	}
}
