/*
 * Receives push broadcasts but ignores them, since onReceive has an empty body.
 */
package com.zalvodor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context arg0, Intent arg1) {
	}

}
