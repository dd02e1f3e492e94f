/*
 * Converts between Date, Calendar, text and lunar dates, and lays out month pages for a calendar
 * view. Private helpers do the shared work: format and parse make one SimpleDateFormat per call,
 * day() builds a midnight Calendar, and days() counts whole days between two such midnights. Day
 * comparisons go through yyyy-MM-dd text, lunar conversions go through Solar and LunarMonth, and
 * the page methods take the list from getPageDates, whose length getCalNum sets.
 */
package com.zalvodor.utils;

import android.content.Context;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.Solar;
import com.zalvodor.calendar.LunarDate;
import com.zalvodor.calendar.RestDayUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * 日期工具：文本格式、按天比较、农历换算（交给 cn.6tail:lunar）和月历页面。
 */
public class CalendarUtil {
	private static final String DATE = "yyyy-MM-dd";
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	private static String format(String pattern, Date date) {
		// A new formatter per call, since SimpleDateFormat is not safe to share between threads;
		// it uses the default locale and time zone.
		return new SimpleDateFormat(pattern).format(date);
	}

	// 只读开头的日期部分，所以 "yyyy-MM-dd" 也能读 dateTimeToStr 的文本；读不出为 null
	private static Date parse(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (Exception e) {
			return null;
		}
	}

	private static Calendar cal(Date date) {
		Calendar c = Calendar.getInstance();
		// setTime(null) throws NullPointerException, so strToCal fails this way when its text
		// cannot be read.
		c.setTime(date);
		return c;
	}

	// 某天的零点，month 从 0 起
	private static Calendar day(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the time fields, and the Calendar is lenient, so day(2014, 1, 30) rolls
		// over to 2 March 2014.
		c.clear();
		c.set(year, month, day);
		return c;
	}

