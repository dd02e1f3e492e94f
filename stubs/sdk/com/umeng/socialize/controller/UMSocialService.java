package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

/**
 * Stand-in for the Umeng share SDK's service (com.umeng.socialize.controller.UMSocialService),
 * which is not served. openShare hands the text set here to the system's share sheet; images and
 * per-platform contents are not passed on.
 */
public class UMSocialService {

	private final SocializeConfig mConfig = new SocializeConfig();
	private String mContent;
	private SocializeListeners.SnsPostListener mListener;

	public void setShareContent(String content) {
		mContent = content;
	}

	public void setShareMedia(UMediaObject media) {
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		mListener = listener;
	}

	/** Tells the listener 200 when the share sheet started, -1 when it could not. */
	public void openShare(Activity activity, boolean forceLogin) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, mContent);
		int code = 200;
		try {
			activity.startActivity(Intent.createChooser(send, "分享"));
		} catch (ActivityNotFoundException e) {
			code = -1;
		}
		if (mListener != null) {
			mListener.onStart();
			mListener.onComplete(null, code, null);
		}
	}
}
