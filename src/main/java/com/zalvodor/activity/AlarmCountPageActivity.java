/*
 * Shows the alarm screen for a countdown whose id comes in the launching intent's extras under
 * "id". It loads the record through CountdownDAO over an opened MyDataBaseAdapter and fills the
 * shared dialog_alarm layout with today's solar and lunar dates, a lead-time label and the
 * countdown content. It then plays the default alarm ringtone, after handing the record to
 * AlarmOperator.setAlarm to schedule the next alarm. The database stays open while the screen
 * shows, until OK (or back, which clicks OK) closes it, finishes the activity and stops and
 * releases the player.
 */
package com.zalvodor.activity;

import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvodor.R;
import com.zalvodor.bean.Countdown;
import com.zalvodor.calendar.LunarDate;
import com.zalvodor.localdatabase.CountdownDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.operate.AlarmOperator;
import com.zalvodor.utils.CalendarUtil;

import java.util.Calendar;

public class AlarmCountPageActivity extends MyActivity{
	private Button btn_ok;
	private Button btn_send;
	
	private TextView txt_solar;
	private TextView txt_lunar;
	private TextView txt_time;
	private TextView txt_name;
	private TextView txt_remark;
	private TextView txt_type;
	
	/**
	 * Overwritten by the "id" extra in onCreate; Bundle.getLong yields 0, not -1, when that key is
	 * absent.
	 */
	private long id = -1;
	private String typeStr = "倒计时";
	private String solarStr;
	private String lunarStr;
	private String timeStr;
	
	private LunarDate lunar;
	
	private MyDataBaseAdapter myDbAdapter;
	private CountdownDAO countDao;
	private Countdown count;
	/**
	 * Captured once when the activity object is built, so the dates and the time shown are those
	 * of that moment, not of when the user looks.
	 */
	private Calendar today = Calendar.getInstance(); 
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_alarm);
		
		//get id of the countdown
		Bundle bundle = this.getIntent().getExtras();
		id = bundle.getLong("id");
		Log.e("alarm","receive!");
		
		// Derived from the same captured today, so the solar and lunar lines always describe the
		// same day.
		lunar = CalendarUtil.calToLunar(today);
		//init database
		myDbAdapter = new MyDataBaseAdapter(this);
		myDbAdapter.openDatabase();
		
		countDao = new CountdownDAO(myDbAdapter);
		// Everything below reads this record, so the id must match a stored countdown.
		count = countDao.getCountdown(id);
		
		//init view
		txt_solar = (TextView) findViewById(R.id.dialog_alarm_solar);
		txt_lunar = (TextView) findViewById(R.id.dialog_alarm_lunar);
		txt_time  = (TextView) findViewById(R.id.dialog_alarm_time);
		txt_name  = (TextView) findViewById(R.id.dialog_alarm_name);
		txt_remark= (TextView) findViewById(R.id.dialog_alarm_remark);
		txt_type  = (TextView) findViewById(R.id.dialog_alarm_type);
		
		btn_ok    = (Button)   findViewById(R.id.dialog_alarm_btn_ok);
		btn_send  = (Button)   findViewById(R.id.dialog_alarm_btn_send);
		
		btn_send.setVisibility(View.GONE);
		
		//set text 
		solarStr = CalendarUtil.calToString(today) + "  " + CalendarUtil.getWeek(today);
		lunarStr = lunar.getString();

		Log.e("remind", count.getRegular()+"");
		
		// Every case formats the same current time as two-digit hour and minute joined by a
		// full-width colon (9:05 gives 09：05) and only changes the lead-time label; for any other
		// value timeStr keeps its null.
		switch(count.getRegular()){
		case 1:
			timeStr = "现在   "+ String.format("%02d：%02d", today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE));
			break;
		case 2:
			timeStr = "5分钟后   "+
					String.format("%02d：%02d", today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE));
			break;
		case 3:
			timeStr = "半小时后   "+
					String.format("%02d：%02d", today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE));
			break;
		case 4:
			timeStr = "1小时后  "+
					String.format("%02d：%02d", today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE));
			break;
		case 5:
			timeStr = "1天后  "+
					String.format("%02d：%02d", today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE));
			break;
		}
		
		txt_solar.setText(solarStr);
		txt_lunar.setText(lunarStr);
		txt_time.setText(timeStr);
		txt_name.setText(count.getContent());
		txt_type.setText(typeStr);
		txt_remark.setVisibility(View.GONE);
		
		//set media player data source
		final MediaPlayer mp = new MediaPlayer();
		mp.reset();
		// A failure to find or prepare the ringtone is only printed; the screen is still filled
		// and the next alarm is still scheduled.
		try {
			mp.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
			mp.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//set another alarm
		AlarmOperator.setAlarm(this, count);
		
		//start media player
		mp.start();
		
		// This is the only place the database adapter is closed on this screen; stop and release
		// run after finish() because finish only asks for teardown.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myDbAdapter.close();
				AlarmCountPageActivity.this.finish();
				mp.stop();
				mp.release();
			}
		});
	}

	// The back key leaves as OK does: the tone stops and the database is closed.
	@Override
	public void onBackPressed() {
		btn_ok.performClick();
	}
}
