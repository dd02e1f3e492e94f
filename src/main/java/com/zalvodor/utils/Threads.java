/*
 * Hands straight to the platform's Telephony.Threads, which returns the conversation id for a set
 * of recipients and creates one if needed.
 */
package com.zalvodor.utils;

import android.content.Context;

import java.util.Set;

/**
 * 短信会话，交给系统的 Telephony.Threads
 */
public class Threads {

	public static long getOrCreateThreadId(Context context, Set<String> recipients) {
		return android.provider.Telephony.Threads.getOrCreateThreadId(context, recipients);
	}
}
