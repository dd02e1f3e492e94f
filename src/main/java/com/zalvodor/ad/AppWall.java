package com.zalvodor.ad;

import android.app.Activity;
import android.os.Bundle;

import cn.waps.AppConnect;

/**
 * 推荐页（应用墙）：打开广告服务（万普AppConnect）的推荐应用列表。
 */
public class AppWall extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConnect.getInstance(this).showAppOffers(this);
		finish();
	}
}
