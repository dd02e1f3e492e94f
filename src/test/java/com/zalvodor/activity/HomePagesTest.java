/*
 * Drives the secondary pages under Robolectric. Each test builds a page with open, taps views with
 * click, and then either checks the page it starts through next or chosen, or reads rows that list
 * has laid out. A @Before step runs the welcome page first, so the pages find their data when they
 * query it. Theme tests read the same preferences file the pages write, and the schedule test
 * builds its own adapter so it can reach colours that past rows cannot show.
 */
package com.zalvodor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvodor.R;
import com.zalvodor.ad.AppWall;
import com.zalvodor.adapter.RichengListAdapter;
import com.zalvodor.bean.RichengItem;
import com.zalvodor.utils.CalendarUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

/** Settings and its pages, help, the experience reader, math and the exam schedule. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Same file name the pages use, so a test can read keys such as Theme and ThemeFrom to see
	 * what a tap kept.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("Setting_file", Context.MODE_PRIVATE);

	@Before
	public void install() {// the launcher copies the shipped database
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
	}

	/**
	 * setup takes the page through create, start and resume. With a null intent it gets a plain
	 * explicit one. When a test passes the intent an earlier page started, the new page receives
	 * whatever extras that page put in.
	 */
	private <T extends Activity> T open(Class<T> page, Intent intent) {
		return Robolectric.buildActivity(page, intent == null ? new Intent(app, page) : intent).setup().get();
	}

	/**
	 * Takes the oldest unconsumed started intent from the shadow and fails unless it targets the
	 * given class. Because the intent is consumed, asking twice after one click finds nothing and
	 * the test errors. Returning the intent lets callers read its extras or hand it to open.
	 */
	private static Intent next(Activity a, Class<?> page) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(page.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Share and mail actions arrive wrapped in a chooser, so this checks the wrapper's action and
	 * returns the intent held in EXTRA_INTENT for further asserts.
	 */
	private static Intent chosen(Activity a) {
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static void click(Activity a, int id) {
		// performClick returns false when no click listener is set, so the assertion also proves
		// the view is wired to something.
		assertTrue(a.findViewById(id).performClick());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static ListView list(Activity a, int id) {
		ListView list = a.findViewById(id);
		// Without a layout pass getChildAt returns null; populateItems creates the row views now
		// and must be called again after the data changes, as the theme test does.
		shadowOf(list).populateItems();
		return list;
	}

	@Test
	public void settingsShowsTheVersionChecksForUpdatesAndOpensItsPages() {
		SettingPageActivity s = open(SettingPageActivity.class, null);
		assertEquals("1.7", text(s.getWindow().getDecorView(), R.id.settingpage_txt_vername));
		click(s, R.id.settingpage_layout_version);
		// Drains pending main-looper work so whatever the version tap posted has run before the
		// latest toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已经是最新版本！", ShadowToast.getTextOfLatestToast());
		// The two arrays line up by index. Each tap is checked before the next one, so the
		// started-intent queue stays in step with the taps.
		int[] items = { R.id.settingpage_layout_theme, R.id.settingpage_layout_source, R.id.settingpage_layout_about };
		Class<?>[] pages = { ThemePageActivity.class, SourcePageActivity.class, AboutUsPageActivity.class };
		for (int i = 0; i < 3; i++) {
			click(s, items[i]);
			next(s, pages[i]);
		}
		click(s, R.id.settingpage_layout_teach);
		// Only the tutorial entry carries the "first" extra.
		assertTrue(next(s, TeachPageActivity.class).hasExtra("first"));
		Activity source = open(SourcePageActivity.class, null);
		// The title is taken as the second child of the page's root layout, so reordering that
		// layout breaks this lookup.
		TextView sourceTitle = (TextView) ((ViewGroup) source.findViewById(R.id.sourcepage_layout)).getChildAt(1);
		assertEquals("资料来源", sourceTitle.getText().toString());
		click(source, R.id.sourcepage_btnback);
		next(source, SettingPageActivity.class);
	}

	@Test
	public void pickedThemeIsMarkedKeptAndUsedByThePages() {
		ThemePageActivity t = open(ThemePageActivity.class, null);
		ListView list = list(t, R.id.listview_theme);
		assertEquals(6, list.getCount());
		assertEquals("默认", text(list.getChildAt(0), R.id.theme_txt));
		// Before any choice the default row, index 0, carries the tick drawable.
		assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.theme_selected)).getDrawable());
		// Tapping row 2 stores bg_2 under Theme. The rows are then rebuilt so the tick can be seen
		// to move from row 0 to row 2.
		shadowOf(list).performItemClick(2);
		assertEquals("bg_2", prefs.getString("Theme", null));
		shadowOf(list).populateItems();
		assertNull(((ImageView) list.getChildAt(0).findViewById(R.id.theme_selected)).getDrawable());
		assertNotNull(((ImageView) list.getChildAt(2).findViewById(R.id.theme_selected)).getDrawable());
		click(t, R.id.themepage_btn_back);
		// Back starts Settings, and opening that intent shows the page background is created from
		// the drawable the kept preference names.
		Activity settings = open(SettingPageActivity.class, next(t, SettingPageActivity.class));
		assertEquals(R.drawable.bg_2, shadowOf(settings.findViewById(R.id.settingpage_layout).getBackground())
				.getCreatedFromResId());
		// the list read again marks the kept choice, also after a visit left without a tap
		t = open(ThemePageActivity.class, null);
		// One visit is left without a tap and a fresh page is then opened. Row 2 must still be
		// ticked, so neither entering nor leaving resets the choice.
		click(t, R.id.themepage_btn_back);
		list = list(open(ThemePageActivity.class, null), R.id.listview_theme);
		assertNotNull(((ImageView) list.getChildAt(2).findViewById(R.id.theme_selected)).getDrawable());
	}

	@Test
	public void localPictureIsPickedCroppedAndUsed() {
		ThemePageActivity t = open(ThemePageActivity.class, null);
		click(t, R.id.themepage_btn_localTheme);
		// The pick is started for a result, so the test answers with a content URI as the picker
		// would. That answer is what triggers the crop request.
		Intent pick = shadowOf(t).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(t).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(t).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop must write to a file whose name ends in local.jpg. Once its result arrives,
		// ThemeFrom becomes 1 and Theme holds that file name in place of a drawable name.
		assertTrue(crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT).toString().endsWith("/local.jpg"));
		shadowOf(t).receiveResult(crop, Activity.RESULT_OK, null);
		assertEquals(1, prefs.getInt("ThemeFrom", 0));
		assertEquals("local.jpg", prefs.getString("Theme", null));
	}

	@Test
	public void aboutOpensWeiboCopiesTheQqNumberAndComposesMail() {
		AboutUsPageActivity a = open(AboutUsPageActivity.class, null);
		click(a, R.id.aboutpage_weibo);
		// The profile tap opens a view intent, and the test reads its data string.
		assertEquals("http://m.weibo.cn/u/1000000001", shadowOf(a).getNextStartedActivity().getDataString());
		click(a, R.id.aboutpage_qq);
		// The number tap is checked through the first item of the system clipboard and then
		// through the toast that confirms it.
		assertEquals("10000001", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("您已复制了考研日历官方QQ号~", ShadowToast.getTextOfLatestToast());
		click(a, R.id.aboutpage_email);
		assertEquals("[10000001@mail.example]", Arrays.toString(chosen(a).getStringArrayExtra(Intent.EXTRA_EMAIL)));
	}

	@Test
	public void helpAnswersFoldAndUnfoldAndFeedbackOpensTheComposeSheet() {
		AdvisePageActivity a = open(AdvisePageActivity.class, null);
		// The answer view and its text share one id. findViewById on a view matches the view
		// itself, so text() reads the answer's own text.
		View answer = a.findViewById(R.id.advise_page_ans1);
		// Each tap on the question toggles the answer between VISIBLE and GONE, first showing it
		// and then hiding it.
		click(a, R.id.advise_page_main1);
		assertEquals(View.VISIBLE, answer.getVisibility());
		assertTrue(text(answer, R.id.advise_page_ans1).contains("操作步骤"));
		click(a, R.id.advise_page_main1);
		assertEquals(View.GONE, answer.getVisibility());
		click(a, R.id.advise_page_btn_ok);
		assertEquals(Intent.ACTION_SEND, chosen(a).getAction());
	}

	@Test
	public void experienceReaderGoesFromSubjectToTitlesToText() {
		ExClassifyPageActivity c = open(ExClassifyPageActivity.class, null);
		click(c, R.id.exclassifypage_layout_eng);
		// Each page is opened with the intent the previous one started, so the subject and then
		// the tapped position arrive as extras.
		ExListPageActivity l = open(ExListPageActivity.class, next(c, ExListPageActivity.class));
		ListView list = list(l, R.id.ex_list_page_listview);
		// The English subject has two entries. Row 1's title must reappear unchanged on the text
		// page.
		assertEquals(2, list.getCount());
		assertEquals("阅读理解的方法", text(list.getChildAt(1), R.id.item_exlist_txt));
		shadowOf(list).performItemClick(1);
		ExPageActivity p = open(ExPageActivity.class, next(l, ExPageActivity.class));
		View v = p.getWindow().getDecorView();
		assertEquals("阅读理解的方法", text(v, R.id.expage_text_title));
		// The line break and leading spaces survive, so the text page shows stored content as it
		// is.
		assertEquals("先读题干再读文章，带着问题找答案。\n        做完真题后逐句精读，积累长难句。", text(v, R.id.expage_text_content));
		click(l, R.id.ex_list_page_btnback);
		next(l, ExClassifyPageActivity.class);
	}

	@Test
	public void mathOpensItsExperienceAndFormulaPages() {
		MathPageActivity m = open(MathPageActivity.class, null);
		click(m, R.id.mathpage_layout_xinde);
		ExListPageActivity l = open(ExListPageActivity.class, next(m, ExListPageActivity.class));
		// Opened from Math, the same list page shows a different first title. Its back button
		// returns to Math instead of the subject page, so the back target follows the opener.
		assertEquals("数学复习三轮", text(list(l, R.id.ex_list_page_listview).getChildAt(0), R.id.item_exlist_txt));
		click(l, R.id.ex_list_page_btnback);
		next(l, MathPageActivity.class);
		click(m, R.id.mathpage_layout_gongshi);
		MathGongshiPageActivity g = open(MathGongshiPageActivity.class, next(m, MathGongshiPageActivity.class));
		// Both the support button and a tap on the formula content start the app wall.
		click(g, R.id.mathgongshi_page_btn_support);
		next(g, AppWall.class);
		click(g, R.id.mathgongshi_content);
		next(g, AppWall.class);
	}

	@Test
	public void scheduleColoursEachPeriodByWhetherItIsPastCurrentOrToCome() {
		RichengPageActivity r = open(RichengPageActivity.class, null);
		ListView list = list(r, R.id.rechengpage_listview);
		// Sixteen shipped periods. The first lies in the past and is drawn gray.
		assertEquals(16, list.getCount());
		TextView first = (TextView) list.getChildAt(0).findViewById(R.id.item_richeng);
		assertTrue(first.getText().toString().startsWith("2014年3月\n确定考研目标"));
		assertEquals(app.getResources().getColor(R.color.gray), first.getCurrentTextColor());
		// each period starts in the month its label names, ends before the next, and ends on a month's
		// last day unless the next one starts the day after
		for (int i = 0; i < list.getCount(); i++) {
			RichengItem item = (RichengItem) list.getItemAtPosition(i);
			// next is the day after this period ends. For the last period it also stands in as
			// begin, so before() holds and the check reduces to ending on a month's last day, e.g.
			// an end on the 31st gives next on the 1st and DATE == 1 passes.
			Calendar next = (Calendar) item.getEnd().clone();
			next.add(Calendar.DATE, 1);
			boolean last = i + 1 == list.getCount();
			Calendar begin = last ? next : ((RichengItem) list.getItemAtPosition(i + 1)).getBegin();
			assertTrue(item.getContent(), item.getContent().startsWith(item.getBegin().get(Calendar.YEAR) + "年"
					+ (item.getBegin().get(Calendar.MONTH) + 1) + "月") && item.getEnd().before(begin)
					&& (next.get(Calendar.DATE) == 1 || CalendarUtil.equalToOneDay(next, begin)));
		}
		// Two periods built around today. now runs from today to next 1 January and later runs a
		// month past that, so they must be coloured orange and black. setBegin and setEnd take
		// 1-based months, unlike Calendar.MONTH.
		RichengItem now = new RichengItem(), later = new RichengItem();
		Calendar c = Calendar.getInstance();
		now.setBegin(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		now.setEnd(c.get(Calendar.YEAR) + 1, 1, 1);
		later.setBegin(c.get(Calendar.YEAR) + 1, 1, 1);
		later.setEnd(c.get(Calendar.YEAR) + 1, 2, 1);
		now.setContent("now");
		later.setContent("later");
		// The adapter is given the test's own list, so the colours depend only on these dates
		// compared with today.
		RichengListAdapter adapter = new RichengListAdapter(r, Arrays.asList(now, later));
		int[] colours = { R.color.orange, R.color.black };
		for (int i = 0; i < 2; i++) {
			TextView t = (TextView) adapter.getView(i, null, list).findViewById(R.id.item_richeng);
			assertEquals(app.getResources().getColor(colours[i]), t.getCurrentTextColor());
		}
	}
}
