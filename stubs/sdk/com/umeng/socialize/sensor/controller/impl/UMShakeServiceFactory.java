package com.umeng.socialize.sensor.controller.impl;

import com.umeng.socialize.sensor.controller.UMShakeService;

/**
 * Stand-in for the Umeng shake SDK's factory
 * (com.umeng.socialize.sensor.controller.impl.UMShakeServiceFactory).
 */
public class UMShakeServiceFactory {

	public static UMShakeService getShakeService(String descriptor) {
		return new UMShakeService();
	}
}
