package com.zalvodor.calendar;

/**
 * 公历日期，iMonth 从 1 起。
 */
public class SolarDate {
	public int iYear, iMonth, iDay;
}
