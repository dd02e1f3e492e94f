/*
 * Mutable holder for one greeting template row as SMSDemoDAO reads it: id, text and a type code.
 */
package com.zalvodor.bean;

/**
 * 短信模板，表与列名在 SMSDemoDAO 里。type 1..6：生日、教师节、中秋节、国庆节、圣诞节、元旦。
 */
public class SMSDemo {
	private long id;
	private String content;
	private int type;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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
