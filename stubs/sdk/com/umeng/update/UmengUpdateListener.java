package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's listener (com.umeng.update.UmengUpdateListener).
 * status 1: no newer version.
 */
public interface UmengUpdateListener {

	void onUpdateReturned(int status, UpdateResponse updateInfo);
}
