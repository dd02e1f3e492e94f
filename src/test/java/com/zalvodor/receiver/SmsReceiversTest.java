/*
 * Drives the SMS scheduling and report path end to end under Robolectric. A helper saves a
 * waiting, auto-send message one day ahead and schedules it through SMSOperator. Tests then fire
 * its alarm or send the send and delivery report broadcasts by hand, and idle the main looper
 * after each one so the receivers run. Assertions read back several things: the rows through
 * SendSmsDAO, the latest toast, the fake SmsManager's last message, any activity started, and rows
 * written to the content resolver.
 */
package com.zalvodor.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.zalvodor.activity.SmsListPageActivity;
import com.zalvodor.activity.SmsPagesTest;
import com.zalvodor.bean.SendSms;
import com.zalvodor.localdatabase.SendSmsDAO;
import com.zalvodor.operate.SMSOperator;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** 定时短信到点发出，发送与送达回报，改了系统时间后重设定时短信。 */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiversTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private SendSmsDAO dao;

	@Before
	public void open() {
		dao = SmsPagesTest.openWithSmsService(app);
	}

	/** 一条定时短信，像写短信页那样存好并定时 */
	private SendSms scheduled(String names, String phones, boolean addCall) {
		SendSms sms = new SendSms();
		sms.setNames(names);
		sms.setPhones(phones);
		sms.setSms("hi");
		sms.setAutoSend(true);
		sms.setAddCall(addCall);
		// Status 2 puts the message in the list that getWaitSendSms returns.
		sms.setSendSuccess(2);
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 1);
		sms.setSendTime(cal.getTime());
		// The id returned by the insert is set on the bean before scheduling, because the send
		// report carries it and the tests look the row up by it.
		sms.setId(dao.insertSendSms(sms));
		SMSOperator.sendSMS(app, sms);
		return sms;
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
	}

	private void report(String action, long id, int code) {
		// The ordered broadcast carries code as its initial result code, which the receiver can
		// read as the outcome of a send or a delivery.
		app.sendOrderedBroadcast(new Intent(action).putExtra("id", id), null, null, null, code, null, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scheduledSmsFiresAndGreetsEachByName() throws Exception {
		SendSms sms = scheduled("甲#乙", "1381#1392", true);
		// Fires the PendingIntent of the alarm that scheduled set, then idles so the send runs.
		alarms().getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// Names and phones are split on # and matched by position, so the last text went to the
		// second number, greeted with the second name. With addCall set, the stored text keeps the
		// placeholder (称呼) where the name goes.
		assertEquals("1392", sent.getDestinationAddress());
		assertEquals("乙，hi", sent.getText());
		assertEquals("(称呼)，hi", dao.getSendSms(sms.getId()).getSms());
		// 回报带着这条短信的id
		assertEquals(sms.getId(), shadowOf(sent.getSentIntent()).getSavedIntent().getLongExtra("id", 0));
	}

	@Test
	public void sentReportMarksItSentRefreshesTheListAndCopiesIt() {
		SendSms sms = scheduled("甲", "1381", false);
		// The open type 1 list page is expected to start a type 0 list page once the success
		// report arrives.
		SmsListPageActivity list = Robolectric.buildActivity(SmsListPageActivity.class,
				new Intent(app, SmsListPageActivity.class).putExtra("type", 1)).setup().get();
		report("SMS_SEND_ACTIOIN", sms.getId(), Activity.RESULT_OK);
		assertEquals("主人，短信发送给甲啦", ShadowToast.getTextOfLatestToast());
		assertEquals(1, dao.getSentSms().size());
		assertEquals(0, shadowOf(list).getNextStartedActivity().getIntExtra("type", -1));
		// The copy written to the system sms provider holds the plain text, since addCall is
		// false.
		InsertStatement copy = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
		assertEquals("content://sms", copy.getUri().toString());
		assertEquals("1381", copy.getContentValues().getAsString("address"));
		assertEquals("hi", copy.getContentValues().getAsString("body"));
	}

	@Test
	public void failedReportMarksItFailedAndDeliveryIsTold() {
		SendSms sms = scheduled("甲#乙", "1381#1392", false);
		report("SMS_SEND_ACTIOIN", sms.getId(), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		// Failure and delivery toasts join every recipient's name with 、.
		assertEquals("主人，短信发送失败，请检查一下甲、乙号码是否正确", ShadowToast.getTextOfLatestToast());
		assertEquals(1, dao.getSendFailSms().size());
		report("SMS_DELIVERED_ACTION", sms.getId(), Activity.RESULT_OK);
		assertEquals("主人，甲、乙接收到您的信息啦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachPartReportsYetTheSmsIsCopiedOnceAndAFailedPartStaysFailed() {
		SendSms sms = scheduled("甲", "1381", false);
		report("SMS_SEND_ACTIOIN", sms.getId(), Activity.RESULT_OK);// 长短信分成的两段各报一次
		report("SMS_SEND_ACTIOIN", sms.getId(), Activity.RESULT_OK);
		// Two OK reports for one id must still write the copy only once.
		assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
		SendSms both = scheduled("甲#乙", "1381#1392", false);
		report("SMS_SEND_ACTIOIN", both.getId(), SmsManager.RESULT_ERROR_GENERIC_FAILURE);// 给甲的没发出去
		report("SMS_SEND_ACTIOIN", both.getId(), Activity.RESULT_OK);
		// A failure from one part followed by an OK from another must leave status 0, the failed
		// state.
		assertEquals(0, dao.getSendSms(both.getId()).getSendSuccess());
	}

	@Test
	public void timeChangeSetsEachScheduledSmsOnceAndItStaysCancellable() {
		SendSms sms = scheduled("甲", "1381", false);
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// After the time-change broadcast, the one scheduled message must have exactly one alarm,
		// not a second on top of the first. cancelSms must still be able to remove that alarm.
		assertEquals(1, alarms().getScheduledAlarms().size());
		SMSOperator.cancelSms(app, sms);
		assertEquals(0, alarms().getScheduledAlarms().size());
	}
}
