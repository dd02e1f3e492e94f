/*
 * Robolectric tests of the daily content pages against a local ContentServer fed from stub data
 * files. Each page fetches its date's item over HTTP, shows its text fields, keeps the answer so a
 * later open works without the server, and toasts when the server or the network is missing. The
 * PAGES table drives most tests, tying each page class to its servlet, arrow id prefix, title id
 * and tab set. Helpers start the server and publish its port in the server.url property, fake the
 * active network, open a page with a date extra and run the main looper until the progress dialog
 * closes.
 */
package com.zalvodor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.zalvodor.R;
import com.zalvodor.server.ContentServer;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.SdCardUtil;
import com.zalvodor.utils.SharedData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** The daily pages, their server fetch and table, tabs, dates and shake to share. */
@RunWith(RobolectricTestRunner.class)
public class DailyPagesTest {

	/**
	 * A and B must map to different stub items, which the first test asserts, and C is opened only
	 * after the server stops.
	 */
	private static final String A = "2014-01-05", B = "2014-01-06", C = "2014-01-07";
	private static final String UNSTABLE = "主人，网络不稳定，等会再试试吧！";
	private static final String NOT_YET = "哎呀，小编睡过头了，还没放资料上来，主人，请稍后再试试吧！";

	/**
	 * Each tab row pairs the view id to click with the page class that click must open.
	 */
	private static final Object[][] EN_TABS = { { R.id.framelayout_menu_sentence, EnSePageActivity.class },
			{ R.id.framelayout_menu_translate, EnTrPageActivity.class },
			{ R.id.framelayout_menu_word, EnWordPageActivity.class } };
	private static final Object[][] PO_TABS = { { R.id.framelayout_menu_mzt, PoMztPageActivity.class },
			{ R.id.framelayout_menu_mks, PoMPageActivity.class }, { R.id.framelayout_menu_jds, PoJPageActivity.class },
			{ R.id.framelayout_menu_sx, PoSPageActivity.class } };

	/** page, its servlet, its arrows' id prefix (prefix_pre, prefix_next), its date title, its tabs */
	private static final Object[][] PAGES = {
			{ EnSePageActivity.class, "GetEnSentenceServlet", "enspage", R.id.enspage_title_calendar, EN_TABS },
			{ EnTrPageActivity.class, "GetEnTranslateServlet", "entpage", R.id.entpage_title_calendar, EN_TABS },
			{ HistoryPageActivity.class, "GetHistoryServlet", "hispage", R.id.hispage_title_calendar, null },
			{ StoryPageActivity.class, "GetStoryServlet", "storypage", R.id.storypage_title_calendar, null },
			{ PoMztPageActivity.class, "GetPoMaozhongteServlet", "pomztpage", R.id.pomztpage_title_calendar, PO_TABS },
			{ PoMPageActivity.class, "GetPoMakesiServlet", "pompage", R.id.pompage_title_calendar, PO_TABS },
			{ PoJPageActivity.class, "GetPoJindaishiServlet", "pojpage", R.id.pojpage_title_calendar, PO_TABS },
			{ PoSPageActivity.class, "GetPoSixiuServlet", "pospage", R.id.pospage_title_calendar, PO_TABS },
			{ EnWordPageActivity.class, "GetEnWordServlet", "enwpage", R.id.enwordpage_title_calendar, EN_TABS } };

	private HttpServer server;

