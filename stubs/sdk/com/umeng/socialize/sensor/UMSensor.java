package com.umeng.socialize.sensor;

import android.hardware.SensorEvent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * Stand-in for the Umeng shake SDK's listener types (com.umeng.socialize.sensor.UMSensor);
 * the SDK's spelling WhitchButton is kept.
 */
public class UMSensor {

	public interface OnSensorListener {

		void onActionComplete(SensorEvent event);

		void onStart();

		void onButtonClick(WhitchButton button);

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}

	public enum WhitchButton {
		BUTTON_CANCEL
	}
}
