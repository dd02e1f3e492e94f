package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent), which is not served.
 * There is no update service: a check always answers status 1, no newer version.
 */
public class UmengUpdateAgent {

	private static UmengUpdateListener sListener;

	public static void silentUpdate(Context context) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	/** Answers later on the main thread, as an update service's reply would. */
	public static void forceUpdate(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (sListener != null) {
					sListener.onUpdateReturned(1, null);
				}
			}
		});
	}
}
