/*
 * Exercises the SMS features: the list of waiting and sent messages, the compose page and its
 * checks, the contact picker and the template picker. Each test gets a SendSmsDAO from
 * openWithSmsService, which also registers an ISms binder so SmsManager calls can run. Rows are
 * inserted directly with row, and auto-send rows are scheduled through SMSOperator so an alarm
 * exists just as after saving from the page. Tests that register the Contacts provider get a fixed
 * phone book. Results from the contact and template pages are fed back with receiveResult instead
 * of running those pages.
 */
package com.zalvodor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.speech.RecognizerIntent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalvodor.R;
import com.zalvodor.bean.Birthday;
import com.zalvodor.bean.SendSms;
import com.zalvodor.localdatabase.BirthdayDAO;
import com.zalvodor.localdatabase.DbUtil;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.localdatabase.SendSmsDAO;
import com.zalvodor.operate.SMSOperator;
import com.zalvodor.receiver.AlarmReceiver;
import com.zalvodor.receiver.SMSReceiver;
import com.zalvodor.widget.DatePickerDialog;

import com.android.internal.telephony.ISms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** 短信列表、写短信（含各项检查）、联系人和短信模版选择：从用户打开它们的地方打开。 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)// 没有头像的联系人：BitmapFactory.decodeStream(null) 像手机上一样得 null
public class SmsPagesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Opened fresh before each test; tests use it to insert rows and to read back what the pages
	 * stored.
	 */
	private SendSmsDAO dao;

	@Before
	public void open() {
		dao = openWithSmsService(app);
	}

	/** 打开数据库；Robolectric 没有短信服务，SmsManager.divideMessage 要问它，给它一个空的 */
	public static SendSmsDAO openWithSmsService(Application app) {
		MyDataBaseAdapter db = new MyDataBaseAdapter(app);
		db.openDatabase();
		// TelephonyManager caches service lookups, and turning the cache off lets it see the
		// binder added next.
		TelephonyManager.disableServiceHandleCaching();
		// The null proxy answers every ISms call with a default value.
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createNullProxy(ISms.class));
		return new SendSmsDAO(db);
	}

	/** 手机通讯录：张三、李四、王五、Amy */
	public static class Contacts extends ContentProvider {
		/**
		 * Each row holds a name and then a phone number; the row index doubles as the value of any
		 * other requested column.
		 */
		static final String[][] ROWS = { { "张三", "13800000001" }, { "李四", "13900000002" }, { "王五", "18600000003" }, { "Amy", "13700000004" } };

		public Cursor query(Uri uri, String[] proj, String sel, String[] args, String order) {
			// Only the phone data URI is served; any other URI gets null.
			if (!uri.equals(Phone.CONTENT_URI))
				return null;
			MatrixCursor cur = new MatrixCursor(proj);
			for (int i = 0; i < ROWS.length; i++) {
				// When selection arguments are given, only rows whose name equals the first
				// argument come back; the selection string itself is ignored. This is how a lookup
				// by name works here.
				if (args != null && !args[0].equals(ROWS[i][0]))
					continue;
				Object[] row = new Object[proj.length];
				for (int k = 0; k < proj.length; k++)
					row[k] = proj[k].equals(Phone.DISPLAY_NAME) ? ROWS[i][0] : proj[k].equals(Phone.NUMBER) ? ROWS[i][1] : (Object) i;
				cur.addRow(row);
			}
			return cur;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String sel, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
	}

	/**
	 * status goes to setSendSuccess. auto sets both auto-send and the name prefix, and when true
	 * schedules the send through SMSOperator.
	 */
	private long row(String names, String phones, boolean auto, int status, Date time) {
		SendSms sms = new SendSms();
		sms.setNames(names);
		sms.setPhones(phones);
		sms.setSms("hi");
		sms.setAutoSend(auto);
		sms.setAddCall(auto);
		sms.setSendSuccess(status);
		sms.setSendTime(time);
		// The id from the insert is set back first, so the scheduled send refers to the stored
		// row.
		sms.setId(dao.insertSendSms(sms));
		if (auto)
			SMSOperator.sendSMS(app, sms);
		return sms.getId();
	}

	/**
	 * Seconds and milliseconds are left at the current time; only the date, hour and minute are
	 * set.
	 */
	private static Date tomorrow(int hour, int minute) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		return cal.getTime();
	}

	private <T extends Activity> T page(Class<T> c, int type, long id) {
		// type is put as an int and id as a long, the kinds the SMS pages read.
		return Robolectric.buildActivity(c, new Intent(app, c).putExtra("type", type).putExtra("id", id)).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Each click is followed by draining the looper, so toasts, dialogs and posted work are
		// ready when the test checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void clickRow(ListView list, int position) {
		// Builds a fresh row view and passes position as both position and id, so the list's item
		// click listener runs without a layout pass.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static View rowView(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Application.ALARM_SERVICE))
				.getScheduledAlarms();
	}

	private static TextSmsParams lastSms() {
		// Returns null when nothing has been sent, which the missing-number check relies on.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** 选好联系人（联系人页以 RESULT_OK 返回） */
	private static void pickContacts(SendPageActivity page, String... namePhone) {
		click(page, R.id.sendpage_txt_name);
		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals(ContactPageActivity.class.getName(), started.getComponent().getClassName());
		// Type 1 asks for several contacts, and the answer is the two parallel names and phones
		// lists that the contact page's multi-select returns.
		assertEquals(1, started.getIntExtra("type", -1));
		ArrayList<String> names = new ArrayList<String>(), phones = new ArrayList<String>();
		// namePhone alternates name and phone; a call with no arguments returns two empty lists.
		for (int i = 0; i < namePhone.length; i += 2) {
			names.add(namePhone[i]);
			phones.add(namePhone[i + 1]);
		}
		shadowOf(page).receiveResult(started, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("names", names).putStringArrayListExtra("phones", phones));
	}

	private static void setText(Activity a, String sms) {
		((EditText) a.findViewById(R.id.sendpage_edit_sms)).setText(sms);
	}

	private static void assertListOpened(Activity a, int type) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SmsListPageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(type, next.getIntExtra("type", -1));
	}

	@Test
	public void listShowsFailedAndWaitingThenSent() {
		// Statuses 1, 2 and 0. The waiting list (type 0) shows two rows: status 0 first, marked as
		// failed, then status 2. Status 1 appears only on the sent list (type 1).
		row("丙", "3", false, 1, tomorrow(9, 0));
		row("丁", "4", false, 2, tomorrow(9, 0));
		row("甲#乙", "1#2", false, 0, tomorrow(9, 5));
		SmsListPageActivity wait = page(SmsListPageActivity.class, 0, 0);
		ListView list = (ListView) wait.findViewById(R.id.smslistpage_listView);
		assertEquals(2, list.getAdapter().getCount());
		View failed = rowView(list, 0);
		// Names stored joined by # are shown joined by 、, and the time shows as hour and minute.
		assertEquals("甲、乙", text(failed, R.id.item_smslist_name));
		assertEquals("09:05", text(failed, R.id.item_smslist_time));
		assertEquals(View.VISIBLE, failed.findViewById(R.id.item_smslist_txt_fail).getVisibility());
		assertEquals("丁", text(rowView(list, 1), R.id.item_smslist_name));
		assertEquals(View.GONE, rowView(list, 1).findViewById(R.id.item_smslist_txt_fail).getVisibility());
		click(wait, R.id.smslistpage_tolBtn2);
		assertListOpened(wait, 1);
		list = (ListView) page(SmsListPageActivity.class, 1, 0).findViewById(R.id.smslistpage_listView);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("丙", text(rowView(list, 0), R.id.item_smslist_name));
	}

	@Test
	public void editOpensTheStoredSmsAndDeleteCancelsItsAlarm() {
		long id = row("甲#乙", "1#2", true, 2, tomorrow(8, 30));
		// 同一请求码的待办提醒
		PendingIntent duty = PendingIntent.getBroadcast(app, (int) id + 30000, new Intent(app, AlarmReceiver.class), 0);
		((AlarmManager) app.getSystemService(Application.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, 1, duty);

		SmsListPageActivity list = page(SmsListPageActivity.class, 0, 0);
		clickRow((ListView) list.findViewById(R.id.smslistpage_listView), 0);
		// Item 0 of the row's options dialog edits and item 1 deletes.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);// 编辑
		Intent edit = shadowOf(list).getNextStartedActivity();
		// Editing opens the compose page with type 3 and the stored row's id.
		assertEquals(3, edit.getIntExtra("type", -1));
		assertEquals(id, edit.getLongExtra("id", 0));
		SendPageActivity send = Robolectric.buildActivity(SendPageActivity.class, edit).setup().get();
		// Stored names joined by # are shown joined by "; ", and both boxes come back ticked
		// because the row had auto-send and the name prefix set.
		assertEquals("甲; 乙", text(send, R.id.sendpage_txt_name));
		assertEquals("hi", text(send, R.id.sendpage_edit_sms));
		assertTrue(((CheckBox) send.findViewById(R.id.sendpage_checkbox)).isChecked());
		assertTrue(((CheckBox) send.findViewById(R.id.sendpage_check_sms_call)).isChecked());
		assertEquals("08:30", text(send, R.id.sendpage_txt_sendtime));

		list = page(SmsListPageActivity.class, 0, 0);
		ListView listView = (ListView) list.findViewById(R.id.smslistpage_listView);
		clickRow(listView, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);// 删除
		assertEquals(0, listView.getAdapter().getCount());
		assertEquals(0, dao.getWaitSendSms().size());
		assertEquals(1, alarms().size());
		assertEquals(duty, alarms().get(0).operation);
	}

	@Test
	public void composeWithPickedContactsAndTemplateSendsEachTheirGreeting() {
		SendPageActivity page = Robolectric.buildActivity(SendPageActivity.class,
				new Intent(app, SendPageActivity.class).putExtra("type", 0).putExtra("fromId", 0)).setup().get();
		pickContacts(page, "甲", "1381", "乙", "1392");
		pickContacts(page);// 空选：仍是甲、乙
		assertEquals("甲; 乙", text(page, R.id.sendpage_txt_name));
		click(page, R.id.sendpage_img_add);
		Intent demo = shadowOf(page).getNextStartedActivity();
		assertEquals(SmsDemoPageActivity.class.getName(), demo.getComponent().getClassName());
		// The template comes back in the "sms" extra and fills the text.
		shadowOf(page).receiveResult(demo, Activity.RESULT_OK, new Intent().putExtra("sms", "中秋快乐"));
		// With this box ticked each recipient's message starts with their name and a comma, while
		// the stored text keeps the (称呼) placeholder in its place.
		click(page, R.id.sendpage_check_sms_call);
		click(page, R.id.sendpage_btn_send);
		// lastSms holds only the final send, here the one to the second contact.
		assertEquals("1392", lastSms().getDestinationAddress());
		assertEquals("乙，中秋快乐", lastSms().getText());
		SendSms stored = dao.getWaitSendSms().get(0);
		assertEquals("甲#乙", stored.getNames());
		assertEquals("1381#1392", stored.getPhones());
		assertEquals("(称呼)，中秋快乐", stored.getSms());
		// After a successful send the waiting list, type 0, is opened.
		assertListOpened(page, 0);
	}

	@Test
	public void voiceFillsTheTextOrOffersARecognizer() {
		SendPageActivity page = page(SendPageActivity.class, 0, 0);
		click(page, R.id.sendpage_img_voice);
		Intent voice = shadowOf(page).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
		// The first of the recognizer results is the one put into the text box.
		shadowOf(page).receiveResult(voice, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("明天见", "明天"))));
		assertEquals("明天见", text(page, R.id.sendpage_edit_sms));

		// checkActivities(true) makes startActivity fail when no activity can handle the intent,
		// so the second tap finds no recognizer and shows the download prompt instead.
		shadowOf(app).checkActivities(true);
		click(page, R.id.sendpage_img_voice);
		assertEquals("主人，您需要安装谷歌语音才能使用哦，现在就去下载吗？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void sendChecksTellWhatIsMissing() {
		SendPageActivity page = page(SendPageActivity.class, 0, 0);
		setText(page, "hi");
		// Each failed check shows its own toast and stores nothing; with no recipient the
		// missing-contact toast comes first.
		click(page, R.id.sendpage_btn_send);
		assertEquals("主人，您还没说发短信给谁呢", ShadowToast.getTextOfLatestToast());
		pickContacts(page, "甲", "1381");
		click(page, R.id.sendpage_checkbox);
		click(page, R.id.sendpage_txt_senddate);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		NumberPicker year = (NumberPicker) dialog.getCustomView().findViewById(R.id.wheelview_year);
		// setValue does not notify the listener, so onValueChange is called by hand to make the
		// dialog recompute its date. One year back makes the send time past.
		year.setValue(year.getValue() - 1);
		dialog.onValueChange(year, 0, year.getValue());
		dialog.getCustomView().findViewById(R.id.datepick_button_ok).performClick();
		click(page, R.id.sendpage_btn_send);
		assertEquals("主人，发送时间只能是以后哦", ShadowToast.getTextOfLatestToast());
		// Turning timed sending off again removes the past-time error, so the empty text is what
		// the next check reports.
		click(page, R.id.sendpage_checkbox);
		setText(page, "");
		click(page, R.id.sendpage_btn_send);
		assertEquals("主人，总不能发条空短信吧！！", ShadowToast.getTextOfLatestToast());
		// None of the rejected sends stored a row.
		assertEquals(0, dao.getAllSendSms().size());

		// 生日没存号码，通讯录里也没有
		SendPageActivity birth = page(SendPageActivity.class, 1, birthday("赵六"));
		setText(birth, "生日快乐");
		click(birth, R.id.sendpage_btn_send);
		assertEquals("主人，找不到ta的电话号码！！", ShadowToast.getTextOfLatestToast());
		// The missing number blocks sending, so SmsManager received nothing.
		assertEquals(null, lastSms());
	}

	/**
	 * Inserts a birthday with an empty phone and an empty greeting, dated now, and returns the new
	 * row id that the compose page takes as id.
	 */
	private long birthday(String name) {
		MyDataBaseAdapter db = new MyDataBaseAdapter(app);
		db.openDatabase();
		Birthday b = new Birthday();
		b.setName(name);
		b.setPhone("");
		b.setSms("");
		b.setBirthday(new Date());
		b.setSendTime(new Date());
		return new BirthdayDAO(db).insertBirthday(b);
	}

	@Test
	public void birthdayGreetingGoesToTheContactsPhoneWithTheName() {
		// Registered under the contacts authority so the compose page can look up the birthday
		// person's number by name.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		SendPageActivity page = page(SendPageActivity.class, 1, birthday("张三"));
		setText(page, "生日快乐");
		click(page, R.id.sendpage_check_sms_call);
		click(page, R.id.sendpage_btn_send);
		assertEquals("13800000001", lastSms().getDestinationAddress());
		assertEquals("张三，生日快乐", lastSms().getText());
		// The stored text has the name already filled in, unlike the picked-contacts case, which
		// keeps the placeholder.
		assertEquals("张三，生日快乐", dao.getWaitSendSms().get(0).getSms());
	}

	@Test
	public void lunarSendDateIsScheduledOnItsSolarDay() {
		SendPageActivity page = page(SendPageActivity.class, 0, 0);
		pickContacts(page, "甲", "1381");
		setText(page, "中秋快乐");
		click(page, R.id.sendpage_checkbox);
		click(page, R.id.sendpage_txt_senddate);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		((CheckBox) dialog.getCustomView().findViewById(R.id.dialog_lunar_check)).setChecked(true);
		NumberPicker year = (NumberPicker) dialog.getCustomView().findViewById(R.id.wheelview_year);
		year.setValue(year.getValue() + 1);
		dialog.onValueChange(year, 0, year.getValue());
		// The solar equivalent is read from the dialog before OK, and the alarm must fall on that
		// year, month and day.
		Calendar solar = dialog.getPickedCalendar();
		dialog.getCustomView().findViewById(R.id.datepick_button_ok).performClick();
		click(page, R.id.sendpage_btn_send);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("主人，我将在 "));
		assertEquals(1, alarms().size());
		// The alarm fires SMSReceiver with sendId set to the id of the stored row.
		Intent fire = shadowOf(alarms().get(0).operation).getSavedIntent();
		assertEquals(SMSReceiver.class.getName(), fire.getComponent().getClassName());
		assertEquals(dao.getWaitSendSms().get(0).getId(), fire.getLongExtra("sendId", 0));
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarms().get(0).triggerAtTime);
		assertEquals(solar.get(Calendar.YEAR), at.get(Calendar.YEAR));
		assertEquals(solar.get(Calendar.MONTH), at.get(Calendar.MONTH));
		assertEquals(solar.get(Calendar.DAY_OF_MONTH), at.get(Calendar.DAY_OF_MONTH));
		assertListOpened(page, 0);
	}

	private static void search(ContactPageActivity page, String s, int count) {
		((EditText) page.findViewById(R.id.contactpage_edit_search)).setText(s);
		ListView list = (ListView) page.findViewById(R.id.contactpage_listview);
		// The list may update some time after the text changes, so this waits up to 100 × 20 ms
		// for the adapter count to reach the expected value and then asserts.
		for (int i = 0; i < 100 && list.getAdapter().getCount() != count; i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, list.getAdapter().getCount());
	}

	@Test
	public void contactPickerPicksOneOrSeveralAndSearches() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		ContactPageActivity one = page(ContactPageActivity.class, 0, 0);
		ListView list = (ListView) one.findViewById(R.id.contactpage_listview);
		// All four contacts show before any search.
		assertEquals(4, list.getAdapter().getCount());
		// In single mode (type 0) tapping row 1 fills the selected label, and OK returns that
		// contact's number under "phone".
		clickRow(list, 1);
		assertEquals("李四", text(one, R.id.contactpage_txt_selected));
		click(one, R.id.contactpage_btn_ok);
		assertEquals(Activity.RESULT_OK, shadowOf(one).getResultCode());
		assertEquals("13900000002", shadowOf(one).getResultIntent().getStringExtra("phone"));

		ContactPageActivity some = page(ContactPageActivity.class, 1, 0);
		search(some, "王", 1);
		list = (ListView) some.findViewById(R.id.contactpage_listview);
		// Picks made under different filters add up, so a search does not clear earlier picks.
		clickRow(list, 0);
		search(some, "138", 1);
		clickRow(list, 0);
		search(some, "am", 1);// 大写开头的名字也按前缀找到
		search(some, "", 4);
		// Selected names appear in pick order, each followed by two spaces; names and phones come
		// back in the same order.
		assertEquals("王五  张三  ", text(some, R.id.contactpage_txt_selected));
		click(some, R.id.contactpage_btn_ok);
		Intent result = shadowOf(some).getResultIntent();
		assertEquals(Arrays.asList("王五", "张三"), result.getStringArrayListExtra("names"));
		assertEquals(Arrays.asList("18600000003", "13800000001"), result.getStringArrayListExtra("phones"));
	}

	@Test
	public void templatePickerShowsAKindAndReturnsTheTappedText() {
		// Copies the shipped data first, because the template lists read from it.
		DbUtil.copyData(app);
		SmsDemoPageActivity page = Robolectric.buildActivity(SmsDemoPageActivity.class,
				new Intent(app, SmsDemoPageActivity.class)).setup().get();
		ListView types = (ListView) page.findViewById(R.id.smsdemopage_list_type);
		ListView sms = (ListView) page.findViewById(R.id.smsdemopage_list_sms);
		// Six kinds. The first kind's texts show before any kind is tapped.
		assertEquals(6, types.getAdapter().getCount());
		assertEquals("祝你生日快乐，天天开心，心想事成！", text(rowView(sms, 0), R.id.item_smsdemo_content));
		clickRow(types, 2);// 中秋节
		assertEquals(2, sms.getAdapter().getCount());
		clickRow(sms, 1);
		// Tapping a text returns at once with RESULT_OK and that text in the "sms" extra.
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals("中秋佳节，愿你和家人幸福安康！", shadowOf(page).getResultIntent().getStringExtra("sms"));
	}
}
