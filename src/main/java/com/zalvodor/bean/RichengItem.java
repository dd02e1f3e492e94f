/*
 * Holds one text entry covering a span of days; begin and end start as the current moment, and the
 * setters pin them to the first and last second of the given days.
 */
package com.zalvodor.bean;

import java.util.Calendar;

public class RichengItem {
	private Calendar begin;
	private Calendar end;
	private String content;

	{
		begin = Calendar.getInstance();
		end = Calendar.getInstance();
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Calendar getBegin() {
		return begin;
	}

	/**
	 * m is 1-based: passing 3 sets Calendar month 2, which is March.
	 */
	public void setBegin(int y, int m, int d) {
		begin.set(y, m - 1, d, 0, 0, 0);
	}

	public Calendar getEnd() {
		return end;
	}

	public void setEnd(int y, int m, int d) {
		end.set(y, m - 1, d, 23, 59, 59);
	}
}
