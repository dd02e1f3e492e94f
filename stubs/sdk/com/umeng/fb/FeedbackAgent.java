package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Umeng feedback SDK (com.umeng.fb.FeedbackAgent), which is not served.
 * Feedback is written in the system's compose sheet instead of Umeng's feedback page.
 */
public class FeedbackAgent {

	private final Context mContext;

	public FeedbackAgent(Context context) {
		mContext = context;
	}

	/** Nothing to fetch: there are no replies to feedback. */
	public void sync() {
	}

	public void startFeedbackActivity() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
		mContext.startActivity(Intent.createChooser(send, "意见反馈"));
	}
}
