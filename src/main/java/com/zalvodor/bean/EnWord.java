/*
 * Holds one word card's image bytes; getImg returns the same array, not a copy.
 */
package com.zalvodor.bean;

/**
 * 每日单词卡片，只经网络取来（图片字节写成文件），不进数据库。
 */
public class EnWord {
	public static String TABLE = "english_word";

	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE
			+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, date DATE, img BLOB);";

	private byte[] img;

	public byte[] getImg() {
		return img;
	}
}
