/*
 * Runs the four home-screen widget providers against a host shadow that posts each component
 * update to every instance on the main looper, and reads the host's rendered views by id. add
 * creates a widget; for providers with their own timer thread, it first waits for an update from
 * that thread, then idles. text, tap and send read a cell, click one, or broadcast the app's own
 * refresh actions, and the last two idle afterwards so the posted updates land. What each widget
 * shows is driven by Setting_file preferences, so tests set those first and then send a refresh.
 * Expected values are recomputed from today's date and CalendarUtil.
 */
package com.zalvodor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zalvodor.R;
import com.zalvodor.activity.DutyPageActivity;
import com.zalvodor.activity.TodayPageActivity;
import com.zalvodor.activity.WelcomePageActivity;
import com.zalvodor.bean.Duty;
import com.zalvodor.localdatabase.DutyDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.utils.CalendarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

/** 四个桌面小部件：由宿主的更新启动，收到应用自己的广播重画，按钮翻页、打开页面。 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.Host.class)
public class WidgetsTest {

	/** 宿主：按组件更新（小部件都这样调用）送到该组件的每个实例，像系统那样排到主线程上。 */
	@Implements(AppWidgetManager.class)
	public static class Host extends ShadowAppWidgetManager {
		/**
		 * Counts updates made off the main looper. It is volatile because a timer thread writes it
		 * while the test thread polls it in add.
		 */
		static volatile int fromTimer;

		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// The update is posted rather than applied at once, so callers must idle the main
			// looper before reading views.
			new Handler(Looper.getMainLooper()).post(() -> updateAppWidget(getAppWidgetIds(provider), views));
			if (Looper.myLooper() != Looper.getMainLooper())
				fromTimer++;
		}
	}

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(ctx));
	private int id;

	private void add(Class<? extends AppWidgetProvider> provider, int layout, boolean timer) throws Exception {
		Host.fromTimer = 0;
		// When timer is set, polls every 10 ms for up to 500 rounds, about five seconds, until the
		// first update from the timer thread is counted.
		id = host.createWidget(provider, layout);
		for (int i = 0; timer && Host.fromTimer == 0 && i < 500; i++)
			Thread.sleep(10);// 倒计时的定时器在自己的线程上立刻重发一次
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View view(int viewId) {
		return host.getViewFor(id).findViewById(viewId);
	}

	private String text(int viewId) {
		return ((TextView) view(viewId)).getText().toString();
	}

	private void tap(int viewId) {
		view(viewId).performClick();
		idle();
	}

	private void send(String action) {
		ctx.sendBroadcast(new Intent(action));
		idle();
	}

	private void set(String key, Object value) {
		if (value instanceof String)
			ctx.getSharedPreferences("Setting_file", Context.MODE_PRIVATE).edit().putString(key, (String) value).commit();
		else
			ctx.getSharedPreferences("Setting_file", Context.MODE_PRIVATE).edit().putInt(key, (Integer) value).commit();
	}

	/** 宿主按时发给该小部件的更新（带它的 id），每次由新的实例接收。 */
	private void update(AppWidgetProvider provider, int widgetId) {
		// Each call delivers the update broadcast to the provider instance passed in; tests pass a
		// new one each time.
		provider.onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
		idle();
	}

	private static long timerThreads() {
		// java.util.Timer names its threads Timer-N by default, so this counts the live timers in
		// the JVM.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	private Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** 已过的考试日按下一年的同一天算。 */
	private static long daysLeft(LocalDate day, LocalDate finalDay) {
		// Example: for day 2015-03-01 and final day 2014-01-03, next is 2015-01-03. That is before
		// day, so the count runs to 2016-01-03, giving 308.
		LocalDate next = finalDay.withYear(day.getYear());
		return ChronoUnit.DAYS.between(day, next.isBefore(day) ? next.plusYears(1) : next);
	}

	@Test
	public void calendarShowsMonthLabelsAndDaysLeftOpensAppAndRedrawsOnFinalDay() throws Exception {
		LocalDate today = LocalDate.now(), first = today.withDayOfMonth(1);
		set("FinalDay", today.toString());// 本月此后的日子，考试日已过
		add(WidgetCalendar.class, R.layout.widget_calendar42, false);// 它的定时器发广播，在主线程上重画
		assertEquals(String.format("%d年%02d月", today.getYear(), today.getMonthValue()), text(R.id.widget_textView_title));
		assertEquals("0天", text(R.id.widget_bottom_restday));
		// getDayOfWeek numbers Monday 1 to Sunday 7, so modulo 7 gives the column of the 1st in a
		// Sunday-first week.
		int offset = first.getDayOfWeek().getValue() % 7;// 周日开头
		// The 1 passed to getPageDates is Calendar.SUNDAY, matching the offset above.
		List<Vector<Object>> labels = CalendarUtil.getPageSpecialDates(ctx,
				CalendarUtil.getPageDates(new GregorianCalendar(today.getYear(), today.getMonthValue() - 1, 1), 1));
		// Indexed by label type: 1 is a lunar festival, 2 a solar festival, 3 a solar term. Type 0
		// is not checked.
		int[] colors = {0, R.color.widget_txt_lunarFes, R.color.widget_txt_solorFes, R.color.widget_txt_jieqi};
		for (int d = 1; d <= today.lengthOfMonth(); d++) {
			int i = offset + d - 1;
			assertEquals("" + d, text(WidgetID.solardays[i]));
			assertEquals(labels.get(i).lastElement(), text(WidgetID.lunardays[i]));
			int type = (Integer) labels.get(i).firstElement();
			if (type > 0)
				assertEquals(ctx.getColor(colors[type]), ((TextView) view(WidgetID.lunardays[i])).getCurrentTextColor());
			// With today as the final day, earlier days of the month count forward to today, today
			// is 0, and later days roll to the same date next year.
			assertEquals(daysLeft(first.plusDays(d - 1), today) + "天", text(WidgetID.restdays[i]));
		}
		if (offset > 0)
			assertEquals("", text(WidgetID.solardays[offset - 1]));// 上月的格子空着

		set("FinalDay", today.plusDays(30).toString());// 首页选了新的考试日
		send("update_widget_calendar");
		assertEquals("30天", text(R.id.widget_bottom_restday));
		host.reconstructWidgetViewAsIfPhoneWasRotated(id);// 宿主按最后的视图重建
		// Tapping the rebuilt view checks that the click target survives the reconstruction.
		tap(R.id.widget_layout0);
		assertEquals(WelcomePageActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void countdownShowsDaysToFinalDay() throws Exception {
		LocalDate today = LocalDate.now();
		// The timer flag makes add wait for the countdown's own timer update before views are
		// read.
		add(WidgetDaoShu.class, R.layout.widget_daoshu, true);// 没存过考试日：2015-01-03，已过
		assertEquals("2015-01-03", text(R.id.widget_daoshu_finalday));
		assertEquals("" + daysLeft(today, LocalDate.of(2015, 1, 3)), text(R.id.widget_daoshu_days));

		set("FinalDay", today.plusDays(100).toString());
		send("update_widget_daoshu");
		assertEquals("100", text(R.id.widget_daoshu_days));
		assertEquals(today.plusDays(100).toString(), text(R.id.widget_daoshu_finalday));
		host.reconstructWidgetViewAsIfPhoneWasRotated(id);
		tap(R.id.widget_daoshu_layout);
		assertEquals(WelcomePageActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void calendarDailyResetRedrawsForTheDay() throws Exception {
		LocalDate today = LocalDate.now();
		set("FinalDay", today.toString());
		add(WidgetCalendar.class, R.layout.widget_calendar42, false);
		set("FinalDay", today.plusDays(30).toString());// 到零点时剩余天数已不同
		// MyTime is an inner class, so it needs an outer WidgetCalendar. run is called directly
		// instead of waiting for midnight, and its update is posted, hence the idle that follows.
		new WidgetCalendar().new MyTime(ctx, AppWidgetManager.getInstance(ctx),
				new RemoteViews(ctx.getPackageName(), R.layout.widget_calendar42),
				new ComponentName(ctx, WidgetCalendar.class)).run();// 零点的重置
		idle();
		assertEquals("30天", text(R.id.widget_bottom_restday));
	}

	@Test
	public void hostUpdatesKeepOneTimerThreadEach() throws Exception {
		add(WidgetCalendar.class, R.layout.widget_calendar42, false);
		int calendar = id;
		add(WidgetDaoShu.class, R.layout.widget_daoshu, false);
		// Counted after both widgets exist, so any extra timer started by the two host updates
		// would raise the count.
		long threads = timerThreads();
		update(new WidgetCalendar(), calendar);
		update(new WidgetDaoShu(), id);
		assertEquals(threads, timerThreads());
	}

	private static void duty(DutyDAO dao, String subject, int day) {
		// Month 2 is March, and every date field is the same 09:30 instant on the given day.
		Date date = new GregorianCalendar(2014, 2, day, 9, 30).getTime();
		Duty duty = new Duty();
		duty.setSubject(subject);
		duty.setContent(subject + "!");
		duty.setDate(date);
		duty.setBeginTime(date);
		duty.setEndTime(date);
		duty.setRepeat_begin_date(date);
		duty.setRepeat_end_date(date);
		duty.setFinishDate(date);
		dao.insertDuty(duty);
	}

	private void assertDuties(String bottom, String... subjects) {
		assertEquals(bottom, text(R.id.widget_duty_txt_bottom));
		for (int i = 0; i < 6; i++) {
			// Unused cells must show a single space, not an empty string.
			assertEquals(i < subjects.length ? subjects[i] : " ", text(WidgetID.dutyType[i]));
			assertEquals(i < subjects.length ? subjects[i] + "!" : " ", text(WidgetID.dutyContent[i]));
		}
	}

	@Test
	public void dutyShowsSixAPageAndPagesAcrossDays() throws Exception {
		MyDataBaseAdapter db = new MyDataBaseAdapter(ctx);
		db.openDatabase();
		DutyDAO dao = new DutyDAO(db);
		// Seven duties on the 10th fill one page of six and a second page of one; the 11th holds
		// one.
		for (int i = 1; i <= 7; i++)
			duty(dao, "d" + i, 10);
		duty(dao, "e1", 11);
		set("DutyDate", "2014-03-10");
		add(WidgetDuty.class, R.layout.widget_duty, false);
		assertDuties("2014-03-10   1/2", "d1", "d2", "d3", "d4", "d5", "d6");
		tap(R.id.widget_duty_right);
		assertDuties("2014-03-10   2/2", "d7");
		tap(R.id.widget_duty_right);// 最后一页再往右：下一天
		assertDuties("2014-03-11   1/1", "e1");
		tap(R.id.widget_duty_left);// 第一页再往左：前一天的最后一页
		assertDuties("2014-03-10   2/2", "d7");

		// d8 joins the second page for the 10th, and the widget stays on the page it was showing.
		duty(dao, "d8", 10);// 待办页保存后发广播
		send("update_widget_duty");
		assertDuties("2014-03-10   2/2", "d7", "d8");

		tap(R.id.widget_duty_btn_add);
		Intent intent = started();
		assertEquals(DutyPageActivity.class.getName(), intent.getComponent().getClassName());
		// The add button and the content area start their pages with different from values, 3 and
		// 1.
		assertEquals(3, intent.getIntExtra("from", 0));
		tap(R.id.widget_duty_contentlayout);
		intent = started();
		assertEquals(TodayPageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("from", 0));
	}

	private void assertWords(String bottom, int wordNum, String... words) {
		assertEquals(bottom, text(R.id.widget_enword_txt_bottom));
		for (int i = 0; i < wordNum; i++)
			assertEquals(i < words.length ? words[i] : " ", text(WidgetID.ens[i]));
		// Cell ids past wordNum are absent, so after a word-count change the widget has switched
		// to a layout with exactly that many cells.
		if (wordNum < 10)
			assertNull(view(WidgetID.ens[wordNum]));// 每页几个词就用几个格子的布局
	}

	@Test
	public void wordShowsShippedListPagesAcrossListsAndWordsPerPage() throws Exception {
		// List 1 of the shipped data has 12 words, two pages of ten, and paging left from list 1
		// wraps to list 50.
		add(WidgetEnWord.class, R.layout.widget_enword_10, false);// 第一个实例：复制随包的数据库
		assertWords("list  1    1/2", 10, "abandon", "abide", "abnormal", "abolish", "abrupt", "absorb", "abstract",
				"absurd", "abundant", "academic");
		assertEquals("v. 放弃", text(WidgetID.chs[0]));
		tap(R.id.widget_enword_right);
		assertWords("list  1    2/2", 10, "accelerate", "access");
		tap(R.id.widget_enword_right);// 最后一页再往右：下一个 list
		assertWords("list  2    1/2", 10, "accommodate", "accompany", "accomplish", "accumulate", "accurate", "accuse",
				"acknowledge", "acquire", "adapt", "adequate");
		tap(R.id.widget_enword_left);// 回到上一个 list 的最后一页
		tap(R.id.widget_enword_left);
		tap(R.id.widget_enword_left);// list 1 之前是 list 50
		assertWords("list  50    2/2", 10, "zeal", "zone");

		MyDataBaseAdapter db = new MyDataBaseAdapter(ctx);
		db.openDatabase();
		// Nine more list 1 words make 21: three pages of ten, or five pages of five.
		for (int i = 1; i <= 9; i++) {
			ContentValues row = new ContentValues();
			row.put("en", "w" + i);
			row.put("ch", "c" + i);
			row.put("list", 1);
			db.insertData("neweastword", row);
		}
		AppWidgetProvider word = new WidgetEnWord();
		// A second enable must leave the inserted rows in place, which the 1/3 page count below
		// confirms.
		word.onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));// 再放一个：不再覆盖数据库
		idle();

		set("List", 1);// 首页选 list 和页
		set("Page", 0);
		send("update_widget_enword_list");
		assertWords("list  1    1/3", 10, "abandon", "abide", "abnormal", "abolish", "abrupt", "absorb", "abstract",
				"absurd", "abundant", "academic");
		set("WordNum", 5);// 首页改每页词数，页回到 0
		set("Page", 0);
		send("updateWordNum");
		assertWords("list  1    1/5", 5, "abandon", "abide", "abnormal", "abolish", "abrupt");
		set("Page", 3);
		send("update_widget_enword_list");
		// Page index 3 holds words 16 to 20. The 12 shipped words and w1 to w3 come first, so
		// those are w4 to w8.
		assertWords("list  1    4/5", 5, "w4", "w5", "w6", "w7", "w8");
		tap(R.id.widget_enword_right);
		assertWords("list  1    5/5", 5, "w9");
		tap(R.id.widget_enword_right);
		// From the last page of list 1, right moves to the first page of list 2 at the new size of
		// five.
		assertWords("list  2    1/3", 5, "accommodate", "accompany", "accomplish", "accumulate", "accurate");
		tap(R.id.widget_enword_left);// 回到上一个 list 的最后一页
		assertWords("list  1    5/5", 5, "w9");
	}
}
