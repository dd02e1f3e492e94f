/*
 * Records the outcome of a scheduled text from the system's sent and delivered reports. It reloads
 * the SendSms row by the "id" extra. On a sent report it sets the row's status to 1 on success or
 * 0 on failure, shows a toast and broadcasts SMS_SEND_SUCCESS. The first success also writes the
 * text into the system SMS store, or, for several phones, gets or creates a thread for that set.
 * Delivered reports only show a toast.
 */
package com.zalvodor.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zalvodor.bean.SendSms;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.localdatabase.SendSmsDAO;
import com.zalvodor.utils.Threads;

import java.util.HashSet;
import java.util.Set;

public class SendSuccessReciver extends BroadcastReceiver {
	private MyDataBaseAdapter myDbAdapter;
	private SendSmsDAO sendDao;
	private SendSms send;

	private String[] phones;

	private String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
	private String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";
	private String SMS_SEND_SUCCESS = "SMS_SEND_SUCCESS";

	@Override
	public void onReceive(Context context, Intent intent) {
		long sendId = intent.getExtras().getLong("id");
		myDbAdapter = new MyDataBaseAdapter(context);
		myDbAdapter.openDatabase();
		sendDao = new SendSmsDAO(myDbAdapter);

		send = sendDao.getSendSms(sendId);
		phones = send.getPhones().split("#");

		Intent mIntent = new Intent(SMS_SEND_SUCCESS);
		if (intent.getAction().equals(SMS_SEND_ACTIOIN)) {
			// The result code is the one the SMS service set when it fired the sent PendingIntent.
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				// Each part and each recipient reports through the same intent: only the first
				// report of a waiting row counts, and a row already failed stays failed.
				if (send.getSendSuccess() != 2)
					break;
				Log.e("sendsuccess", "sendId" + sendId);
				Toast.makeText(
						context,
						"主人，短信发送给" + send.getNames().replace("#", "、") + "啦",
						Toast.LENGTH_SHORT).show();
				Log.e("receiver  id", "sendId" + sendId);
				send.setSendSuccess(1);
				sendDao.updateSendSms(sendId, send);

				context.sendBroadcast(mIntent);

				// With several recipients only a conversation thread for the whole phone set is
				// looked up or created, and no message body is stored.
				if (phones.length > 1) {
					Set<String> setPhones = new HashSet<String>();
					for (int i = 0; i < phones.length; i++) {
						setPhones.add(phones[i]);
					}
					Threads.getOrCreateThreadId(context, setPhones);
				} else {
					// Type 2 files the row as a sent message with read 0; the body is the stored
					// text, which already carries any greeting prefix.
					ContentValues values = new ContentValues();
					values.put("date", System.currentTimeMillis());
					values.put("read", 0);
					values.put("type", 2);
					values.put("address", phones[0]);
					values.put("body", send.getSms());
					context.getContentResolver().insert(
							Uri.parse("content://sms"), values);
				}
				break;
			default:
				// A row already at 0 is not reported again, so several failed parts give a single
				// toast.
				if (send.getSendSuccess() == 0)
					break;
				Toast.makeText(
						context,
						"主人，短信发送失败，请检查一下"
								+ send.getNames().replace("#", "、") + "号码是否正确",
						Toast.LENGTH_LONG).show();
				send.setSendSuccess(0);
				sendDao.updateSendSms(sendId, send);
				context.sendBroadcast(mIntent);
				break;
			}
		} else if (intent.getAction().equals(SMS_DELIVERED_ACTION)) {
			Toast.makeText(
					context,
					"主人，" + send.getNames().replace("#", "、") + "接收到您的信息啦",
					Toast.LENGTH_LONG).show();
		}
		// This event is logged for every report, including delivered reports and repeated or
		// failed ones.
		StatService.onEvent(context, "sms", "success", 1);
		myDbAdapter.close();
	}
}
