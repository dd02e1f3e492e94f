/*
 * Static fields that pages read and write directly instead of passing data between them. Nothing
 * here synchronizes or clears them, so they last as long as the process and start as null, false
 * or the values given here.
 */
package com.zalvodor.utils;

import android.graphics.Bitmap;

import com.zalvodor.activity.StoryPageActivity;
import com.zalvodor.bean.EnSentence;
import com.zalvodor.bean.EnTranslate;
import com.zalvodor.bean.EnWord;
import com.zalvodor.bean.History;
import com.zalvodor.bean.Motto;
import com.zalvodor.bean.PoJindaishi;
import com.zalvodor.bean.PoMakesi;
import com.zalvodor.bean.PoMaoZhongTe;
import com.zalvodor.bean.PoSiXiu;
import com.umeng.socialize.sensor.UMSensor;
import com.umeng.socialize.sensor.controller.UMShakeService;
import com.umeng.socialize.sensor.controller.impl.UMShakeServiceFactory;

import java.util.List;

/**
 * 各页面共用的数据
 */
public class SharedData {
	// 每日内容，页面与 DataOperator 取到后放在这里
	public static Motto motto;
	public static EnSentence sentence;
	public static EnTranslate translate;
	public static List<EnWord> listWord;
	public static List<Bitmap> listBitmap;
	public static PoJindaishi poJin;
	public static PoMakesi poMks;
	public static PoMaoZhongTe poMzt;
	public static PoSiXiu pos;
	public static History history;

	// 由 WelcomePageActivity 设定
	public static boolean firstIn;
	public static boolean NoMoreShow;
	public static boolean updateInMoreActivity;

	// 摇一摇分享，MyActivity 在 onResume 注册
	public static UMShakeService mShakeController = UMShakeServiceFactory
			.getShakeService("com.zalvodor");
	/**
	 * Copied from StoryPageActivity when this class first loads; a later change to that field is
	 * not seen here.
	 */
	public static UMSensor.OnSensorListener mSensorListener = StoryPageActivity.mSensorListener;
	public static String SHARE_CONTENT = "我在用考研日历备考，每天一句英语、一道政治题，推荐给你！";
	public static int SHAKESPEED = 2000;
}
