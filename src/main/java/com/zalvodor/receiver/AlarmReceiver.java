/*
 * Opens the alarm page for a fired alarm: the intent's "type" extra picks one of four alarm
 * activities, and its "id" extra is passed on unchanged so that page can load its record.
 */
package com.zalvodor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalvodor.activity.AlarmAnnPageActivity;
import com.zalvodor.activity.AlarmBirthPageActivity;
import com.zalvodor.activity.AlarmCountPageActivity;
import com.zalvodor.activity.AlarmDutyPageActivity;

public class AlarmReceiver extends BroadcastReceiver {
	private int type;
	private long id;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		id = extras.getLong("id");
		type = extras.getInt("type");
		Intent mIntent = null;
		// 0 生日, 1 纪念日, 2 倒计时, 3 事务
		switch (type) {
		case 0:
			mIntent = new Intent(context, AlarmBirthPageActivity.class);
			break;
		case 1:
			mIntent = new Intent(context, AlarmAnnPageActivity.class);
			break;
		case 2:
			mIntent = new Intent(context, AlarmCountPageActivity.class);
			break;
		case 3:
			mIntent = new Intent(context, AlarmDutyPageActivity.class);
			break;
		default:
			break;
		}
		mIntent.putExtra("id", id);
		// A receiver's context is not an activity, so starting an activity from it needs a new
		// task.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}
}