	private static Calendar day(Calendar c) {
		return day(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	// 不用 Solar.fromCalendar：它会改动传入的 Calendar
	private static Solar solar(Calendar c) {
		return Solar.fromYmd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	// from 到 to 相隔的天数（两者都是零点）
	private static int days(Calendar from, Calendar to) {
		// Dividing as a double and rounding keeps a 23- or 25-hour daylight-saving day at one;
		// e.g. 1 May to 4 May is 259200000 ms, giving 3.
		return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / 86400000.0);
	}

	public static String calToString(Calendar c) {
		return format(DATE, c.getTime());
	}

	public static String calToStrWithTime(Calendar c) {
		return format("yyyy-MM-dd HH:mm", c.getTime());
	}

	public static Date calToDate(Calendar c) {
		return c.getTime();
	}

	public static String dateToStr(Date date) {
		return format(DATE, date);
	}

	public static String dateTimeToStr(Date date) {
		return format(DATE_TIME, date);
	}

	public static String dateToStrOnlyHourAndMinute(Date date) {
		return format("HH:mm", date);
	}

	public static Date strToDate(String s) {
		return parse(DATE, s);
	}

	public static Date strToDateTime(String s) {
		return parse(DATE_TIME, s);
	}

	public static Calendar strToCal(String s) {
		return cal(strToDate(s));
	}

	/** "2014-05-03" → "2014年05月03日 星期六" */
	public static String strToTitleStr(String s) {
		Calendar c = strToCal(s);
		return format("yyyy年MM月dd日 ", c.getTime()) + getWeek(c);
	}

	public static String getWeek(Calendar c) {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so minus 1 indexes the string:
		// Saturday 7 gives index 6, 六.
		return "星期" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
	}

	public static String leftPadTwoZero(int n) {
		return String.format("%02d", n);
	}

	/** “未设置”的日子：1900-01-01，每次一个新对象 */
	public static Calendar getErrorCal() {
		return day(1900, Calendar.JANUARY, 1);
	}

	public static boolean equal(Date a, Date b) {
		return a.equals(b);
	}

	public static boolean equalToOneDay(Date a, Date b) {
		// A null on either side gives false instead of throwing.
		return a != null && b != null && dateToStr(a).equals(dateToStr(b));
	}

	public static boolean equalToOneDay(Calendar a, Calendar b) {
		return calToString(a).equals(calToString(b));
	}

	/** 只比日期：<0、0、>0 */
	public static int compareDates(Date a, Date b) {
		// Text order equals date order because the pattern is year first and zero-padded, e.g.
		// "2014-05-03" sorts before "2014-12-01"; the result is a character difference, not just
		// -1, 0 or 1.
		return dateToStr(a).compareTo(dateToStr(b));
	}

	public static int compareTime(Date a, Date b) {
		return a.compareTo(b);
	}

	/** begin ≤ x ≤ end，按天 */
	public static boolean between(Date begin, Date end, Date x) {
		return compareDates(begin, x) <= 0 && compareDates(x, end) <= 0;
	}

	public static boolean between(Calendar begin, Calendar end, Calendar x) {
		return between(begin.getTime(), end.getTime(), x.getTime());
	}

	public static boolean isSameWeekDay(Date a, Date b) {
		return cal(a).get(Calendar.DAY_OF_WEEK) == cal(b).get(Calendar.DAY_OF_WEEK);
	}

	/** 今天的 h:m:00 */
	public static Date setDateWithHourMinute(int hour, int minute) {
		// day() has already cleared seconds and milliseconds; an hour of 25 rolls into tomorrow.
		Calendar c = day(Calendar.getInstance());
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return c.getTime();
	}

	/** 那天的 00:00:00.000 和 23:59:59.999 */
	public static Date[] getTodayTwoTimes(Date date) {
		Calendar c = day(cal(date));
		Date begin = c.getTime();
		c.add(Calendar.DAY_OF_MONTH, 1);
		// Adding a day and stepping back 1 ms gives the last instant of that day even when it is
		// not 24 hours long.
		return new Date[] { begin, new Date(c.getTimeInMillis() - 1) };
	}

	public static LunarDate calToLunar(Calendar c) {
		Lunar l = solar(c).getLunar();
		// The library gives a leap month as a negative number, e.g. -9 for the leap ninth month;
		// abs keeps 9 and the sign sets isLeap.
		return new LunarDate(l.getYear(), Math.abs(l.getMonth()), l.getDay(), l.getMonth() < 0);
	}

	/** 农历 → 公历零点；那年没有的闰月取同名的月，没有的日子取月末 */
	public static Calendar lunarToCal(LunarDate d) {
		LunarMonth m = LunarMonth.fromYm(d.iYear, d.isLeap ? -d.iMonth : d.iMonth);
		// fromYm gives null when that year has no such leap month, and the plain month of that
		// number is used instead.
		if (m == null)
			m = LunarMonth.fromYm(d.iYear, d.iMonth);
		// The day is cut to the month's length, so day 30 in a 29-day month becomes 29; Solar
		// months start at 1, day() takes them from 0.
		Solar s = Lunar.fromYmd(d.iYear, m.getMonth(), Math.min(d.iDay, m.getDayCount())).getSolar();
		return day(s.getYear(), s.getMonth() - 1, s.getDay());
	}

	/** 今天到下一次这个月日的天数（今年已过就到明年），今天为 0 */
	public static int getThisYearRestDays(Calendar c) {
		Calendar today = day(Calendar.getInstance());
		Calendar next = day(today.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// A date already past this year moves to next year: today 2014-05-03 and c 1990-05-01 give
		// 2015-05-01, 363 days. A 29 February rolls to 1 March in other years.
		if (next.before(today))
			next.add(Calendar.YEAR, 1);
		return days(today, next);
	}

	/** 同上，按农历的月日 */
	public static int getThisYearRestDays(LunarDate d) {
		Calendar today = day(Calendar.getInstance());
		// Starts from today's lunar year, which before lunar new year is still the previous one,
		// and tries the following lunar year if that date has passed.
		LunarDate next = new LunarDate(calToLunar(today).iYear, d.iMonth, d.iDay, d.isLeap);
		Calendar c = lunarToCal(next);
		if (c.before(today)) {
			next.iYear++;
			c = lunarToCal(next);
		}
		return days(today, c);
	}

	/** 那天到今天已过的天数 */
	public static int getBetweenDays(Calendar c) {
		// A day in the future gives a negative count.
		return days(day(c), day(Calendar.getInstance()));
	}

	public static int getBetweenDays(LunarDate d) {
		return getBetweenDays(lunarToCal(d));
	}

	/** 星座，如 "金牛座" */
	public static String getStar(Calendar c) {
		return solar(c).getXingZuo() + "座";
	}

	// 月历页的第一格：本月 1 号所在那周的 firstDayOfWeek
	private static Calendar pageStart(Calendar c, int firstDayOfWeek) {
		Calendar s = day(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
		// Steps back to firstDayOfWeek: 1 May 2014 is a Thursday (5), so with Sunday (1) first the
		// step is (5 - 1 + 7) % 7 = 4, back to 27 April.
		s.add(Calendar.DAY_OF_MONTH, -((s.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
		return s;
	}

	/** 月历格数：5 行 35，6 行 42 */
	public static int getCalNum(Calendar c, int firstDayOfWeek) {
		Calendar s = pageStart(c, firstDayOfWeek);
		s.add(Calendar.DAY_OF_MONTH, 35);
		// If the day 35 cells on is still in this month, a sixth row is needed: March 2014 with
		// Sunday first starts 23 February and reaches 30 March, so 42; May 2014 reaches 1 June, so
		// 35.
		return s.get(Calendar.MONTH) == c.get(Calendar.MONTH) ? 42 : 35;
	}

	public static List<Calendar> getPageDates(Calendar c, int firstDayOfWeek) {
		List<Calendar> list = new ArrayList<Calendar>();
		Calendar s = pageStart(c, firstDayOfWeek);
		for (int i = getCalNum(c, firstDayOfWeek); i > 0; i--) {
			// Cloned because s keeps moving; adding s itself would fill the list with one object.
			list.add((Calendar) s.clone());
			s.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}

	/** 每格 {类型, 文字}：0 农历日（初一写月份），1 农历节日，2 公历节日，3 节气 */
	public static List<Vector<Object>> getPageSpecialDates(Context context, List<Calendar> dates) {
		List<Vector<Object>> list = new ArrayList<Vector<Object>>();
		for (Calendar c : dates) {
			Solar s = solar(c);
			Lunar l = s.getLunar();
			Vector<Object> v = new Vector<Object>();
			// The order decides what a cell shows: a lunar festival beats a Gregorian one, which
			// beats a solar term, and only the first festival in each list is used.
			if (!l.getFestivals().isEmpty()) {
				v.add(1);
				v.add(l.getFestivals().get(0));
			} else if (!s.getFestivals().isEmpty()) {
				v.add(2);
				v.add(s.getFestivals().get(0));
			} else if (l.getJieQi().length() > 0) {
				v.add(3);
				v.add(l.getJieQi());
			} else {
				v.add(0);
				// The first lunar day shows the month name instead, e.g. "五月".
				v.add(l.getDay() == 1 ? l.getMonthInChinese() + "月" : l.getDayInChinese());
			}
			list.add(v);
		}
		return list;
	}

	/** 每格到最后一天（设置 FinalDay）还剩的天数 */
	public static List<String> getPageRestDates(Context context, List<Calendar> dates) {
		RestDayUtil.setFinalDay(context);
		List<String> list = new ArrayList<String>();
		for (Calendar c : dates)
			list.add(RestDayUtil.getRestDay(c) + "天");
		return list;
	}
}
