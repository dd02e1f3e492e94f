package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng share SDK's platform settings, the object UMSocialService.getConfig()
 * returns. The system's share sheet needs no platform set up and starts no login, so there is
 * never a login result to hand back.
 */
public class SocializeConfig {

	public void supportWXPlatform(Context context, String appId, String targetUrl) {
	}

	public void supportWXCirclePlatform(Context context, String appId, String targetUrl) {
	}

	public void supportQQPlatform(Context context, String appId, String targetUrl) {
	}

	public void setSsoHandler(UMSsoHandler handler) {
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
