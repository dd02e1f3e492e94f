/*
 * Shows the ad service's recommended apps as a plain list built once in onCreate, with no layout
 * file.
 */
package com.zalvodor.ad;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.waps.AppConnect;

/**
 * 推荐页（应用墙）：列出广告服务（万普AppConnect）推荐的应用。
 */
public class AppWall extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		// ArrayAdapter shows each item by its toString(), so a row's text is whatever the ad info
		// object returns there.
		listView.setAdapter(new ArrayAdapter<Object>(this,
				android.R.layout.simple_list_item_1, AppConnect.getInstance(this).getAdInfoList()));
		setContentView(listView);
	}
}
