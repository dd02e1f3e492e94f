package com.umeng.socialize.controller;

/**
 * Stand-in for the Umeng share SDK's factory (com.umeng.socialize.controller.UMServiceFactory).
 */
public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
