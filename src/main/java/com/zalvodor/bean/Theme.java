/*
 * Describes one selectable theme, made of an image, a caption and a selected flag, together with
 * the theme table's column names and schema.
 */
package com.zalvodor.bean;

public class Theme {

	// 图片
	private String image;
	// 图片下的文本
	private String title;
	// 是否选中
	private boolean selected;

	public static final String CREATE_TABLE = "CREATE TABLE theme (" + "theme_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "theme_img INTEGER, " + "theme_txt VARCHAR, " + "selected INTEGER" + ");";
	public static final String ID = "theme_id";
	public static final String IMG = "theme_img";
	public static final String TEXT = "theme_txt";
	public static final String SELECTED = "selected";
	public static final String TABLE_NAME = "theme";

	/**
	 * The text argument becomes the title; the matching table column is named theme_txt.
	 */
	public Theme(String image, String text, boolean selected) {
		super();

		this.image = image;
		this.title = text;
		this.selected = selected;
	}
	
	/**
	 * Defaults to empty strings rather than null, so the getters return non-null values until a
	 * setter stores null.
	 */
	public Theme(){
		this.image = "";
		this.title = "";
		this.selected = false;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(int i) {
		if (1 == i) {
			this.selected = true;
		} else {
			this.selected = false;
		}
	}

}
