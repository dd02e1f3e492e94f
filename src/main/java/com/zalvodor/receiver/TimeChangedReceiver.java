/*
 * Re-arms all stored alarms and then all scheduled texts through AlarmOperator and SMSOperator, so
 * their trigger times are set again after the clock changes.
 */
package com.zalvodor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvodor.operate.AlarmOperator;
import com.zalvodor.operate.SMSOperator;

public class TimeChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		//当设备时间改变时，调用
		AlarmOperator.setAllAlarm(context);
		SMSOperator.setAllSendSms(context);
	}
}
