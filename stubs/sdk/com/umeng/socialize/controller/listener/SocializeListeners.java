package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * Stand-in for the Umeng share SDK's listeners (com.umeng.socialize.controller.listener.SocializeListeners).
 */
public class SocializeListeners {

	public interface SnsPostListener {

		void onStart();

		/** stCode 200: shared. */
		void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
	}
}
