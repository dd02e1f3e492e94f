/*
 * Mutable holder for one to-do template row: id, content, subject and a type code, all filled
 * through setters after the no-argument constructor.
 */
package com.zalvodor.bean;

/**
 * 待办示例，表与列名在 DutyDemoDAO 里。
 */
public class DutyDemo {
	/**
	 * Until set, the fields stay at 0 or null.
	 */
	private long id;
	private String content;
	private String subject;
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

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
