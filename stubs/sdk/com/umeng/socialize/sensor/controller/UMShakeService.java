package com.umeng.socialize.sensor.controller;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.umeng.scrshot.adapter.UMAppAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sensor.UMSensor;

import java.util.List;

/**
 * Stand-in for the Umeng shake SDK (com.umeng.socialize.sensor.controller.UMShakeService), which
 * is not served; the SDK's spellings registerShakeListender and setShakeSpeedShreshold are kept.
 * A shake of the registered activity opens the system's share sheet with the text of
 * setShareContent, like UMSocialService.openShare, and tells the listener.
 * Shake speed: (|dx| + |dy| + |dz|) * 10000 / dt, the change of the accelerometer's three axes
 * in m/s^2 over dt milliseconds (samples at least 100 ms apart); lying still stays near 0, a
 * brisk shake passes 2000.
 */
public class UMShakeService {

	private final UMSocialService mShare = new UMSocialService();
	private int mThreshold;
	private Activity mActivity;
	private SensorEventListener mSensorListener;

	public void setShareContent(String content) {
		mShare.setShareContent(content);
	}

	public void registerShakeListender(final Activity activity, UMAppAdapter adapter,
			List<SHARE_MEDIA> platforms, final UMSensor.OnSensorListener listener) {
		unregisterShakeListener(mActivity);
		mShare.registerListener(new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
				listener.onComplete(platform, stCode, entity);
			}
		});
		mSensorListener = new SensorEventListener() {
			private long lastTime;
			private float lastX, lastY, lastZ;

			@Override
			public void onSensorChanged(SensorEvent event) {
				long now = event.timestamp / 1000000;
				long dt = now - lastTime;
				if (dt < 100) {
					return;
				}
				float x = event.values[0], y = event.values[1], z = event.values[2];
				boolean first = lastTime == 0;
				double speed = (Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ)) * 10000 / dt;
				lastTime = now;
				lastX = x;
				lastY = y;
				lastZ = z;
				if (!first && speed > mThreshold) {
					// 摇一摇只分享一次，页面回到前台时重新注册
					unregisterShakeListener(activity);
					listener.onActionComplete(event);
					mShare.openShare(activity, false);
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
		mActivity = activity;
		SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		manager.registerListener(mSensorListener,
				manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

	/** Shaking always opens the share sheet here. */
	public void registerShakeToOpenShare(Activity activity, boolean open) {
	}

	public void setShakeSpeedShreshold(int threshold) {
		mThreshold = threshold;
	}

	public void unregisterShakeListener(Activity activity) {
		if (activity != null && activity == mActivity) {
			SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
			manager.unregisterListener(mSensorListener);
			mActivity = null;
		}
	}
}
