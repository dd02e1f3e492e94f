/*
 * Exercises the DAOs in com.zalvodor.localdatabase through a MyDataBaseAdapter opened before each
 * test. Each test inserts beans or rows through one DAO, then checks what its query methods return
 * for a chosen day or status. Results are reduced to strings, either the subjects or the content
 * column in list form, so one assertion compares a whole answer including its order. Most dates
 * come from day(d), which fixes them to a day in March 2014 at 09:30.
 */
package com.zalvodor.localdatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.zalvodor.bean.Duty;
import com.zalvodor.bean.Experience;
import com.zalvodor.bean.SendSms;
import com.zalvodor.bean.Story;
import com.zalvodor.bean.Task;
import com.zalvodor.utils.CalendarUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** DAO rules, against the app's real database. */
@RunWith(RobolectricTestRunner.class)
public class DaoRulesTest {
	private MyDataBaseAdapter db;

	@Before
	public void open() {
		db = new MyDataBaseAdapter(RuntimeEnvironment.getApplication());
		db.openDatabase();
	}

	/**
	 * Every date built here is 2014-03-d at 09:30, so lookups by day must match rows stored at
	 * mid-morning, not at midnight.
	 */
	private static Date day(int d) {
		return new GregorianCalendar(2014, Calendar.MARCH, d, 9, 30).getTime();
	}

	/**
	 * Builds a duty whose date, begin and end time, repeat start and finish date all fall on day
	 * from, and whose repeat window ends on day to; repeat is 0 or one of the Duty constants.
	 */
	private void duty(DutyDAO dao, String subject, int repeat, int from, int to) {
		Duty duty = new Duty();
		duty.setSubject(subject);
		duty.setContent(subject);
		duty.setDate(day(from));
		duty.setBeginTime(day(from));
		duty.setEndTime(day(from));
		duty.setRepeat(repeat);
		duty.setRepeat_begin_date(day(from));
		duty.setRepeat_end_date(day(to));
		duty.setFinishDate(day(from));
		dao.insertDuty(duty);
	}

	private static String subjects(List<Duty> duties) {
		List<String> list = new ArrayList<String>();
		for (Duty duty : duties) {
			list.add(duty.getSubject());
		}
		return list.toString();
	}

	/**
	 * Reads the content column of every remaining row, then closes the cursor, so each query
	 * result is read only once through here.
	 */
	private static String contents(Cursor cursor) {
		List<String> list = new ArrayList<String>();
		while (cursor.moveToNext()) {
			list.add(cursor.getString(cursor.getColumnIndex("content")));
		}
		cursor.close();
		return list.toString();
	}

	@Test
	public void dutyRepeatsFallOnTheirDays() {
		DutyDAO dao = new DutyDAO(db);
		// 2014-03-03 is a Monday
		duty(dao, "once", 0, 3, 3);
		duty(dao, "daily", Duty.DAY, 3, 3);
		duty(dao, "weekly", Duty.WEEK, 3, 3);
		duty(dao, "range", Duty.USER, 12, 14);
		// Expected lists come back in insertion order. Day 2 precedes every start date, day 4 gets
		// only the daily duty, and day 10 is one week after the Monday start. Day 13 lies inside
		// the 12 to 14 range, while day 15 is past it.
		assertEquals("[]", subjects(dao.getTodayDuty(day(2))));
		assertEquals("[once, daily, weekly]", subjects(dao.getTodayDuty(day(3))));
		assertEquals("[daily]", subjects(dao.getTodayDuty(day(4))));
		assertEquals("[daily, weekly]", subjects(dao.getTodayDuty(day(10))));
		assertEquals("[daily, range]", subjects(dao.getTodayDuty(day(13))));
		assertEquals("[daily]", subjects(dao.getTodayDuty(day(15))));
	}

	@Test
	public void contentIsFoundByThePagesDate() {
		StoryDAO dao = new StoryDAO(db);
		Story story = new Story();
		story.setId(7);
		story.setDate(day(5));
		story.setTitle("t");
		story.setContent("c");
		dao.insertStory(story);
		// The story was stored at 09:30 on the 5th but is looked up by a midnight date string, so
		// the query must match on the day alone; the next day must give null.
		Calendar cal = new GregorianCalendar(2014, Calendar.MARCH, 5);
		assertEquals("t", dao.getTodayStory(CalendarUtil.calToString(cal)).getTitle());
		cal.add(Calendar.DATE, 1);
		assertNull(dao.getTodayStory(CalendarUtil.calToString(cal)));
	}

	@Test
	public void smsListsGoByStatus() {
		SendSmsDAO dao = new SendSmsDAO(db);
		// Status 0 rows are expected in the fail list, 2 in the wait list and 1 in the sent list;
		// the day also serves as the name suffix, so each row can be traced.
		int[][] rows = { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 1, 4 } }; // {status, day}
		for (int[] row : rows) {
			SendSms sms = new SendSms();
			sms.setNames("n" + row[1]);
			sms.setPhones("1");
			sms.setSms("s");
			sms.setSendTime(day(row[1]));
			sms.setSendSuccess(row[0]);
			dao.insertSendSms(sms);
		}
		assertEquals("n1", dao.getSendFailSms().get(0).getNames());
		assertEquals(1, dao.getSendFailSms().size());
		assertEquals("n3", dao.getWaitSendSms().get(0).getNames());
		assertEquals(1, dao.getWaitSendSms().size());
		List<SendSms> sent = dao.getSentSms();
		assertEquals(2, sent.size());
		// newest first
		assertEquals("n4", sent.get(0).getNames());
		assertEquals("n2", sent.get(1).getNames());
	}

	@Test
	public void experienceListsHoldEachRowOnce() {
		// The test creates the experience table itself before the DAO is used.
		db.execSQL("CREATE TABLE experience (id INTEGER PRIMARY KEY, title VARCHAR, remark VARCHAR, content VARCHAR, type INTEGER)");
		ExperienceDAO dao = new ExperienceDAO(db);
		Experience bean = new Experience();
		bean.setId(1);
		bean.setTitle("t");
		bean.setType(1);
		dao.insertExperience(bean);
		// Another list query runs first, and getEngList must still return the single inserted row
		// exactly once afterwards.
		dao.getMathList();
		assertEquals(1, dao.getEngList().size());
	}

	@Test
	public void tasksAreFoundByTheirDay() {
		// Passes the task table's name and its create statement before any insert.
		db.tableExist(Task.TABLE_NAME, Task.CREATE_TABLE);
		TaskDAO dao = new TaskDAO(db);
		dao.insertTask("2014-03-05 08:00:00", "2014-03-05 10:00:00", "ready", 0, 0, false);
		dao.insertTask("2014-03-05 14:00:00", "2014-03-05 23:59:59", "done", 0, 0, true);
		dao.insertTask("2014-03-06 08:00:00", "2014-03-06 10:00:00", "next", 0, 0, false);
		// day(5) is 09:30, yet the 08:00 and 14:00 tasks both count and the task on the 6th does
		// not, so tasks are selected by calendar day. The finished flag then splits them into
		// ready and finished.
		assertEquals("[ready, done]", contents(dao.getAllTask(day(5))));
		assertEquals("[ready]", contents(dao.getReadyTask(day(5))));
		assertEquals("[done]", contents(dao.getFinishedTask(day(5))));
	}
}
