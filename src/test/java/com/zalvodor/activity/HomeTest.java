/*
 * Runs the launcher and Home under Robolectric against a local content server that is started once
 * for the class from stub files. Each test points the app at that server through the server.url
 * system property; noServer points it at a port with nothing behind it to make fetches fail.
 * launch runs the welcome page and builds whatever page it starts, so the FirstUse and VersionCode
 * preferences choose between the tutorial and Home, and homeController presets them for Home.
 * Background fetches are awaited by sleeping and draining the main looper in turns. Home's popups
 * are reached by reflection on its fields.
 */
package com.zalvodor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalvodor.R;
import com.zalvodor.ad.AppWall;
import com.zalvodor.http.HttpGetDataUtil;
import com.zalvodor.localdatabase.EnSentenceDAO;
import com.zalvodor.localdatabase.EnTranslateDAO;
import com.zalvodor.localdatabase.HistoryDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.localdatabase.PoMztDAO;
import com.zalvodor.server.ContentServer;
import com.zalvodor.utils.CalendarUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** Start and home: the launcher, the tutorial and what a user does on Home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Shared by every test in the class; it is started and stopped by the class-level hooks.
	 */
	private static HttpServer server;
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("Setting_file", Context.MODE_PRIVATE);

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port, and useServer reads the real port back for
		// each test.
		server = ContentServer.start(0, Paths.get("stubs/server/data"));
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
		// Cleared so that test classes run later in the same JVM do not inherit the address.
		System.clearProperty("server.url");
	}

	@Before
	public void useServer() {
		// Set again before each test because noServer overwrites it partway through a test.
		System.setProperty("server.url", "http://localhost:" + server.getAddress().getPort());
	}

	private static void noServer() {
		// The stub server is never on port 1, so fetches fail instead of reaching it.
		System.setProperty("server.url", "http://localhost:1");
	}

	/** Taps the launcher and starts the page it leads to. */
	private ActivityController<? extends Activity> launch() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
		// The welcome page finishes itself after starting the next page.
		assertTrue(welcome.isFinishing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// The class name in the started intent decides what to build, and the intent is passed on
		// so its extras arrive.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup();
	}

	/** A later launch: Home. */
	@SuppressWarnings("unchecked")
	private ActivityController<HomePageActivity> homeController() throws Exception {
		// commit writes synchronously, so the welcome page built next already reads FirstUse false
		// and VersionCode 7 and routes to Home; a value of 6 or lower routes to the tutorial
		// instead, as the first test shows.
		prefs.edit().putBoolean("FirstUse", false).putInt("VersionCode", 7).commit();
		return (ActivityController<HomePageActivity>) launch();
	}

	private HomePageActivity home() throws Exception {
		return homeController().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a background fetch to post its result. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// At most 100 rounds of 50 ms, about five seconds. On timeout it returns quietly and
		// leaves the failure to the caller's next assertion.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static void click(Activity a, int id) {
		click(a.getWindow().getDecorView(), id);
	}

	private static void click(Dialog d, int id) {
		click(d.getWindow().getDecorView(), id);
	}

	/** The action of the broadcast sent last but back. */
	private String sent(int back) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// back counts from the end: 0 is the newest broadcast and 1 the one sent before it.
		return sent.get(sent.size() - 1 - back).getAction();
	}

	private static String today() {
		// Uses the app's own date formatter, so the string matches the keys the pages and DAOs
		// use.
		return CalendarUtil.calToString(Calendar.getInstance());
	}

	private static void click(View v, int id) {
		assertTrue(v.findViewById(id).performClick());
	}

	private static PopupWindow popup(HomePageActivity home, String name) throws Exception {
		// The popups are private fields, so the name passed in must match the field in
		// HomePageActivity exactly.
		Field f = HomePageActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		return (PopupWindow) f.get(home);
	}

	private static NumberPicker wheel(Dialog d, int id) {
		return (NumberPicker) d.findViewById(id);
	}

	private Intent next(Activity a, Class<?> page) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(page.getName(), i.getComponent().getClassName());
		return i;
	}

	private Intent chosen(Activity a) {
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** The calendar page that shows the month: its middle cells lie in that month. */
	private static GridView gridOf(ViewPager pager, int month) {
		// Only pages the pager has already created are searched, and null comes back when none
		// shows the month. Cell 14 opens the third row: a month starting at cell 6 puts its day 9
		// there, and one starting at cell 0 puts day 15 there.
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView g = (GridView) pager.getChildAt(i);
			if (((Calendar) g.getItemAtPosition(14)).get(Calendar.MONTH) == month) {
				return g;
			}
		}
		return null;
	}

	private static void tap(View grid, View cell) {
		// Coordinates are the cell's centre relative to the grid, since getLeft and getTop are
		// relative to the parent.
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the shared down time, far inside the long-press timeout,
		// so the grid sees a plain tap.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void firstLaunchCopiesTheDatabaseAndShowsTheTutorialThenLaterLaunchesOpenHome() throws Exception {
		Activity teach = launch().get();
		assertTrue(teach instanceof TeachPageActivity);
		// The tutorial opened by the launcher carries "first" set to true.
		assertTrue(teach.getIntent().getBooleanExtra("first", false));
		assertFalse(prefs.getBoolean("FirstUse", true));
		// The first launch records the current version code, 7.
		assertEquals(7, prefs.getInt("VersionCode", 0));
		MyDataBaseAdapter db = new MyDataBaseAdapter(app);
		db.openDatabase();
		assertFalse(db.databaseEmpty());// the shipped theme rows
		assertTrue(launch().get() instanceof HomePageActivity);
		// an upgrade from version 6 or older shows the tutorial again
		prefs.edit().putInt("VersionCode", 6).commit();
		assertTrue(launch().get() instanceof TeachPageActivity);
	}

	@Test
	public void tutorialShowsSevenPicturesAndItsLastButtonOpensHome() throws Exception {
		Activity teach = launch().get();
		ViewPager pager = teach.findViewById(R.id.teachpage_viewpager);
		View button = teach.findViewById(R.id.teachpage_btn);
		assertEquals(7, pager.getAdapter().getCount());
		// The enter button stays hidden until the last of the seven pages, index 6, is current.
		assertEquals(View.GONE, button.getVisibility());
		pager.setCurrentItem(6);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		next(teach, HomePageActivity.class);
		assertTrue(teach.isFinishing());
	}

	@Test
	@Config(qualifiers = "h800dp")// room for six rows
	public void calendarPicksAMonthSwipesAndTheTappedDayOpensItsPage() throws Exception {
		HomePageActivity home = home();
		TextView title = home.findViewById(R.id.homepage_title_calender);
		title.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The wheels take a 1-based month, and the title then shows the month zero-padded.
		wheel(dialog, R.id.wheelview_year).setValue(2014);
		wheel(dialog, R.id.wheelview_month).setValue(7);
		wheel(dialog, R.id.wheelview_day).setValue(1);
		click(dialog, R.id.datepick_button_ok);
		assertEquals("2014年07月", title.getText().toString());
		ViewPager pager = home.findViewById(R.id.homepage_viewpager);
		pager.setCurrentItem(2);// swipe to August, which has six rows where July has five
		idle();
		assertEquals("2014年08月", title.getText().toString());
		GridView august = gridOf(pager, Calendar.AUGUST);
		// 42 cells make six rows of seven.
		assertEquals(42, august.getCount());
		// Cells outside the shown month leave the solar day empty.
		assertEquals("", text(august.getChildAt(0), R.id.txt_solarday));// 27 July
		View qixi = august.getChildAt(6);// 2 August 2014, 七夕, a Saturday
		assertEquals("2", text(qixi, R.id.txt_solarday));
		assertEquals("七夕节", text(qixi, R.id.txt_lunarday));
		assertEquals(app.getResources().getColor(R.color.homepage_txt_lunarFes),
				((TextView) qixi.findViewById(R.id.txt_lunarday)).getCurrentTextColor());
		assertEquals(app.getResources().getColor(R.color.text_6),
				((TextView) qixi.findViewById(R.id.txt_solarday)).getCurrentTextColor());
		// Cell 35 is 5 × 7, the first cell of the sixth row. Since cell 6 is a Saturday, it is a
		// Sunday. Rows start on Sunday, and the h800dp qualifier leaves room for this row to be
		// laid out and tapped.
		tap(august, august.getChildAt(35));// Sunday 31 August, in the sixth row July lacks
		Intent day = next(home, TodayPageActivity.class);
		assertEquals("2014-08-31", day.getStringExtra("date"));
		// from is 0 for a calendar tap, while the add menu sends 1 for the same kind of page.
		assertEquals(0, day.getIntExtra("from", -1));
		title.performClick();
		// The today button returns the title to the current month.
		click(ShadowDialog.getLatestDialog(), R.id.datepick_button_today);
		Calendar now = Calendar.getInstance();
		assertEquals(String.format("%d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1),
				title.getText().toString());
	}

	@Test
	public void homeShowsTheMottoOfTheDayAndKeepsIt() throws Exception {
		TextView motto = home().findViewById(R.id.homepage_motto);
		await(() -> motto.getText().length() > 0);
		// The expected motto is fetched directly from the stub server for today's date.
		String expected = HttpGetDataUtil.getMotto(today(), app).getContent();
		assertEquals(expected, motto.getText().toString());
		// With the server unreachable a new Home still shows the same motto, so the first fetch
		// must have stored it.
		noServer();
		assertEquals(expected, text(home(), R.id.homepage_motto));
	}

	@Test
	public void aMottoArrivingWhileHomeIsAwayIsStillKept() throws Exception {
		// The latch is released only after Home is paused and stopped, so the fetch completes
		// while Home is in the background.
		CountDownLatch hold = DailyPagesTest.hold(server);
		ActivityController<HomePageActivity> c = homeController();
		c.pause().stop();
		hold.countDown();
		TextView motto = c.get().findViewById(R.id.homepage_motto);
		// The condition is > 1 and not > 0 because a single space is what a failed fetch shows,
		// and the test must wait for real text.
		await(() -> motto.getText().length() > 1);
		// Home is brought back before the server goes away; the new Home must then show the text
		// the stopped Home received.
		c.restart().start().resume();
		noServer();
		assertEquals(motto.getText().toString(), text(home(), R.id.homepage_motto));
	}

	@Test
	public void aFailedMottoFetchShowsABlank() throws Exception {
		noServer();
		TextView motto = home().findViewById(R.id.homepage_motto);
		await(() -> motto.getText().length() > 0);
		// A failed fetch sets a single space, not an empty string.
		assertEquals(" ", motto.getText().toString());
	}

	@Test
	public void todaysContentIsPreloadedOnStart() throws Exception {
		home();
		MyDataBaseAdapter db = new MyDataBaseAdapter(app);
		db.openDatabase();
		HistoryDAO history = new HistoryDAO(db);
		await(() -> history.getTodayHistory(today()) != null);// fetched last
		assertNotNull(history.getTodayHistory(today()));
		assertNotNull(new EnSentenceDAO(db).getTodayEnSentence(today()));
		assertNotNull(new EnTranslateDAO(db).getTodayEnTranslate(today()));
		assertNotNull(new PoMztDAO(db).getTodayPoMzt(today()));
	}

	@Test
	public void badgeCountsTodaysUnfinishedDutiesAndHidesAtZero() throws Exception {
		ActivityController<HomePageActivity> c = homeController();
		View badge = c.get().findViewById(R.id.homepage_txt_unfinishduty);
		// With no duties for today the badge starts hidden.
		assertEquals(View.GONE, badge.getVisibility());
		// a duty added from Home's popup; saving goes back to the one Home (singleTask), which recounts
		click(c.get(), R.id.homepage_btn_add);
		click(popup(c.get(), "popupAdd").getContentView(), R.id.popup_home_add_duty);
		Activity page = Robolectric.buildActivity(DutyPageActivity.class, next(c.get(), DutyPageActivity.class)).setup().get();
		// Home is paused and stopped while the new page is in front, as it would be in a real
		// task.
		c.pause().stop();
		((TextView) page.findViewById(R.id.dutypage_edi_content)).setText("背单词");
		click(page, R.id.dutypage_txt_save);
		back(c, page);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", text(c.get(), R.id.homepage_txt_unfinishduty));
		// finished on the day page, whose back key goes to Home too
		page = Robolectric.buildActivity(TodayPageActivity.class,
				new Intent().putExtra("from", 0).putExtra("date", today())).setup().get();
		c.pause().stop();
		shadowOf((ListView) page.findViewById(R.id.listView1)).performItemClick(0);
		// Tapping the first duty opens an options dialog, and its third item marks the duty
		// finished.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);// 完成
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		back(c, page);
		assertEquals(View.GONE, badge.getVisibility());
		// After the return the calendar still holds a page for the current month.
		assertNotNull(gridOf(c.get().findViewById(R.id.homepage_viewpager), Calendar.getInstance().get(Calendar.MONTH)));
	}

	/** The page starts Home; Home is singleTask, so the Home below gets the intent and comes back. */
	private void back(ActivityController<HomePageActivity> c, Activity page) throws Exception {
		Intent home = next(page, HomePageActivity.class);
		// The manifest must declare singleTask, which is why delivering the intent through
		// newIntent to the existing controller matches a device.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
				app.getPackageManager().getActivityInfo(home.getComponent(), 0).launchMode);
		// Home goes through newIntent, then restart, start and resume, so whatever it recounts on
		// coming back runs here.
		c.newIntent(home).restart().start().resume();
	}

	@Test
	public void installHintShowsOnceUntilTickedAway() throws Exception {
		home();
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(hint.isShowing());
		assertEquals("安装位置提示", shadowOf(hint).getTitle().toString());
		((CheckBox) hint.findViewById(R.id.checkBox_next)).setChecked(true);
		assertTrue(prefs.getBoolean("NoMoreShow", false));
		hint.dismiss();
		home();
		// The latest dialog may be the dismissed one, so the check is that nothing is showing, not
		// that no dialog exists.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void addMenuOpensTheNewItemPages() throws Exception {
		HomePageActivity home = home();
		click(home, R.id.homepage_btn_add);
		PopupWindow add = popup(home, "popupAdd");
		assertTrue(add.isShowing());
		View menu = add.getContentView();
		click(menu, R.id.popup_home_add_duty);
		Intent duty = next(home, DutyPageActivity.class);
		// The duty entry passes today's date and from 1.
		assertEquals(today(), duty.getStringExtra("date"));
		assertEquals(1, duty.getIntExtra("from", 0));
		int[] items = { R.id.popup_home_add_birth, R.id.popup_home_add_ann, R.id.popup_home_add_countdown };
		Class<?>[] pages = { BirthdayPageActivity.class, AnniversaryPageActivity.class, CountdownPageActivity.class };
		for (int i = 0; i < 3; i++) {
			click(menu, items[i]);
			// Birthday, anniversary and countdown each open with id 0.
			assertEquals(0, next(home, pages[i]).getIntExtra("id", -1));
		}
	}

	@Test
	public void bottomMenuAndPlusPopupOpenTheirPages() throws Exception {
		HomePageActivity home = home();
		int[] bottom = { R.id.layout_menu_engligh, R.id.layout_menu_politics, R.id.layout_menu_meth, R.id.layout_menu_duty };
		Class<?>[] pages = { EnSePageActivity.class, PoMztPageActivity.class, MathPageActivity.class, TodayPageActivity.class };
		for (int i = 0; i < 4; i++) {
			click(home, bottom[i]);
			// Each bottom item passes today's date to its page.
			assertEquals(today(), next(home, pages[i]).getStringExtra("date"));
		}
		click(home, R.id.framelayout_menu_plus);
		PopupWindow plus = popup(home, "popupSmile");
		assertTrue(plus.isShowing());
		View menu = plus.getContentView();
		int[] items = { R.id.pupwindow_story, R.id.pupwindow_history, R.id.pupwindow_experience,
				R.id.pupwindow_richeng, R.id.pupwindow_jieri, R.id.pupwindow_send };
		pages = new Class<?>[] { StoryPageActivity.class, HistoryPageActivity.class, ExClassifyPageActivity.class,
				RichengPageActivity.class, FesListPageActivity.class, SmsListPageActivity.class };
		Intent[] opened = new Intent[6];
		for (int i = 0; i < 6; i++) {
			click(menu, items[i]);
			opened[i] = next(home, pages[i]);
		}
		assertEquals(today(), opened[0].getStringExtra("date"));
		// The festival list reads type as a long and the SMS list reads it as an int. Both are 0,
		// and the -1 defaults catch an extra that is missing or has the wrong type.
		assertEquals(0L, opened[4].getLongExtra("type", -1));
		assertEquals(0, opened[5].getIntExtra("type", -1));
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);// back closes the popup first
		assertFalse(plus.isShowing());
		// Back closed the plus popup without opening the exit popup.
		assertFalse(popup(home, "popupExit").isShowing());
	}

	@Test
	public void finalDayIsSavedRedrawnAndToldToTheWidgets() throws Exception {
		HomePageActivity home = home();
		click(home, R.id.homepage_btn_more);
		assertEquals(View.VISIBLE, home.findViewById(R.id.morepage_layout_finalday).getVisibility());
		click(home, R.id.morepage_layout_finalday);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Next year keeps the picked day in the future.
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		wheel(dialog, R.id.wheelview_year).setValue(year);
		wheel(dialog, R.id.wheelview_month).setValue(12);
		wheel(dialog, R.id.wheelview_day).setValue(26);
		click(dialog, R.id.datepick_button_ok);
		// The preference stores the date as year-12-26, and the more page shows the same string.
		assertEquals(year + "-12-26", prefs.getString("FinalDay", null));
		assertEquals(year + "-12-26", text(home, R.id.morepage_txt_finalday));
		// Two broadcasts follow the save: the calendar widget first, then the countdown widget
		// last.
		assertEquals("update_widget_calendar", sent(1));
		assertEquals("update_widget_daoshu", sent(0));
		// Drains the looper so the calendar redraws with the new final day before cell 14 is read.
		idle();
		Calendar now = Calendar.getInstance();
		GridView grid = gridOf(home.findViewById(R.id.homepage_viewpager), now.get(Calendar.MONTH));
		Calendar cell = (Calendar) grid.getItemAtPosition(14);
		// The remaining-days label is the day difference from the cell's date to the final day,
		// cross-checked with java.time; a cell one day before the final day would read 1天.
		long days = ChronoUnit.DAYS.between(LocalDate.of(cell.get(Calendar.YEAR), cell.get(Calendar.MONTH) + 1,
				cell.get(Calendar.DAY_OF_MONTH)), LocalDate.of(year, 12, 26));
		assertEquals(days + "天", text(grid.getChildAt(14), R.id.txt_restday));
	}

	@Test
	public void wordListPageAndWordsPerPageAreSavedAndToldToTheWordWidget() throws Exception {
		HomePageActivity home = home();
		click(home, R.id.morepage_layout_list_page);
		Dialog dialog = ShadowDialog.getLatestDialog();
		wheel(dialog, R.id.wheelview_list).setValue(3);
		assertEquals(2, wheel(dialog, R.id.wheelview_page).getMaxValue());// 每个 list 12 个词，每页 10 个
		wheel(dialog, R.id.wheelview_page).setValue(2);
		click(dialog, R.id.listpick_btn_ok);
		assertEquals(3, prefs.getInt("List", 0));
		// The page wheel showed 2 but Page is stored as 1, so the stored page is 0-based while the
		// wheel and the label are 1-based.
		assertEquals(1, prefs.getInt("Page", -1));
		assertEquals("list 3, page2", text(home, R.id.morepage_txt_list_page));
		// Saving sends a single broadcast for the word widget.
		assertEquals("update_widget_enword_list", sent(0));
		click(home, R.id.morepage_layout_wordnum);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// The choice opens with row 0 checked, and tapping row 3 stores 7 and sends updateWordNum.
		assertEquals(0, choice.getListView().getCheckedItemPosition());// 10 words
		shadowOf(choice).clickOnItem(3);
		assertEquals(7, prefs.getInt("WordNum", 0));
		assertEquals("7", text(home, R.id.morepage_txt_wordnum));
		assertEquals("updateWordNum", sent(0));
	}

	@Test
	public void slideMenuSharesRatesRecommendsHelpsAndOpensSettings() throws Exception {
		HomePageActivity home = home();
		click(home, R.id.morepage_layout_share);
		assertTrue(chosen(home).getStringExtra(Intent.EXTRA_TEXT).startsWith("我是考研人，我在用考研日历"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		click(home, R.id.morepage_layout_value);
		// Rating opens a market details URI for the app's package.
		assertEquals("market://details?id=com.zalvodor", shadowOf(home).getNextStartedActivity().getDataString());
		click(home, R.id.morepage_layout_recommend);
		next(home, AppWall.class);
		click(home, R.id.morepage_layout_advise);
		next(home, AdvisePageActivity.class);
		click(home, R.id.morepage_layout_setting);
		next(home, SettingPageActivity.class);
		// Home finishes after opening Settings.
		assertTrue(home.isFinishing());
	}

	@Test
	public void backKeyShowsTheExitPopupWhoseTapClosesTheApp() throws Exception {
		HomePageActivity home = home();
		// onKeyDown returns true, consuming back without finishing Home.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		PopupWindow exit = popup(home, "popupExit");
		assertTrue(exit.isShowing());
		assertFalse(home.isFinishing());
		// The popup's whole content view is the tap target, and the tap finishes Home.
		exit.getContentView().performClick();
		assertTrue(home.isFinishing());
	}
}
