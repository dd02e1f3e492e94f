/*
 * Exercises the duty editor, the template picker, voice input, the day list and the duty reminder
 * through their screens under Robolectric. Each test builds or edits duties through the page
 * widgets. It then checks the duty and template tables, the toasts for bad input, the
 * widget-refresh broadcast, the next screen started, and the type 3 alarm with its time and saved
 * row id.
 */
package com.zalvodor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.ListView;

import com.zalvodor.R;
import com.zalvodor.bean.Duty;
import com.zalvodor.localdatabase.DutyDAO;
import com.zalvodor.localdatabase.DutyDemoDAO;
import com.zalvodor.utils.CalendarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** 任务、模版、语音、当天任务页和任务提醒。 */
@RunWith(RobolectricTestRunner.class)
public class DutiesTest extends DutiesBase {

	@Test
	public void newDutyIsSavedWithItsReminder() {
		DutyPageActivity page = dutyPage(DAY);
		type(page, R.id.dutypage_edi_content, "背单词");
		click(page, R.id.dutypage_subject_seletor);
		item(1);// 英语
		// The extra options must be opened before the begin-time row can be clicked.
		click(page, R.id.dutypage_layout_more, R.id.dutypage_layout_begintime);
		pickTime(8, 0);
		click(page, R.id.dutypage_layout_endtime);
		pickTime(9, 30);
		click(page, R.id.dutypage_txt_remind);
		item(2);// 提前5分钟
		click(page, R.id.dutypage_txt_save);

		Duty duty = duties(DAY).get(0);
		// The stored remind value is the menu position picked, 2.
		assertEquals("背单词 英语 2 08:00", duty.getContent() + " " + duty.getSubject() + " " + duty.getRemind() + " "
				+ CalendarUtil.dateToStrOnlyHourAndMinute(duty.getBeginTime()));
		assertEquals(".activity.TodayPageActivity " + DAY, next(page, "date"));
		// The widget refresh must be the first broadcast sent after the save.
		assertEquals("update_widget_duty", shadowOf(app).getBroadcastIntents().get(0).getAction());
		ScheduledAlarm alarm = alarms(3).get(0);// 那天开始时间前5分钟，带新行的 id
		// Begin time 8:00 minus the five minutes chosen gives 7:55 on the duty's day.
		assertEquals(new GregorianCalendar(2030, Calendar.JUNE, 15, 7, 55).getTimeInMillis(), at(alarm));
		assertEquals(duty.getId(), saved(alarm).getLongExtra("id", 0));
	}

	@Test
	public void dailyDutyFromLastYearRemindsTomorrow() {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// The duty is dated late last year and repeats daily with an on-time reminder, so the only
		// alarm expected is tomorrow at 8:00, never the stored past day.
		String day = (Calendar.getInstance().get(Calendar.YEAR) - 1) + "-12-30";
		DutyPageActivity page = dutyPage(day);
		type(page, R.id.dutypage_edi_content, "背单词");
		click(page, R.id.dutypage_layout_more, R.id.dutypage_layout_begintime);
		pickTime(8, 0);
		click(page, R.id.dutypage_txt_remind);
		item(1);// 正点提醒
		click(page, R.id.dutypage_txt_repeat);
		item(1);// 按日重复
		click(page, R.id.dutypage_txt_save);
		assertEquals(new GregorianCalendar(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
				tomorrow.get(Calendar.DATE), 8, 0).getTimeInMillis(), at(alarms(3).get(0)));
	}

