/*
 * Base activity whose resume and pause hooks pair up. onResume registers the shared shake
 * controller for this activity, with five share targets, the shared content and the speed
 * threshold, and starts a statistics session. onPause undoes both, so only the foreground page
 * listens for shakes.
 */
package com.zalvodor.activity;

import android.app.Activity;

import com.baidu.mobstat.StatService;
import com.zalvodor.utils.SharedData;
import com.umeng.scrshot.adapter.UMAppAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class MyActivity extends Activity {

	@Override
	public void onResume() {
		super.onResume();

		UMAppAdapter adapter = new UMAppAdapter(this);
		// The target list is rebuilt on every resume rather than kept between calls.
		List<SHARE_MEDIA> targets = new ArrayList<SHARE_MEDIA>();
		targets.add(SHARE_MEDIA.SINA);
		targets.add(SHARE_MEDIA.QZONE);
		targets.add(SHARE_MEDIA.WEIXIN_CIRCLE);
		targets.add(SHARE_MEDIA.RENREN);
		targets.add(SHARE_MEDIA.TENCENT);
		SharedData.mShakeController.setShareContent(SharedData.SHARE_CONTENT);

		SharedData.mShakeController.registerShakeListender(this, adapter,
				targets, SharedData.mSensorListener);
		SharedData.mShakeController.registerShakeToOpenShare(this, false);
		SharedData.mShakeController
				.setShakeSpeedShreshold(SharedData.SHAKESPEED);
		// 百度统计
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		SharedData.mShakeController.unregisterShakeListener(this);
		// 百度统计
		StatService.onPause(this);
	}
}
