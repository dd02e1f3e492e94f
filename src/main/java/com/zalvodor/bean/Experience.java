/*
 * Maps one row of the experience table: the static strings are its column names for queries, and
 * the private fields hold one row's values.
 */
package com.zalvodor.bean;

/**
 * 考研经验，表随打包的数据库而来。type: 1 英语, 2 数学, 3 政治, 4 专业, 5 综合。
 */
public class Experience {
	/**
	 * These names are public and not final, so any code can reassign them and change every query
	 * that reads them.
	 */
	public static String TABLE = "experience";
	public static String ID = "id";
	public static String TITLE = "title";
	public static String REMARK = "remark";
	public static String CONTENT = "content";
	public static String TYPE = "type";

	private int id;
	private String title;
	private String remark;
	private String content;
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