	@Test
	public void dutyChecksRefuseBadInput() {
		// Checks fire in order: empty content, begin after end, then a custom repeat range that
		// ends before it starts; none of them saves a row.
		DutyPageActivity page = dutyPage(DAY);
		click(page, R.id.dutypage_txt_save);
		assertEquals("您还没输入内容哦！", toast());
		type(page, R.id.dutypage_edi_content, "复习");
		click(page, R.id.dutypage_layout_more, R.id.dutypage_layout_begintime);
		pickTime(10, 0);
		click(page, R.id.dutypage_layout_endtime);
		pickTime(9, 0);
		click(page, R.id.dutypage_txt_save);
		assertEquals("亲，开始和结束时间写错了耶！", toast());
		click(page, R.id.dutypage_layout_endtime);
		pickTime(11, 0);
		click(page, R.id.dutypage_txt_repeat);
		item(3);// 自定义
		click(page, R.id.dutypage_txt_repeat_begintime);
		pickDate(false, 2030, 6, 20);
		click(page, R.id.dutypage_txt_repeat_endtime);
		pickDate(false, 2030, 6, 10);
		click(page, R.id.dutypage_txt_save);
		assertEquals("亲，重复的日期写错啦！", toast());
		assertEquals(0, new DutyDAO(db).getAllDuty().size());
		click(page, R.id.dutypage_title_calendar);// 标题的日期：按钮又是“今天”
		assertEquals("今天", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.datepick_button_today));
	}

	@Test
	public void templatesAreSavedPickedAndDeleted() {
		DutyPageActivity page = dutyPage(DAY);
		// Saving a template with empty content is refused before anything is stored.
		click(page, R.id.dutypage_demo_save);
		assertEquals("主人，内容还是空的哦！", toast());
		type(page, R.id.dutypage_edi_content, "做真题");
		click(page, R.id.dutypage_subject_seletor);
		item(2);// 数学
		click(page, R.id.dutypage_demo_save);
		assertEquals("模版添加成功", toast());

		type(page, R.id.dutypage_edi_content, "");
		click(page, R.id.dutypage_demo_use);
		// Using a template starts the picker for a result; the test opens that intent itself and
		// later hands the picker's result back with receiveResult.
		IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
		DutyDemoPageActivity demos = open(DutyDemoPageActivity.class, pick.intent);
		ListView contents = (ListView) demos.findViewById(R.id.dutydemopage_list_sms);
		assertEquals(0, contents.getAdapter().getCount());// 其它
		// Choosing category 2, the subject picked above, lists the new template, which is then
		// selected.
		shadowOf((ListView) demos.findViewById(R.id.dutydemopage_list_type)).performItemClick(2);
		shadowOf(contents).performItemClick(0);
		assertEquals(Activity.RESULT_OK, shadowOf(demos).getResultCode());
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(demos).getResultIntent());
		assertEquals("做真题 数学", texts(page, R.id.dutypage_edi_content, R.id.dutypage_txt_subject));
		type(page, R.id.dutypage_edi_content, "做真题两套");
		// Saving after loading a template updates it rather than adding another, so the table
		// keeps one template with the new text.
		click(page, R.id.dutypage_demo_save);
		assertEquals("模版更新成功", toast());
		assertEquals("做真题两套", new DutyDemoDAO(db).getAllDutyDemo().get(0).getContent());

		demos = open(DutyDemoPageActivity.class, new Intent());
		contents = (ListView) demos.findViewById(R.id.dutydemopage_list_sms);
		shadowOf((ListView) demos.findViewById(R.id.dutydemopage_list_type)).performItemClick(2);
		// The long-click listener must return true, consuming the event; idle() lets its menu
		// appear so entry 0 can delete after confirmation.
		assertTrue(contents.getOnItemLongClickListener().onItemLongClick(contents, contents.getAdapter().getView(0, null, contents), 0, 0));
		idle();
		item(0);// 删除
		confirm();
		assertEquals(0, contents.getAdapter().getCount());
		assertEquals(0, new DutyDemoDAO(db).getAllDutyDemo().size());
	}

	@Test
	public void voiceFillsTheContentOrOffersTheRecognizer() {
		DutyPageActivity page = dutyPage(DAY);
		click(page, R.id.dutypage_btn_speak);
		IntentForResult voice = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
		// The first recognizer result becomes the duty content.
		shadowOf(page).receiveResult(voice.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("背三十个单词"))));
		assertEquals("背三十个单词", texts(page, R.id.dutypage_edi_content));

		// With activity checking on, starting the recognizer finds no handler, so the page offers
		// a download dialog; checking is switched off before confirming so the browser intent can
		// start.
		shadowOf(app).checkActivities(true);// 没有语音识别
		click(page, R.id.dutypage_btn_speak);
		assertEquals("主人，您需要安装谷歌语音才能使用哦，现在就去下载吗？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		shadowOf(app).checkActivities(false);
		confirm();
		assertEquals("http://as.baidu.com/fwpyq", shadowOf(page).getNextStartedActivity().getDataString());
	}

	@Test
	public void dayPageListsFinishesDeletesAndEdits() {
		// One one-off duty on DAY, one daily duty from an earlier day and one on the next day;
		// only the first two belong on DAY's list.
		saveDuty(DAY, "一次", 0, 0);
		saveDuty("2030-06-10", "每天", 0, 1);
		saveDuty("2030-06-16", "明天", 0, 0);
		shadowOf(app).clearBroadcastIntents();
		TodayPageActivity page = open(TodayPageActivity.class, new Intent().putExtra("from", 0).putExtra("date", DAY));
		ListView list = (ListView) page.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("一次 未完成", texts(list.getAdapter().getView(0, null, list), R.id.item_duty_txt_content, R.id.item_duty_finished));
		shadowOf(list).performItemClick(0);
		item(2);// 完成
		assertEquals("已完成", texts(list.getAdapter().getView(0, null, list), R.id.item_duty_finished));
		assertTrue(duties(DAY).get(0).getFinished());

		// Row 1 is the daily duty; deleting it leaves one row and sends the widget refresh, the
		// first broadcast since the clear above.
		shadowOf(list).performItemClick(1);
		item(1);// 删除
		confirm();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("一次", duties(DAY).get(0).getContent());
		assertEquals("update_widget_duty", shadowOf(app).getBroadcastIntents().get(0).getAction());

		shadowOf(list).performItemClick(0);
		item(0);// 编辑
		DutyPageActivity edit = open(DutyPageActivity.class, shadowOf(page).getNextStartedActivity());
		assertEquals("一次", texts(edit, R.id.dutypage_edi_content));
		type(edit, R.id.dutypage_edi_content, "一次改");
		click(edit, R.id.dutypage_txt_save);
		// Two rows remain, the edited duty and the next day's, so the edit updated in place.
		assertEquals(2, new DutyDAO(db).getAllDuty().size());
		assertEquals("一次改", duties(DAY).get(0).getContent());

		page = open(TodayPageActivity.class, new Intent().putExtra("from", 0).putExtra("date", DAY));
		// Picking another date restarts the page for that date, and the back button returns to the
		// home page.
		click(page, R.id.todaypage_title_calendar);
		pickDate(false, 2030, 6, 16);
		assertEquals(".activity.TodayPageActivity 2030-06-16", next(page, "date"));
		page = open(TodayPageActivity.class, new Intent().putExtra("from", 0).putExtra("date", DAY));
		click(page, R.id.todaypage_btnback);
		assertEquals(HomePageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dutyReminderShowsTheDutyAndRings() throws Exception {
		saveDuty(DAY, "看一章马原", 1, 1);
		// Firing the type 3 alarm opens the duty dialog, which rings, and its OK button finishes
		// it.
		Activity alarm = fire(alarms(3).get(0));
		assertEquals(AlarmDutyPageActivity.class, alarm.getClass());
		assertEquals("看一章马原 任务", texts(alarm, R.id.dialog_alarm_name, R.id.dialog_alarm_type));
		assertTrue(ringing());
		click(alarm, R.id.dialog_alarm_btn_ok);
		assertTrue(alarm.isFinishing());
	}
}
