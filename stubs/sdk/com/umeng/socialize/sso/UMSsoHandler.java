package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for the Umeng share SDK's login handler (com.umeng.socialize.sso.UMSsoHandler); the
 * system's share sheet needs no login, so there is nothing to hand back.
 */
public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
