/*
 * Sends a scheduled text when its alarm fires. It loads the stored SendSms row named by the
 * "sendId" extra and splits its '#'-joined names and phones. It saves the greeted text back to the
 * row, then sends each recipient their own message. Sent and delivered reports come back as
 * broadcasts carrying the row id, under the same action strings that SendSuccessReciver checks.
 */
package com.zalvodor.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;

import com.zalvodor.bean.SendSms;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.localdatabase.SendSmsDAO;

import java.util.ArrayList;

public class SMSReceiver extends BroadcastReceiver {
	private SmsManager manager;
	private MyDataBaseAdapter myDbAdapter;
	private String[] phones, names;
	private long sendId;
	private SendSmsDAO sendDao;
	private SendSms send;

	private String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
	private String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";

	private String name = "";
	private String phone = "";
	private String sms = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("alarm", "receive!");

		sendId = intent.getExtras().getLong("sendId");
		Log.e("receiveID", sendId + "");

		myDbAdapter = new MyDataBaseAdapter(context);
		myDbAdapter.openDatabase();
		sendDao = new SendSmsDAO(myDbAdapter);

		send = sendDao.getSendSms(sendId);
		name = send.getNames();
		names = name.split("#");

		phone = send.getPhones();
		phones = phone.split("#");

		sms = send.getSms();

		// tempSms keeps the bare text, so each recipient below gets only their own name in front
		// and never a stacked prefix.
		String tempSms = sms;
		// The stored copy gets the one name as its prefix, or a fixed placeholder when the row
		// holds several names; with names "A#B" the saved text starts with the placeholder.
		if (names.length == 1) {
			if (send.getAddCall())
				sms = names[0] + "，" + sms;
		} else {
			if (send.getAddCall())
				sms = "(称呼)，" + sms;
		}

		// 把短信更新到数据库
		send.setSms(sms);
		sendDao.updateSendSms(send.getId(), send);

		Intent itSend = new Intent(SMS_SEND_ACTIOIN);
		itSend.putExtra("id", send.getId());
		Intent itDeliver = new Intent(SMS_DELIVERED_ACTION);
		itDeliver.putExtra("id", send.getId());

		// Both PendingIntents use the row id as request code; their different actions keep them
		// distinct, and FLAG_UPDATE_CURRENT refreshes the id extra on a reused one.
		PendingIntent sendPIntent = PendingIntent.getBroadcast(context,
				(int) send.getId(), itSend, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent deliverPIntent = PendingIntent.getBroadcast(context,
				(int) send.getId(), itDeliver,
				PendingIntent.FLAG_UPDATE_CURRENT);

		manager = SmsManager.getDefault();

		// names[i] is read by phone position, so with the greeting on, names and phones must split
		// into arrays of equal length.
		for (int i = 0; i < phones.length; i++) {
			// 逐条进行发送
			String sendSms = tempSms;
			if (send.getAddCall())
				sendSms = names[i] + "，" + tempSms;
			// Each part of a long text reports through the same sendPIntent, so one send yields
			// one status broadcast per part per recipient.
			ArrayList<String> t = manager.divideMessage(sendSms);

			for (String text : t) {
				manager.sendTextMessage(phones[i], null, text, sendPIntent,
						deliverPIntent);
			}
		}
	}

}
