/*
 * Checks CalendarUtil's month pages and date conversions under Robolectric. It covers which cells
 * a Sunday-first month page spans, the festival and solar-term labels on those cells, and solar to
 * lunar conversion around the lunar new year. It also checks the days left to a yearly final day
 * read from the Setting_file preferences. Dates are built with one-based months through day(y, m,
 * d).
 */
package com.zalvodor.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zalvodor.calendar.LunarDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class CalendarUtilTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static Calendar day(int y, int m, int d) {
		return new GregorianCalendar(y, m - 1, d);
	}

	@Test
	public void fiveRowMonth() {
		// 2014-05-01 是星期四；传入的是月中某天
		List<Calendar> page = CalendarUtil.getPageDates(day(2014, 5, 20), Calendar.SUNDAY);
		// May 2014 begins on a Thursday, four cells after Sunday the 27th of April, and 4 + 31 =
		// 35 fills exactly five rows.
		assertEquals(35, CalendarUtil.getCalNum(day(2014, 5, 20), Calendar.SUNDAY));
		assertEquals(35, page.size());
		assertEquals("2014-04-27", CalendarUtil.calToString(page.get(0)));
		assertEquals("2014-05-31", CalendarUtil.calToString(page.get(34)));
		// 四行的二月也是 35 格
		assertEquals(35, CalendarUtil.getCalNum(day(2015, 2, 1), Calendar.SUNDAY));
	}

	@Test
	public void sixRowMonth() {
		List<Calendar> page = CalendarUtil.getPageDates(day(2014, 8, 1), Calendar.SUNDAY);
		// August 2014 begins on a Friday, five cells after Sunday the 27th of July; 5 + 31 = 36
		// needs a sixth row, so the page ends on 6 September.
		assertEquals(42, CalendarUtil.getCalNum(day(2014, 8, 1), Calendar.SUNDAY));
		assertEquals(42, page.size());
		assertEquals("2014-07-27", CalendarUtil.calToString(page.get(0)));
		assertEquals("2014-09-06", CalendarUtil.calToString(page.get(41)));
	}

	@Test
	public void festivalAndSolarTermLabels() {
		List<Vector<Object>> specials = CalendarUtil.getPageSpecialDates(context,
				CalendarUtil.getPageDates(day(2015, 2, 1), Calendar.SUNDAY));
		// The February 2015 page starts on Sunday the 1st, so index 3 is the 4th and index 18 is
		// the 19th. Each entry's first element is the label type and its last element is the
		// label.
		assertEquals(3, specials.get(3).firstElement()); // 2015-02-04
		assertEquals("立春", specials.get(3).lastElement());
		assertEquals(1, specials.get(18).firstElement()); // 2015-02-19
		assertEquals("春节", specials.get(18).lastElement());
	}

	@Test
	public void lunarAcrossYearEnd() {
		LunarDate eve = CalendarUtil.calToLunar(day(2015, 2, 18));
		assertEquals(2014, eve.iYear);
		assertEquals(12, eve.iMonth);
		assertEquals(30, eve.iDay);
		assertEquals("2015-02-19", CalendarUtil.calToString(CalendarUtil.lunarToCal(new LunarDate(2015, 1, 1, false))));
		// 2015 年腊月只有 29 天
		eve.iYear = 2015;
		assertEquals("2016-02-07", CalendarUtil.calToString(CalendarUtil.lunarToCal(eve)));
	}

	@Test
	public void restDaysWhenPassedThisYear() {
		LocalDate yesterday = LocalDate.now().minusDays(1);
		Calendar past = day(yesterday.getYear() - 12, yesterday.getMonthValue(), yesterday.getDayOfMonth());
		// The past date has yesterday's month and day, so its date this year is already behind and
		// the count runs to the same day next year.
		assertEquals(ChronoUnit.DAYS.between(LocalDate.now(), yesterday.plusYears(1)),
				CalendarUtil.getThisYearRestDays(past));
		context.getSharedPreferences("Setting_file", Context.MODE_PRIVATE).edit()
				.putString("FinalDay", "2014-01-03").commit();
		// March 2015 starts on a Sunday, so index 0 is the 1st. 3 January has already passed in
		// 2015, giving 306 days to 1 January 2016 plus 2.
		List<String> rest = CalendarUtil.getPageRestDates(context, CalendarUtil.getPageDates(day(2015, 3, 1), Calendar.SUNDAY));
		assertEquals("308天", rest.get(0)); // 2015-03-01 → 2016-01-03
		context.getSharedPreferences("Setting_file", Context.MODE_PRIVATE).edit()
				.putString("FinalDay", "2023-03-01").commit();
		// The 2024 page starts on Sunday 25 February, so index 5 is 1 March, which has the final
		// day's own month and day; the count is therefore zero.
		rest = CalendarUtil.getPageRestDates(context, CalendarUtil.getPageDates(day(2024, 3, 1), Calendar.SUNDAY));
		assertEquals("0天", rest.get(5)); // 2024-03-01, a leap year, is the day itself
	}
}
