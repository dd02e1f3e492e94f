/*
 * Shows the alarm screen for a duty whose id comes in the launching intent's extras under "id",
 * loaded through DutyDAO over an opened MyDataBaseAdapter. It uses the shared dialog_alarm layout
 * but hides the lunar line and the remark, and shows today's date, a lead-time label with the
 * duty's begin time, and the content. The default alarm ringtone plays, and the duty is
 * rescheduled through AlarmOperator.setAlarm only when it repeats. OK, or back through it, closes
 * the database, finishes the activity and stops and releases the player.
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
import com.zalvodor.bean.Duty;
import com.zalvodor.localdatabase.DutyDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.operate.AlarmOperator;
import com.zalvodor.utils.CalendarUtil;

import java.util.Calendar;

public class AlarmDutyPageActivity extends MyActivity{
	private Button btn_ok;
	private Button btn_send;
	
	private TextView txt_solar;
	private TextView txt_lunar;
	private TextView txt_time;
	private TextView txt_name;
	private TextView txt_remark;
	private TextView txt_type;
	
	/**
	 * Overwritten by the "id" extra in onCreate; Bundle.getLong yields 0 when that key is absent.
	 */
	private long id = -1;
	private String typeStr = "任务";
	private String solarStr;
	private String timeStr;
	
	private MyDataBaseAdapter myDbAdapter;
	private DutyDAO dutyDao;
	private Duty duty;
	
	/**
	 * Both start at construction time and are then set from the duty's stored times; the displayed
	 * hour and minute come from beginTime.
	 */
	private Calendar beginTime = Calendar.getInstance(); 
	private Calendar endTime = Calendar.getInstance(); 
	/**
	 * Only used for the date line, so that line shows the day the alarm rang, not the duty's day.
	 */
	private Calendar today = Calendar.getInstance(); 
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_alarm);
		
		//get id of the duty
		Bundle bundle = this.getIntent().getExtras();
		id = bundle.getLong("id");
		Log.e("alarm","receive!");
	
		//init database
		myDbAdapter = new MyDataBaseAdapter(this);
		myDbAdapter.openDatabase();
		
		dutyDao = new DutyDAO(myDbAdapter);
		// The lines below read this record without checks, so the id must match a stored duty.
		duty = dutyDao.getDuty(id);
		
		beginTime.setTime(duty.getBeginTime());
		endTime.setTime(duty.getEndTime());
		
		//init view
		txt_solar = (TextView) findViewById(R.id.dialog_alarm_solar);
		txt_lunar = (TextView) findViewById(R.id.dialog_alarm_lunar);
		txt_lunar.setVisibility(View.GONE);
		txt_time  = (TextView) findViewById(R.id.dialog_alarm_time);
		txt_name  = (TextView) findViewById(R.id.dialog_alarm_name);
		txt_remark= (TextView) findViewById(R.id.dialog_alarm_remark);
		txt_type  = (TextView) findViewById(R.id.dialog_alarm_type);
		
		btn_ok    = (Button)   findViewById(R.id.dialog_alarm_btn_ok);
		btn_send  = (Button)   findViewById(R.id.dialog_alarm_btn_send);
		
		btn_send.setVisibility(View.GONE);
		
		//set text
		
		solarStr = CalendarUtil.calToString(today) + "  " + CalendarUtil.getWeek(today);

		// For example a duty beginning at 14:30 with remind 3 shows the half-hour label followed
		// by 14：30; values outside 1 to 5 leave timeStr null.
		switch(duty.getRemind()){
		case 1:
			timeStr = "现在   "+
					String.format("%02d：%02d", beginTime.get(Calendar.HOUR_OF_DAY), beginTime.get(Calendar.MINUTE));
			break;
		case 2:
			timeStr = "5分钟后   "+
					String.format("%02d：%02d", beginTime.get(Calendar.HOUR_OF_DAY), beginTime.get(Calendar.MINUTE));
			break;
		case 3:
			timeStr = "半小时后   "+
					String.format("%02d：%02d", beginTime.get(Calendar.HOUR_OF_DAY), beginTime.get(Calendar.MINUTE));
			break;
		case 4:
			timeStr = "1小时后  "+
					String.format("%02d：%02d", beginTime.get(Calendar.HOUR_OF_DAY), beginTime.get(Calendar.MINUTE));
			break;
		case 5:
			timeStr = "1天后  "+
					String.format("%02d：%02d", beginTime.get(Calendar.HOUR_OF_DAY), beginTime.get(Calendar.MINUTE));
			break;
		}
		
		txt_solar.setText(solarStr);
		txt_time.setText(timeStr);
		txt_name.setText(duty.getContent());
		txt_type.setText(typeStr);
		txt_remark.setVisibility(View.GONE);
		
		//set media player data source
		final MediaPlayer mp = new MediaPlayer();
		mp.reset();
		// A failure to find or prepare the ringtone is only printed; the screen is still filled.
		try {
			mp.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
			mp.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A repeat of 0 means no further alarm is scheduled, so that duty rings just this once.
		if(duty.getRepeat() != 0){
		//set another alarm
			AlarmOperator.setAlarm(this, duty);
		}
		//start media player
		mp.start();
		
		// The only close of the database adapter on this screen; stop and release follow finish()
		// because finish only asks for teardown.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myDbAdapter.close();
				AlarmDutyPageActivity.this.finish();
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
