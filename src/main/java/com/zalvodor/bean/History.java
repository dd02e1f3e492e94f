/*
 * Describes the history table and one row of it: the static names feed CREATE_TABLE, where SQLite
 * assigns the id, and the bean carries the date, the image name and bytes, and the text fields.
 */
package com.zalvodor.bean;

import java.util.Date;

/**
 * 历史上的今天。img 是图片的字节，存为 BLOB。
 */
public class History {
	public static String TABLE = "history";
	public static String ID = "id";
	public static String DATE = "date";
	public static String IMG_NAME = "img_name";
	public static String IMG = "img";
	public static String THINGS = "things";
	public static String TITLE = "title";
	public static String CONTENT = "content";
	public static String LINK = "link";

	/**
	 * Built once when the class loads, from the name fields as they are at that moment, so
	 * reassigning TABLE or a column name later leaves this statement unchanged.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
			+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + DATE + " DATE, "
			+ IMG_NAME + " VARCHAR, " + IMG + " BLOB, " + THINGS + " VARCHAR, "
			+ TITLE + " VARCHAR, " + CONTENT + " VARCHAR, " + LINK + " VARCHAR);";

	private int id;
	/**
	 * Date is mutable and getDate hands back the same object, so a caller that changes it changes
	 * the bean.
	 */
	private Date date;
	private String img_name;
	/**
	 * Raw bytes for the BLOB column; null means no picture, which ImageUtil.byteToBitmap turns
	 * into a null Bitmap.
	 */
	private byte[] img;
	private String things;
	private String title;
	private String content;
	private String link;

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

	public String getImg_name() {
		return img_name;
	}

	public void setImg_name(String img_name) {
		this.img_name = img_name;
	}

	public byte[] getImg() {
		return img;
	}

	public void setImg(byte[] img) {
		this.img = img;
	}

	public String getThings() {
		return things;
	}

	public void setThings(String things) {
		this.things = things;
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

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
