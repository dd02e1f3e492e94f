/*
 * Runs at launch as a pass-through step. It copies and initialises the database on the first
 * start. On first use or after an upgrade it migrates old data and opens the tutorial; otherwise
 * it opens the home screen. It then sets shared static flags, syncs feedback, checks for updates
 * silently and sets up ads, and finishes itself.
 */
package com.zalvodor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.waps.AppConnect;

import com.zalvodor.R;
import com.zalvodor.localdatabase.DbUtil;
import com.zalvodor.localdatabase.DutyDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.utils.SharedData;
import com.zalvodor.utils.VersionUtil;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.Calendar;

public class WelcomePageActivity extends MyActivity {
	private DutyDAO dutyDao;
	private MyDataBaseAdapter myDbAdapter;
	private int versionCode = 1;
	/**
	 * versionCode holds the stored version, installedVersionCode the installed one.
	 */
	private int installedVersionCode = 1;
	private boolean firstUse = false;
	private boolean copyDB = false;
	private Calendar calNow = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_welcome);
		calNow.setTimeInMillis(System.currentTimeMillis());
		SharedPreferences setting = getSharedPreferences(
				"Setting_file", MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		// "copyDB" defaults to true, so the copy and table setup run until the flag is saved as
		// false right after them.
		copyDB = setting.getBoolean("copyDB", true);
		if (copyDB) {
            DbUtil.copyData(this);
            DbUtil.initTable(this);
			editor.putBoolean("copyDB", false);
			editor.commit();
		}
		firstUse = setting.getBoolean("FirstUse", true);
		versionCode = setting.getInt("VersionCode", 1);
		installedVersionCode = VersionUtil.getVerCode(this);
		// For example, stored 5 and installed 7 take this branch: moveData runs because 5 <= 6,
		// and 7 is saved. With 7 stored and installed and FirstUse false, the home screen opens
		// instead.
		if (firstUse || installedVersionCode > versionCode) {
			// On a fresh install the stored version defaults to 1, so the migration also runs
			// then.
			if (versionCode <= 6) {
				myDbAdapter = new MyDataBaseAdapter(this);
				myDbAdapter.openDatabase();
				dutyDao = new DutyDAO(myDbAdapter);
				dutyDao.moveData();
			}
			// The commit happens before NoMoreShow is read into SharedData below, so after an
			// upgrade the reset value false is what gets read.
			editor.putBoolean("NoMoreShow", false);
			editor.putBoolean("FirstUse", false);
			editor.putInt("VersionCode", installedVersionCode);
			editor.putString("FinalDay", "2015-01-03");
			editor.commit();
			Intent intent = new Intent(this,TeachPageActivity.class);
			intent.putExtra("first",true);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, HomePageActivity.class);
			startActivity(intent);
		}
		SharedData.NoMoreShow=setting.getBoolean("NoMoreShow", false);
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();
		UmengUpdateAgent.silentUpdate(this);
		SharedData.firstIn=true;
    	SharedData.updateInMoreActivity=false;
    	AppConnect.getInstance("YOUR_WAPS_APP_ID", "default", this);
	    AppConnect.getInstance(this).initAdInfo();
		// Finishing here keeps this screen out of the back stack, so back from the next screen
		// does not return to it.
		finish();
	}
}
