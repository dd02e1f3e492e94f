/*
 * Drives the birthday, anniversary and countdown pages, the festival list, the reminder dialogs
 * and the time-change receiver through their real screens under Robolectric. It then checks the
 * rows left in the local database and the alarms left scheduled. The save helpers fill a page
 * field by field and press OK, recording the chosen greeting day in sendDay so later assertions
 * can compare toasts and SMS rows against it. The date tests instead insert rows straight through
 * the DAOs, broadcast a time change and read back the alarm each row received, so their expected
 * times are computed from today's clock rather than fixed.
 */
package com.zalvodor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalvodor.R;
import com.zalvodor.bean.Anniversary;
import com.zalvodor.bean.Birthday;
import com.zalvodor.bean.Countdown;
import com.zalvodor.bean.SendSms;
import com.zalvodor.calendar.LunarDate;
import com.zalvodor.localdatabase.AnniversaryDAO;
import com.zalvodor.localdatabase.BirthdayDAO;
import com.zalvodor.localdatabase.CountdownDAO;
import com.zalvodor.localdatabase.SendSmsDAO;
import com.zalvodor.utils.CalendarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/** 生日、纪念日、倒计时、节日列表、提醒响起、设备时间改变。 */
@RunWith(RobolectricTestRunner.class)
public class DutiesDatesTest extends DutiesBase {
	/**
	 * Day picked for the automatic greeting by the latest save helper or test; greetingToast and
	 * the SMS-row checks compare against it, so it must be set before either runs.
	 */
	Calendar sendDay;

	static Intent xiaoming() {
		return new Intent().putExtra("name", "小明").putExtra("phone", "13800000001");
	}

	/**
	 * Passing id 0 opens a page for a new entry; a real row id opens that row for editing, as the
	 * edit tests do.
	 */
	static Intent id(long id) {
		return new Intent().putExtra("id", id);
	}

	static Intent people(String... names) {
		ArrayList<String> phones = new ArrayList<String>();
		// Phones are numbered by position, so for "甲", "乙" this gives 13800000000 and 13800000001,
		// keeping the phone list parallel to the name list.
		for (int i = 0; i < names.length; i++)
			phones.add("1380000000" + i);
		return new Intent().putStringArrayListExtra("names", new ArrayList<String>(Arrays.asList(names)))
				.putStringArrayListExtra("phones", phones);
	}

	static String day(Date date) {
		return CalendarUtil.dateToStr(date);
	}

	/**
	 * Reads the first stored birthday; the tests call it only after one has been saved, since an
	 * empty table leaves nothing at index 0.
	 */
	Birthday birthday() {
		return new BirthdayDAO(db).getAllBirthday().get(0);
	}

	Anniversary anniversary() {
		return new AnniversaryDAO(db).getAllAnniversary().get(0);
	}

	Countdown countdown() {
		return new CountdownDAO(db).getAllCountdown().get(0);
	}

	SendSms sms() {
		return new SendSmsDAO(db).getAllSendSms().get(0);
	}

	/** 新建生日：1990-05-25 10:00，当天提醒，从联系人选小明，明天给他发短信。 */
	BirthdayPageActivity saveBirthday() {
		// The checkbox turns the greeting on, picking a contact fills name and phone, and
		// pickDay(1) puts the send day one day ahead so the past-time check passes.
		BirthdayPageActivity page = open(BirthdayPageActivity.class, id(0));
		click(page, R.id.birpage_layout_date);
		pickDate(false, 1990, 5, 25);
		type(page, R.id.birpage_remark, "老同学");
		click(page, R.id.birpage_checkbox);
		pickContact(page, R.id.birpage_layout_contact, xiaoming());
		click(page, R.id.birpage_txt_senddate);
		sendDay = pickDay(1);
		click(page, R.id.birpage_btn_ok);
		return page;
	}

