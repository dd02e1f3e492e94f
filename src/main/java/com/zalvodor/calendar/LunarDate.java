/*
 * A lunar date held in public fields. Each text and weekday method first converts it to a
 * Gregorian day with CalendarUtil.lunarToCal and then reads that day's values, so the output
 * follows the converted day, not the raw fields.
 */
package com.zalvodor.calendar;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.zalvodor.utils.CalendarUtil;

import java.util.Calendar;

/**
 * 农历日期：iMonth 为 1..12，闰月 isLeap 为 true。换算见 CalendarUtil.lunarToCal。
 */
public class LunarDate {
	public int iYear, iMonth, iDay;
	public boolean isLeap;

	/**
	 * Leaves every field 0 and isLeap false; set them before calling any other method here.
	 */
	public LunarDate() {
	}

	public LunarDate(int iYear, int iMonth, int iDay, boolean isLeap) {
		this.iYear = iYear;
		this.iMonth = iMonth;
		this.iDay = iDay;
		this.isLeap = isLeap;
	}

	private Lunar lunar() {
		// Going through the Gregorian day means an impossible date, such as day 30 of a 29-day
		// month, is shown as day 29.
		SolarDate s = toSolarDate();
		return Solar.fromYmd(s.iYear, s.iMonth, s.iDay).getLunar();
	}

	/** 如 "二〇一四年四月初五" */
	@Override
	public String toString() {
		return lunar().toString();
	}

	/** 如 "甲午(马)年 四月初五" */
	public String getString() {
		Lunar l = lunar();
		return l.getYearInGanZhi() + "(" + l.getYearShengXiao() + ")年 " + l.getMonthInChinese() + "月" + l.getDayInChinese();
	}

	public String toWeek() {
		return CalendarUtil.getWeek(CalendarUtil.lunarToCal(this));
	}

	public SolarDate toSolarDate() {
		Calendar c = CalendarUtil.lunarToCal(this);
		SolarDate s = new SolarDate();
		s.iYear = c.get(Calendar.YEAR);
		// Calendar months start at 0, SolarDate months at 1.
		s.iMonth = c.get(Calendar.MONTH) + 1;
		s.iDay = c.get(Calendar.DAY_OF_MONTH);
		return s;
	}
}
