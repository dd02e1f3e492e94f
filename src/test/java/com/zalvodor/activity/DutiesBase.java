/*
 * Shared setup and helpers for the duty and day tests: each test gets an open database and a list
 * that collects every fake MediaPlayer created. Helpers click views and run the main looper after
 * each click, answer the latest alert, date and time dialogs, hand contact results back, and
 * select AlarmManager alarms by the extras of their saved intents. fire sends an alarm's
 * PendingIntent and opens the activity it started, so a test can check the reminder page and
 * whether its sound plays.
 */
package com.zalvodor.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalvodor.R;
import com.zalvodor.bean.Duty;
import com.zalvodor.localdatabase.DutyDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.widget.DatePickerDialog;
import com.zalvodor.widget.TimePickerDialog;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** 任务与日子两组测试共用：开页面、点选对话框、取闹钟、让闹钟响。 */
abstract class DutiesBase {
	static final String DAY = "2030-06-15";
	final Application app = RuntimeEnvironment.getApplication();
	final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	MyDataBaseAdapter db;

	@Before
	public void setUp() {
		db = new MyDataBaseAdapter(app);
		db.openDatabase();
		// Every media source gets an empty MediaInfo so players accept any source, and each
		// created player's shadow is recorded so ringing() can check the latest one.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	<T extends Activity> T open(Class<T> c, Intent intent) {
		// setClass fills in the component, so callers pass an Intent that carries only extras.
		return Robolectric.buildActivity(c, intent.setClass(app, c)).setup().get();
	}

	static void click(Activity a, int... ids) {
		for (int id : ids) {
			a.findViewById(id).performClick();
			// The looper runs after each click, so the dialogs and posted work from one click
			// exist before the next click.
			idle();
		}
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** 这些 TextView 的字，以空格相连 */
	static String texts(View v, int... ids) {
		StringBuilder s = new StringBuilder();
		// The texts are joined with a single space, with none before the first.
		for (int id : ids)
			s.append(s.length() > 0 ? " " : "").append(((TextView) v.findViewById(id)).getText());
		return s.toString();
	}

	static String texts(Activity a, int... ids) {
		return texts(a.getWindow().getDecorView(), ids);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 页面启动的下一页和它的一项 extra */
	static String next(Activity a, String key) {
		Intent next = shadowOf(a).getNextStartedActivity();
		// The short class name and the extra's value come back in one string, so a single
		// assertEquals checks both.
		return next.getComponent().getShortClassName() + " " + next.getExtras().get(key);
	}

	static void item(int i) {
		// Clicks item i in the latest alert's list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
		idle();
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static NumberPicker wheel(View v, int id) {
		return (NumberPicker) v.findViewById(id);
	}

	static void pickTime(int h, int m) {
		View v = ((TimePickerDialog) ShadowDialog.getLatestDialog()).getCustomView();
		wheel(v, R.id.wheelview_hour).setValue(h);
		wheel(v, R.id.wheelview_minute).setValue(m);
		// Values are set straight on the wheels, which fires no change listener, and then OK is
		// clicked.
		v.findViewById(R.id.timepick_btn_ok).performClick();
	}

	/** 在最近打开的日期对话框上选定，返回它的公历日期。农历时 y 为今年之后第几年，m 为月滚轮的位置。 */
	static Calendar pickDate(boolean lunar, int y, int m, int d) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		View v = dialog.getCustomView();
		// Checking the box first switches the dialog to lunar mode through its listener, and
		// today's lunar year is then added to y.
		if (lunar) {
			((CheckBox) v.findViewById(R.id.dialog_lunar_check)).setChecked(true);
			y += CalendarUtil.calToLunar(Calendar.getInstance()).iYear;
		}
		wheel(v, R.id.wheelview_year).setValue(y);
		// setValue on a wheel does not call the dialog's listener, so onValueChange is called by
		// hand after the year and again after the month, rebuilding the month and day ranges in
		// that order.
		dialog.onValueChange(null, 0, 0);
		wheel(v, R.id.wheelview_month).setValue(m);
		dialog.onValueChange(null, 0, 0);
		wheel(v, R.id.wheelview_day).setValue(d);
		Calendar picked = dialog.getPickedCalendar();
		v.findViewById(R.id.datepick_button_ok).performClick();
		idle();
		return picked;
	}

	/** 选今天之后（负数为之前）第 days 天 */
	static Calendar pickDay(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		// Calendar months are 0-based and the wheel's are 1-based, hence the plus one.
		return pickDate(false, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}

	/** 点开联系人页，把它的结果交回页面 */
	static void pickContact(Activity page, int id, Intent result) {
		click(page, id);
		// The activity started for a result is answered with RESULT_OK and the given intent, as a
		// contact picker would answer.
		IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, result);
	}

	/** 某类提醒的闹钟（type 0..3），-1 为短信闹钟 */
	List<ScheduledAlarm> alarms(int type) {
		List<ScheduledAlarm> list = new ArrayList<ScheduledAlarm>();
		for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			// Type -1 selects alarms whose saved intent has a sendId extra. Any other type is
			// matched against the type extra, which defaults to -1 when absent and so never
			// matches 0..3.
			if (type == -1 ? saved(a).hasExtra("sendId") : saved(a).getIntExtra("type", -1) == type)
				list.add(a);
		}
		return list;
	}

	static Intent saved(ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent();
	}

	/** 闹钟时刻，略去秒以下 */
	static long at(ScheduledAlarm alarm) {
		// Drops seconds and milliseconds, e.g. 125000 ms becomes 120000.
		return alarm.triggerAtTime - alarm.triggerAtTime % 60000;
	}

	/** 闹钟响：广播到 AlarmReceiver，打开它启动的提醒页 */
	Activity fire(ScheduledAlarm alarm) throws Exception {
		// Sending the PendingIntent delivers the broadcast, and idling runs the receiver, whose
		// started activity is then read from the application.
		alarm.operation.send();
		idle();
		Intent page = shadowOf(app).getNextStartedActivity();
		// An activity started from a receiver's context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return open(Class.forName(page.getComponent().getClassName()).asSubclass(Activity.class), page);
	}

	boolean ringing() {
		// Only the most recently created player is checked, and this throws if no player has been
		// created.
		return players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED;
	}

	DutyPageActivity dutyPage(String date) {
		return open(DutyPageActivity.class, new Intent().putExtra("from", 2).putExtra("date", date).putExtra("id", 0));
	}

	/** 在任务页存一条任务 */
	void saveDuty(String date, String content, int remind, int repeat) {
		DutyPageActivity page = dutyPage(date);
		type(page, R.id.dutypage_edi_content, content);
		// The more section is opened before the remind field is clicked, and remind and repeat are
		// chosen by their position in the lists.
		click(page, R.id.dutypage_layout_more, R.id.dutypage_txt_remind);
		item(remind);
		click(page, R.id.dutypage_txt_repeat);
		item(repeat);
		click(page, R.id.dutypage_txt_save);
	}

	List<Duty> duties(String date) {
		// Reads the day's duties straight from the database opened in setUp rather than through
		// any page.
		return new DutyDAO(db).getTodayDuty(CalendarUtil.strToDate(date));
	}
}