	/** 新建纪念日：2010-05-20，按年重复，当天提醒，给甲、乙在明年农历正月十五发短信。 */
	AnniversaryPageActivity saveAnniversary() {
		AnniversaryPageActivity page = open(AnniversaryPageActivity.class, id(0));
		type(page, R.id.annipage_content, "相识纪念");
		click(page, R.id.annipage_layout_date);
		pickDate(false, 2010, 5, 20);
		click(page, R.id.annipage_checkbox);
		pickContact(page, R.id.annipage_txt_name, people("甲", "乙"));
		type(page, R.id.annipage_edit_sms, "纪念日快乐");
		click(page, R.id.annipage_txt_senddate);
		// The true flag picks a lunar date; the Calendar returned is the solar day the SMS row is
		// later compared with.
		sendDay = pickDate(true, 1, 1, 15);
		click(page, R.id.annipage_btn_ok);
		return page;
	}

	/** 新建倒计时：2030-12-21 10:00，提前30分钟提醒。 */
	CountdownPageActivity saveCountdown() {
		CountdownPageActivity page = open(CountdownPageActivity.class, id(0));
		type(page, R.id.countpage_content, "考研");
		click(page, R.id.countpage_layout_date);
		pickDate(false, 2030, 12, 21);
		click(page, R.id.countpage_txt_remind);
		// Menu entry 3 is the thirty-minute-early reminder, so the stored 10:00 moment yields an
		// alarm at 9:30, as countdownIsSavedRemindedAndEdited checks.
		item(3);
		click(page, R.id.countpage_btn_ok);
		return page;
	}

	/** 短信闹钟都指向这一行 sendsms */
	void smsAlarmsSend(long sendId) {
		// The non-empty check comes first so the loop below cannot pass vacuously when no SMS
		// alarm was set.
		assertTrue(alarms(-1).size() > 0);
		for (ScheduledAlarm alarm : alarms(-1))
			assertEquals(sendId, saved(alarm).getLongExtra("sendId", -1));
	}

	void greetingToast(String names) {
		String toast = toast();
		// Only the prefix holding the send time and the suffix holding the recipients are checked;
		// several names arrive joined with "、", e.g. "甲、乙".
		assertTrue(toast, toast.startsWith("主人，我将在 " + CalendarUtil.calToString(sendDay))
				&& toast.endsWith("自动给 " + names + " 发送祝福！"));
	}

