package com.umeng.scrshot.adapter;

import android.app.Activity;

/**
 * Stand-in for the Umeng shake SDK's screenshot adapter (com.umeng.scrshot.adapter.UMAppAdapter);
 * the shake stand-in shares text only, so it takes no screenshot.
 */
public class UMAppAdapter {

	public UMAppAdapter(Activity activity) {
	}
}