	private void startServer(Path data) throws IOException {
		// Port 0 lets the system choose a free port, which is read back so that get() and anything
		// reading server.url reach this server.
		server = ContentServer.start(0, data);
		System.setProperty("server.url", "http://localhost:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		// Some tests stop the server early and null the field, so it is only stopped here if it is
		// still running.
		if (server != null) {
			server.stop(0);
		}
	}

	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type means no active network at all; any other value installs a connected
		// network of that ConnectivityManager type.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Opens the page as its callers do (Home's menu, the arrows, the tabs): a "date" extra yyyy-MM-dd. */
	private static Activity open(Object cls, String date) throws InterruptedException {
		// The toast record is cleared first, so each check sees only the toasts from this open.
		ShadowToast.reset();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) cls).putExtra("date", date);
		Activity page = Robolectric.buildActivity(((Class<?>) cls).asSubclass(Activity.class), intent).setup().get();
		settle();
		return page;
	}

	/** Lets the download thread post its result and the page handle it. */
	private static void settle() throws InterruptedException {
		// This polls up to 250 times at 20 ms, about five seconds, running queued main-thread work
		// each round, and returns once the latest dialog is not a showing ProgressDialog, which
		// also covers pages that open no dialog.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			if (!(d instanceof ProgressDialog) || !d.isShowing()) {
				return;
			}
			Thread.sleep(20);
		}
	}

	private static String get(String servlet, String date) throws IOException {
		// Fetches the raw answer that the test compares the screen against.
		try (InputStream in = new URL(System.getProperty("server.url") + "/servlet/" + servlet + "?date=" + date)
				.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void texts(View v, StringBuilder out) {
		// A hidden view is skipped with its children, so only visible text counts.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.append(((TextView) v).getText());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** Every text field of the server's item is on screen ('#' is a line break there). */
	private static void assertShows(Activity page, String json) {
		StringBuilder sb = new StringBuilder();
		texts(page.getWindow().getDecorView(), sb);
		// Whitespace is stripped from both the screen and the item, and '#' from the item too, so
		// wrapping and line breaks don't affect the substring match; e.g. "a#b c" becomes "abc".
		String shown = sb.toString().replaceAll("\\s", "");
		for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
			String key = e.getKey();
			// Keys starting with img and the date key are skipped before the value is read as a
			// primitive, and primitives that are not strings are not checked.
			if (!key.startsWith("img") && !key.equals("date") && e.getValue().getAsJsonPrimitive().isString()) {
				String value = e.getValue().getAsString().replaceAll("[#\\s]", "");
				assertTrue(page.getClass().getSimpleName() + " shows " + key, shown.contains(value));
			}
		}
		// History items carry a picture, so the image view must hold a drawable.
		if (page instanceof HistoryPageActivity) {
			assertNotNull(((ImageView) page.findViewById(R.id.img)).getDrawable());
		}
	}

	private static int id(String name) {
		// Resolves ids built from strings such as enspage_pre at run time, giving 0 when no such
		// id exists.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.zalvodor");
	}

	private static int cards(Activity page) {
		// The card count is the page count of the ViewPager's adapter.
		return ((ViewPager) page.findViewById(R.id.words_viewpager)).getAdapter().getCount();
	}

	@Test
	public void eachPageShowsTheServersItemOfItsDateKeepsItAndToastsWhenTheServerIsDown() throws Exception {
		startServer(Paths.get("stubs/server/data"));
		network(ConnectivityManager.TYPE_MOBILE);
		// Only the first eight PAGES rows are checked here; the word page, the last row, has its
		// own tests.
		String[] items = new String[8];
		for (int i = 0; i < 8; i++) {
			String a = get((String) PAGES[i][1], A), b = get((String) PAGES[i][1], B);
			// A and B must differ, or a correct result for B could come from A's leftover content.
			assertNotEquals(a, b);
			assertShows(open(PAGES[i][0], A), a);
			assertShows(open(PAGES[i][0], B), b);
			items[i] = a;
		}
		// With the server gone, the unseen date C can only fail, and since the network is still
		// mobile the expected toast is UNSTABLE rather than the offline one.
		server.stop(0);
		server = null;
		for (int i = 0; i < 8; i++) {
			// 同一日期再开：从表里读，不再问服务器
			assertShows(open(PAGES[i][0], A), items[i]);
			assertNull(ShadowToast.getTextOfLatestToast());
			open(PAGES[i][0], C);
			assertEquals(UNSTABLE, ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void wordCardsComeFromTheServerAndAreKeptAsFiles() throws Exception {
		startServer(Paths.get("stubs/server/data"));
		network(ConnectivityManager.TYPE_WIFI);
		// Wifi skips the mobile-data question that wordCardsOnAMobileNetworkAskFirst covers.
		Activity page = open(EnWordPageActivity.class, A);
		assertEquals(5, cards(page));
		// the dots mark the page below the cards without covering them
		View dot = page.findViewById(R.id.v_dot0);
		// The dot width must be positive and equal for the first and last dots, and ten dots must
		// take less than the pager's width.
		assertTrue(dot.getWidth() > 0 && dot.getWidth() == page.findViewById(R.id.v_dot4).getWidth()
				&& dot.getWidth() * 10 < page.findViewById(R.id.words_viewpager).getWidth());
		JsonArray words = JsonParser.parseString(get("GetEnWordServlet", A)).getAsJsonArray();
		for (int i = 0; i < 5; i++) {
			// Each card's img field is a JSON byte array decoded by Gson, and it must equal the
			// file named date-index.amin under the word path, e.g. 2014-01-05-0.amin for card 0.
			byte[] img = new Gson().fromJson(words.get(i).getAsJsonObject().get("img"), byte[].class);
			assertArrayEquals(img, Files.readAllBytes(Paths.get(SdCardUtil.getEnWordPath(), A + "-" + i + ".amin")));
		}
		server.stop(0);
		server = null;
		// Reopening A after the server stops must still give five cards and no toast, so the cards
		// come from what was kept.
		assertEquals(5, cards(open(EnWordPageActivity.class, A)));
		assertNull(ShadowToast.getTextOfLatestToast());
		// 服务器停了：网络的 toast，不拿上一回的卡片充数
		page = open(EnWordPageActivity.class, C);
		assertEquals(UNSTABLE, ShadowToast.getTextOfLatestToast());
		// The missing card file 1 shows that nothing was written for C.
		assertFalse(new File(SdCardUtil.getEnWordPath(), C + "-1.amin").exists());
	}

	/** The server answers one request at a time: a request it holds keeps the others waiting till the latch opens. */
	static CountDownLatch hold(HttpServer server) throws InterruptedException {
		// Registers a handler that blocks until the latch opens and fires one request at it from a
		// background thread. It then sleeps 300 ms so that request is inside the handler before
		// returning.
		CountDownLatch hold = new CountDownLatch(1);
		server.createContext("/hold", ex -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
			// A 204 with length -1 sends no body, so the background request ends as soon as the
			// latch opens.
			ex.sendResponseHeaders(204, -1);
			ex.close();
		});
		new Thread(() -> {
			try {
				new URL("http://localhost:" + server.getAddress().getPort() + "/hold").openStream().close();
			} catch (IOException e) {
			}
		}).start();
		Thread.sleep(300);
		return hold;
	}

	@Test
	public void anAnswerArrivingAfterThePageIsLeftIsDropped() throws Exception {
		startServer(Paths.get("stubs/server/data"));
		network(ConnectivityManager.TYPE_WIFI);
		// While the held request blocks the server, each page's request stays pending, so backing
		// out happens before any answer arrives.
		CountDownLatch hold = hold(server);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		for (int i : new int[] { 0, 1, 2, 4, 5, 6, 7 }) {// the pages that store the answer in their table
			Activity page = Robolectric.buildActivity(((Class<?>) PAGES[i][0]).asSubclass(Activity.class),
					new Intent().putExtra("date", A)).setup().get();
			// Back goes first to the latest dialog and then to the page itself, and the page must
			// be finishing.
			ShadowDialog.getLatestDialog().dispatchKeyEvent(back);
			page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			assertTrue(page.isFinishing());
		}
		// Opening the latch lets the held answers arrive after every page is finishing; the loop
		// gives them about a second to be posted and handled, and the test passes if nothing
		// throws.
		hold.countDown();
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void wordCardsOnAMobileNetworkAskFirst() throws Exception {
		startServer(Paths.get("stubs/server/data"));
		network(ConnectivityManager.TYPE_MOBILE);
		Activity page = open(EnWordPageActivity.class, A);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("主人，需要联网下载约200K的单词卡片，建议您用wifi下载,现在设置吗？", shadowOf(ask).getMessage());
		// The positive button must open the wireless settings and download nothing, shown by card
		// file 1 being absent.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
		assertFalse(new File(SdCardUtil.getEnWordPath(), A + "-1.amin").exists());

		// A fresh open asks again; the neutral button goes ahead on mobile data and the five cards
		// arrive.
		page = open(EnWordPageActivity.class, A);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		settle();
		assertEquals(5, cards(page));
	}

	@Test
	public void anUnreadableWordReplyAfterAGoodOneIsAFailure() throws Exception {
		// All stub pools are copied to a temporary directory, so the word pool can be rewritten
		// without touching the shared stub data.
		Path pools = Files.createTempDirectory("pools");
		for (File f : new File("stubs/server/data").listFiles()) {
			Files.copy(f.toPath(), pools.resolve(f.getName()));
		}
		Path pool = pools.resolve("GetEnWordServlet.txt");// B gets the cards, A a reply that is no JSON
		// The pool keeps its first line and gains "oops" as a second, leaving two entries.
		Files.write(pool, Arrays.asList(Files.readAllLines(pool).get(0), "oops"));
		startServer(pools);
		network(ConnectivityManager.TYPE_WIFI);
		// B is opened first, so a good reply has been handled before the bad one arrives.
		assertEquals(5, cards(open(EnWordPageActivity.class, B)));
		open(EnWordPageActivity.class, A);
		assertEquals(UNSTABLE, ShadowToast.getTextOfLatestToast());
		assertFalse(new File(SdCardUtil.getEnWordPath(), A + "-1.amin").exists());
	}

	@Test
	public void aServerWithoutTheDatesItemAnswersFalse() throws Exception {
		Path pools = Files.createTempDirectory("pools");
		// Empty pools leave the server with no item for any date.
		Files.createFile(pools.resolve("GetEnWordServlet.txt"));
		Files.createFile(pools.resolve("GetStoryServlet.txt"));
		startServer(pools);
		network(ConnectivityManager.TYPE_WIFI);
		Activity page = open(EnWordPageActivity.class, A);
		// On the same answer the word page toasts NOT_YET, shows its refresh view and hides the
		// dots, while the story page toasts UNSTABLE, leaves its title empty and shows its refresh
		// view.
		assertEquals(NOT_YET, ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, page.findViewById(R.id.enwpage_refresh).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.enwordpage_dots).getVisibility());
		page = open(StoryPageActivity.class, A);
		assertEquals(UNSTABLE, ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) page.findViewById(R.id.storypage_text_title)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.storypage_refresh).getVisibility());
	}

	private static void assertOpens(Activity from, Class<?> page, String date) {
		// Each call takes the next started intent in order, so the calls must follow the clicks
		// one by one.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(page.getName(), next.getComponent().getClassName());
		assertEquals(date, next.getStringExtra("date"));
	}

	@Test
	public void everyPageOpensWithItsDateSaysWhenOfflineAndMovesByArrowsDateDialogAndTabs() throws Exception {
		// With no network at all, each page must give the not-connected toast, and no server is
		// started.
		network(-1);
		// This is the expected date for the today button, for OK on an untouched picker and for
		// every tab.
		String today = CalendarUtil.calToString(Calendar.getInstance());
		for (Object[] p : PAGES) {
			Activity page = open(p[0], A);
			assertEquals(CalendarUtil.strToTitleStr(A), ((TextView) page.findViewById((Integer) p[3])).getText());
			assertEquals("主人，您还没连接网络！", ShadowToast.getTextOfLatestToast());
			// The arrows move one day from A: back to 2014-01-04 and forward to B.
			page.findViewById(id(p[2] + "_pre")).performClick();
			assertOpens(page, (Class<?>) p[0], "2014-01-04");
			page.findViewById(id(p[2] + "_next")).performClick();
			assertOpens(page, (Class<?>) p[0], B);
			page.findViewById((Integer) p[3]).performClick();
			Dialog picker = ShadowDialog.getLatestDialog();
			picker.findViewById(R.id.datepick_button_today).performClick();
			assertOpens(page, (Class<?>) p[0], today);
			page.findViewById((Integer) p[3]).performClick();
			// OK on an untouched picker gives today, because the dialog starts on today.
			picker.findViewById(R.id.datepick_button_ok).performClick();
			assertOpens(page, (Class<?>) p[0], today);
			// 底部的栏目：别的栏目，总是今天
			for (Object[] tab : p[4] == null ? new Object[0][] : (Object[][]) p[4]) {
				// The tab for the page's own class is not clicked.
				if (tab[1] != p[0]) {
					page.findViewById((Integer) tab[0]).performClick();
					assertOpens(page, (Class<?>) tab[1], today);
				}
			}
		}
	}

	@Test
	public void shakingAnyPageSharesAndStopsWhenItIsLeft() throws Exception {
		network(-1);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// A fake accelerometer is added so the pages have a sensor to listen to.
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(acc);
		for (Object[] p : PAGES) {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(
					((Class<?>) p[0]).asSubclass(Activity.class),
					new Intent().putExtra("date", A)).setup();
			// Two readings 0.2 s apart (the timestamps are in nanoseconds) go from rest under
			// gravity to 30 on x and y, forming the shake that must open a share chooser.
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
					.setValues(new float[] { 0, 0, 9.8f }).setTimestamp(1000000000L).build());
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
					.setValues(new float[] { 30, 30, 9.8f }).setTimestamp(1200000000L).build());
			Intent share = shadowOf(c.get()).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, share.getAction());
			Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(SharedData.SHARE_CONTENT, send.getStringExtra(Intent.EXTRA_TEXT));
			// Pausing must unregister the listener, leaving none behind.
			c.pause();
			assertTrue(shadowOf(sensors).getListeners().isEmpty());
		}
	}
}