	@Test
	public void newBirthdayIsSavedRemindedAndGreeted() {
		BirthdayPageActivity page = saveBirthday();
		greetingToast("小明");
		Birthday b = birthday();
		// The fields are joined into one string so a single failure message shows every stored
		// value; the greeting text defaults to the contact name followed by "生日快乐！".
		assertEquals("小明 1990-05-25 老同学 1 13800000001 小明 生日快乐！", b.getName() + " " + day(b.getBirthday()) + " "
				+ b.getRemark() + " " + b.getRegular() + " " + b.getPhone() + " " + b.getSms());
		SendSms s = sms();
		assertEquals("小明 13800000001 小明 生日快乐！ 2 " + day(sendDay.getTime()),
				s.getNames() + " " + s.getPhones() + " " + s.getSms() + " " + s.getSendSuccess() + " " + day(s.getSendTime()));
		smsAlarmsSend(s.getId());
		// Type 0 alarms belong to birthdays; the first must carry the saved birthday's row id.
		ScheduledAlarm alarm = alarms(0).get(0);
		assertEquals(b.getId(), saved(alarm).getLongExtra("id", 0));
		// Expected reminder is this year's birthday at 10:00, or next year's once that moment has
		// passed; e.g. on a run in June this year's date is already behind, so one year is added.
		Calendar next = new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.MAY, 25, 10, 0);
		if (next.before(Calendar.getInstance()))
			next.add(Calendar.YEAR, 1);
		assertEquals(next.getTimeInMillis(), at(alarm));
		// Saving opens the festival list on the birthday tab, type 0.
		assertEquals(".activity.FesListPageActivity 0", next(page, "type"));
	}

	@Test
	public void birthdayChecksRefuseBadInput() {
		// Each refusal leaves the page open, so fixing one field at a time walks through every
		// check in order: missing name, future birth date, greeting with no phone, empty text,
		// past send time.
		BirthdayPageActivity page = open(BirthdayPageActivity.class, id(0));
		click(page, R.id.birpage_btn_ok);
		assertEquals("主人，您还没输入名字", toast());
		type(page, R.id.birpage_edit_name, "小红");
		click(page, R.id.birpage_layout_date);
		pickDay(1);
		click(page, R.id.birpage_btn_ok);
		assertEquals("主人对不起，小红还没有出生呢", toast());
		click(page, R.id.birpage_layout_date);
		pickDate(false, 1995, 3, 1);
		click(page, R.id.birpage_checkbox, R.id.birpage_btn_ok);
		assertEquals("主人，找不到手机号码，发不了短信哦！", toast());
		pickContact(page, R.id.birpage_layout_contact, xiaoming());
		type(page, R.id.birpage_edit_sms, "");
		click(page, R.id.birpage_btn_ok);
		assertEquals("主人，总不能发条空短信吧！", toast());
		type(page, R.id.birpage_edit_sms, "生日快乐");
		click(page, R.id.birpage_txt_senddate);
		pickDay(-1);
		click(page, R.id.birpage_btn_ok);
		assertEquals("主人，发送时间不能是过去呀！", toast());
		type(page, R.id.birpage_edit_name, "小红");// 改了名字，不再是选来的小明
		click(page, R.id.birpage_txt_senddate);
		pickDay(1);
		click(page, R.id.birpage_btn_ok);
		// The same no-phone refusal as before shows the number picked with the old contact did not
		// survive the rename.
		assertEquals("主人，找不到手机号码，发不了短信哦！", toast());
		// After every refusal the table must still be empty.
		assertEquals(0, new BirthdayDAO(db).getAllBirthday().size());
	}

	@Test
	public void editedBirthdayGreetingKeepsItsSmsRow() {
		saveBirthday();
		// Remembered so the alarms after the edit can be shown to still point at the original SMS
		// row rather than a new one.
		long sendId = sms().getId();
		BirthdayPageActivity page = open(BirthdayPageActivity.class, id(birthday().getId()));
		assertEquals("小明", texts(page, R.id.birpage_edit_name));
		pickContact(page, R.id.birpage_layout_contact, xiaoming());
		type(page, R.id.birpage_edit_sms, "小明，又长一岁！");
		click(page, R.id.birpage_btn_ok);
		assertEquals("小明，又长一岁！", sms().getSms());
		smsAlarmsSend(sendId);
	}

	@Test
	public void greetingTurnedOnWhenEditingGetsItsSmsRow() {
		BirthdayPageActivity birth = open(BirthdayPageActivity.class, id(0));
		type(birth, R.id.birpage_edit_name, "小明");
		click(birth, R.id.birpage_layout_date);
		pickDate(false, 1990, 5, 25);
		click(birth, R.id.birpage_btn_ok);
		birth = open(BirthdayPageActivity.class, id(birthday().getId()));
		click(birth, R.id.birpage_checkbox);
		pickContact(birth, R.id.birpage_layout_contact, xiaoming());
		click(birth, R.id.birpage_txt_senddate);
		sendDay = pickDay(1);
		click(birth, R.id.birpage_btn_ok);
		smsAlarmsSend(sms().getId());

		AnniversaryPageActivity ann = open(AnniversaryPageActivity.class, id(0));
		type(ann, R.id.annipage_content, "相识纪念");
		click(ann, R.id.annipage_layout_date);
		pickDate(false, 2010, 5, 20);
		click(ann, R.id.annipage_btn_ok);
		ann = open(AnniversaryPageActivity.class, id(anniversary().getId()));
		click(ann, R.id.annipage_checkbox);
		pickContact(ann, R.id.annipage_txt_name, people("甲"));
		type(ann, R.id.annipage_edit_sms, "纪念日快乐");
		click(ann, R.id.annipage_txt_senddate);
		sendDay = pickDay(1);
		click(ann, R.id.annipage_btn_ok);
		assertEquals(2, new SendSmsDAO(db).getAllSendSms().size());
	}

	@Test
	public void newAnniversaryGreetsSeveralOnALunarDay() {
		AnniversaryPageActivity page = saveAnniversary();
		greetingToast("甲、乙");
		Anniversary a = anniversary();
		assertEquals("相识纪念 2010-05-20 1 2 甲#乙", a.getContent() + " " + day(a.getDate()) + " " + a.getRegular() + " "
				+ a.getRepeat() + " " + a.getNames());
		// Names are stored joined with "#", unlike the "、" used in the toast.
		SendSms s = sms();// 农历正月十五换成的公历那天
		assertEquals("甲#乙 纪念日快乐 1 " + day(sendDay.getTime()),
				s.getNames() + " " + s.getSms() + " " + s.getSendType() + " " + day(s.getSendTime()));
		smsAlarmsSend(s.getId());
		// Type 1 alarms belong to anniversaries, and the first must carry this anniversary's id.
		assertEquals(a.getId(), saved(alarms(1).get(0)).getLongExtra("id", 0));
		assertEquals(".activity.FesListPageActivity 1", next(page, "type"));
	}

	@Test
	public void anniversaryChecksRefuseBadInput() {
		// Same walk as the birthday checks: missing content, a date after today, a greeting with
		// no recipient, empty text, then a past send time, with nothing saved.
		AnniversaryPageActivity page = open(AnniversaryPageActivity.class, id(0));
		click(page, R.id.annipage_btn_ok);
		assertEquals("主人，您还没输入纪念内容", toast());
		type(page, R.id.annipage_content, "入学");
		click(page, R.id.annipage_layout_date);
		pickDay(1);
		click(page, R.id.annipage_btn_ok);
		assertEquals("主人，纪念日不能大于今天哦", toast());
		click(page, R.id.annipage_layout_date);
		pickDate(false, 2012, 9, 1);
		click(page, R.id.annipage_checkbox, R.id.annipage_btn_ok);
		assertEquals("主人，我要发短信给谁呢", toast());
		pickContact(page, R.id.annipage_txt_name, people("甲"));
		click(page, R.id.annipage_btn_ok);
		assertEquals("主人，总不能发条空短信吧！！", toast());
		type(page, R.id.annipage_edit_sms, "快乐");
		click(page, R.id.annipage_txt_senddate);
		pickDay(-1);
		click(page, R.id.annipage_btn_ok);
		assertEquals("主人，发送时间不能是过去呀！", toast());
		assertEquals(0, new AnniversaryDAO(db).getAllAnniversary().size());
	}

	@Test
	public void editedAnniversaryGreetingKeepsItsSmsRow() {
		saveAnniversary();
		long sendId = sms().getId();
		AnniversaryPageActivity page = open(AnniversaryPageActivity.class, id(anniversary().getId()));
		// The edit page shows stored names separated by "; ", so "甲#乙" reads back as "甲; 乙".
		assertEquals("甲; 乙", texts(page, R.id.annipage_txt_name));
		type(page, R.id.annipage_edit_sms, "又是一年");
		click(page, R.id.annipage_btn_ok);
		assertEquals("又是一年", sms().getSms());
		smsAlarmsSend(sendId);
	}

	@Test
	public void countdownIsSavedRemindedAndEdited() {
		// Two refusals run first, an empty title and a date in the past, before a valid countdown
		// is saved.
		CountdownPageActivity page = open(CountdownPageActivity.class, id(0));
		click(page, R.id.countpage_btn_ok);
		assertEquals("主人，您还没输入标题", toast());
		type(page, R.id.countpage_content, "考研");
		click(page, R.id.countpage_layout_date);
		pickDay(-1);
		click(page, R.id.countpage_btn_ok);
		assertEquals("主人，倒计时只能是以后哦", toast());

		page = saveCountdown();
		Countdown c = countdown();
		assertEquals("考研 2030-12-21 10:00:00 3 3", c.getContent() + " " + CalendarUtil.dateTimeToStr(c.getDate()) + " "
				+ c.getRegular() + " " + c.getRepeat());
		ScheduledAlarm alarm = alarms(2).get(0);
		// 10:00 minus the thirty minutes chosen in saveCountdown gives 9:30 on the same day.
		assertEquals(new GregorianCalendar(2030, Calendar.DECEMBER, 21, 9, 30).getTimeInMillis(), at(alarm));
		assertEquals(c.getId(), saved(alarm).getLongExtra("id", 0));
		assertEquals(".activity.FesListPageActivity 2", next(page, "type"));

		page = open(CountdownPageActivity.class, id(c.getId()));
		assertEquals("考研", texts(page, R.id.countpage_content));
		type(page, R.id.countpage_content, "考研初试");
		click(page, R.id.countpage_btn_ok);
		// A count of one shows the edit updated the row in place instead of inserting a second
		// countdown.
		assertEquals(1, new CountdownDAO(db).getAllCountdown().size());
		assertEquals("考研初试", countdown().getContent());
	}

	@Test
	public void festivalListShowsEditsAndDeletesBirthdays() {
		saveBirthday();
		FesListPageActivity page = open(FesListPageActivity.class, new Intent().putExtra("type", 0));
		// Remaining days come from the same utility the page uses, so the check holds on any run
		// date.
		int days = CalendarUtil.getThisYearRestDays(new GregorianCalendar(1990, Calendar.MAY, 25, 10, 0));
		assertEquals("小明 1990-05-25 10:00 还有 " + days + " 马 双子座", texts(page, R.id.fespage_1_name,
				R.id.fespage_1_date, R.id.fespage_1_haiyou, R.id.fespage_1_days, R.id.fespage_1_annimal, R.id.fespage_1_star));
		assertEquals(View.VISIBLE, page.findViewById(R.id.fespage_1_remind).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.fespage_1_send).getVisibility());
		// Tapping the row opens a menu where entry 0 edits and entry 1 deletes.
		click(page, R.id.fespage_1_layout);
		item(0);// 编辑
		assertEquals(".activity.BirthdayPageActivity " + birthday().getId(), next(page, "id"));

		page = open(FesListPageActivity.class, new Intent().putExtra("type", 0));
		click(page, R.id.fespage_1_layout);
		item(1);// 删除
		// Deleting the birthday also cancels its reminder and its SMS alarm.
		assertEquals(0, alarms(0).size());
		assertEquals(0, alarms(-1).size());
		assertEquals(0, new BirthdayDAO(db).getAllBirthday().size());
		assertEquals(".activity.FesListPageActivity 0", next(page, "type"));
	}

	@Test
	public void festivalListDeletesAnAnniversaryWithItsGreeting() {
		saveAnniversary();
		FesListPageActivity page = open(FesListPageActivity.class, new Intent().putExtra("type", 1));
		click(page, R.id.fespage_1_layout);
		item(1);// 删除
		// Deleting an anniversary removes both its type 1 reminder and its greeting's SMS alarm.
		assertEquals(0, alarms(1).size());
		assertEquals(0, alarms(-1).size());
	}

	@Test
	public void festivalListCountsDaysPastAndSwitchesKinds() {
		saveAnniversary();
		// A second, non-repeating anniversary is added beside the yearly one.
		AnniversaryPageActivity once = open(AnniversaryPageActivity.class, id(0));
		type(once, R.id.annipage_content, "毕业");
		click(once, R.id.annipage_layout_date);
		pickDate(false, 2012, 6, 30);
		click(once, R.id.annipage_txt_repeat);
		item(0);// 不重复
		click(once, R.id.annipage_btn_ok);

		FesListPageActivity page = open(FesListPageActivity.class, new Intent().putExtra("type", 1));
		// The header card shows the repeating anniversary counting forward, while the first list
		// row holds the one-off anniversary counting days since it passed.
		assertEquals("相识纪念 还有", texts(page, R.id.fespage_1_name, R.id.fespage_1_haiyou));
		ListView list = (ListView) page.findViewById(R.id.fespage_listView);
		// Days elapsed since the one-off date at 10:00, computed with the page's own utility.
		int days = CalendarUtil.getBetweenDays(new GregorianCalendar(2012, Calendar.JUNE, 30, 10, 0));
		assertEquals("毕业 已过 " + days, texts(list.getAdapter().getView(0, null, list), R.id.item_feslist_content,
				R.id.item_feslist_txt_haiyou, R.id.item_feslist_days));

		// The fourth toolbar button reopens the list on countdowns, type 2.
		click(page, R.id.fespage_tolBtn4);
		assertEquals(".activity.FesListPageActivity 2", next(page, "type"));
	}

	@Test
	public void remindersShowTheirItemRingAndOfferAGreeting() throws Exception {
		saveBirthday();
		// Each block saves one kind, fires its first alarm and checks the dialog text and that
		// ringing() reports true; the send button passes type 1 for a birthday but the row id for
		// an anniversary.
		Activity alarm = fire(alarms(0).get(0));
		assertEquals("小明 生日 老同学", texts(alarm, R.id.dialog_alarm_name, R.id.dialog_alarm_type, R.id.dialog_alarm_remark));
		assertTrue(ringing());
		click(alarm, R.id.dialog_alarm_btn_send);
		assertEquals(".activity.SendPageActivity 1", next(alarm, "type"));

		saveAnniversary();
		alarm = fire(alarms(1).get(0));
		assertEquals("相识纪念 纪念日", texts(alarm, R.id.dialog_alarm_name, R.id.dialog_alarm_type));
		assertTrue(ringing());
		click(alarm, R.id.dialog_alarm_btn_send);
		assertEquals(".activity.SendPageActivity " + anniversary().getId(), next(alarm, "id"));

		saveCountdown();
		alarm = fire(alarms(2).get(0));
		assertEquals("考研 倒计时", texts(alarm, R.id.dialog_alarm_name, R.id.dialog_alarm_type));
		assertTrue(ringing());
		// Back stops the ringing and finishes the dialog.
		alarm.onBackPressed();
		assertFalse(ringing());
		assertTrue(alarm.isFinishing());
	}

	/** 那天的 10:00 */
	static Calendar at10(Calendar day) {
		// The five-argument GregorianCalendar constructor leaves seconds and milliseconds at zero,
		// so the result compares exactly with alarm times in milliseconds.
		return new GregorianCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 10, 0);
	}

	/** 存进表里的纪念日和倒计时，当天（正点）提醒 */
	long storeAnniversary(int dateType, Calendar date, int repeat) {
		// Rows go straight into the table, so no alarm exists for them until the time-change
		// broadcast makes the app schedule one.
		Anniversary a = new Anniversary();
		a.setContent("纪念");
		a.setDateType(dateType);
		a.setDate(date.getTime());
		a.setSendTime(date.getTime());
		a.setRegular(1);
		a.setRepeat(repeat);
		return new AnniversaryDAO(db).insertAnniversary(a);
	}

	long storeCountdown(int dateType, Calendar date, int repeat) {
		// Built like storeAnniversary but with no send time.
		Countdown c = new Countdown();
		c.setContent("倒计时");
		c.setDateType(dateType);
		c.setDate(date.getTime());
		c.setRegular(1);
		c.setRepeat(repeat);
		return new CountdownDAO(db).insertCountdown(c);
	}

	/** 设备时间改变后，这一行的提醒时刻 */
	long alarmOf(int type, long id) {
		// type selects the alarm kind and the match is by the saved "id" extra.
		for (ScheduledAlarm alarm : alarms(type))
			if (saved(alarm).getLongExtra("id", 0) == id)
				return at(alarm);
		// 0 means no alarm carries that id, so any comparison with a real time then fails.
		return 0;
	}

	void timeChanged() {
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		// idle() lets the broadcast be handled before the caller reads the alarms.
		idle();
	}

	/** 此后第一个农历十五（逢闰月可到下一个）的 10:00 */
	static void assertNextLunar15th(long at) {
		// The window is sixty days, 60 * 86400000L milliseconds, with the L keeping the product
		// from overflowing int; it allows a leap month to push the next lunar fifteenth past one
		// month.
		Calendar alarm = Calendar.getInstance();
		alarm.setTimeInMillis(at);
		long now = System.currentTimeMillis();
		assertTrue(alarm.getTime().toString(), at > now && at < now + 60 * 86400000L
				&& CalendarUtil.calToLunar(alarm).iDay == 15 && alarm.get(Calendar.HOUR_OF_DAY) == 10);
	}

	/** 三个多月前那个农历月的十五，10:00 */
	static Calendar lunar15thMonthsAgo() {
		Calendar back = Calendar.getInstance();
		// Going back 100 days lands in a lunar month whose fifteenth is at least about seventy
		// days past, so a repeat must move it forward.
		back.add(Calendar.DATE, -100);
		LunarDate lunar = CalendarUtil.calToLunar(back);
		lunar.iDay = 15;
		lunar.isLeap = false;
		return at10(CalendarUtil.lunarToCal(lunar));
	}

	@Test
	public void monthlyAnniversariesRingOnTheirNextDay() {
		// Both solar rows share tomorrow's day of month but lie in January and December of a past
		// year, so a monthly repeat must bring each to tomorrow at 10:00 whatever the month.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		int day = tomorrow.get(Calendar.DATE);
		long january = storeAnniversary(0, new GregorianCalendar(2012, Calendar.JANUARY, day, 10, 0), 1);
		long december = storeAnniversary(0, new GregorianCalendar(2012, Calendar.DECEMBER, day, 10, 0), 1);
		// The lunar row, dateType 1, must move to the next lunar fifteenth at 10:00.
		long lunar = storeAnniversary(1, lunar15thMonthsAgo(), 1);
		timeChanged();
		assertEquals(at10(tomorrow).getTimeInMillis(), alarmOf(1, january));
		assertEquals(at10(tomorrow).getTimeInMillis(), alarmOf(1, december));
		assertNextLunar15th(alarmOf(1, lunar));
	}

	@Test
	public void repeatingCountdownsFromAnEarlierYearRingAhead() {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		Calendar before = at10(tomorrow);
		// Only the year is moved back, keeping day and time, so daily, monthly and yearly repeats
		// all land on tomorrow at 10:00.
		before.set(Calendar.YEAR, 2020);
		// 按日、按月、按年
		long[] solar = {storeCountdown(0, before, 1), storeCountdown(0, before, 2), storeCountdown(0, before, 3)};
		long lunar = storeCountdown(1, lunar15thMonthsAgo(), 2);
		timeChanged();
		for (long id : solar)
			assertEquals(at10(tomorrow).getTimeInMillis(), alarmOf(2, id));
		assertNextLunar15th(alarmOf(2, lunar));
	}

	@Test
	public void timeChangeSetsTheRemindersAgain() {
		saveBirthday();
		saveAnniversary();
		saveCountdown();
		saveDuty(DAY, "背单词", 1, 0);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Every alarm set by the saves is cancelled through the shadow so that only the
		// time-change broadcast can recreate them; exactly one alarm per kind 0 to 3 shows each
		// row was rescheduled once.
		for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms())
			am.cancel(alarm.operation);
		timeChanged();
		for (int type = 0; type < 4; type++)
			assertEquals("type " + type, 1, alarms(type).size());
		// The rescheduled countdown alarm must still carry the countdown row's id.
		assertEquals(countdown().getId(), saved(alarms(2).get(0)).getLongExtra("id", 0));
	}
}
