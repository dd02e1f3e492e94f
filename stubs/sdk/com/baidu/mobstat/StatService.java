package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu's statistics SDK (com.baidu.mobstat.StatService), which is not served.
 * Each call writes the event to the log and does nothing else.
 */
public class StatService {

	private static final String TAG = "StatService";

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId, String label, int acc) {
		Log.d(TAG, "event " + eventId + " " + label + " " + acc);
	}

	public static void onEventStart(Context context, String eventId, String label) {
		Log.d(TAG, "start " + eventId + " " + label);
	}

	public static void onEventEnd(Context context, String eventId, String label) {
		Log.d(TAG, "end " + eventId + " " + label);
	}
}
