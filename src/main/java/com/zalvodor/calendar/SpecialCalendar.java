/*
 * Wraps one Calendar and gives the zodiac animal of the lunar year that day falls in, reading only
 * its year, month and day.
 */
package com.zalvodor.calendar;

import com.nlf.calendar.Solar;

import java.util.Calendar;

public class SpecialCalendar {
	private final Calendar cal;

	public SpecialCalendar(Calendar cal) {
		this.cal = cal;
	}

	/** 那天所在农历年的生肖，如 "马" */
	public String animalsYear() {
		return Solar.fromYmd(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)).getLunar().getYearShengXiao();
	}
}
