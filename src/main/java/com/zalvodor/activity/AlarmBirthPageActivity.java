/*
 * Shows the ringing alert for a birthday record whose id arrives in the launching intent's extras.
 * onCreate opens the database, reads the record with BirthdayDAO and fills the shared alarm dialog
 * layout with today's solar and lunar dates, a label with the current time, the name, the type
 * text and the remark when there is one. It then passes the record to AlarmOperator.setAlarm and
 * starts the default alarm tone. OK stops the tone, closes the database and finishes, send also
 * opens SendPageActivity for the record, and back behaves as OK.
 */
package com.zalvodor.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvodor.R;
import com.zalvodor.bean.Birthday;
import com.zalvodor.calendar.LunarDate;
import com.zalvodor.localdatabase.BirthdayDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.operate.AlarmOperator;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.StringUtil;

import java.util.Calendar;

public class AlarmBirthPageActivity extends MyActivity {
	/**
	 * This stays -1 only until onCreate reads the extra; a missing "id" key yields 0 from getLong.
	 */
	private long id=-1;
	private String typeStr="生日";
	private String solarStr;
	private String lunarStr;
	private String timeStr;
	/**
	 * Both values are computed when the object is constructed, so the page shows the date and time
	 * of launch.
	 */
	private Calendar today = Calendar.getInstance();
	private LunarDate lunar = CalendarUtil.calToLunar(today);
	private Birthday birthday;
	private Button btn_ok;
	private Button btn_send;
	private MyDataBaseAdapter myDbAdapter;
	private BirthdayDAO birthdayDao;
	
	private TextView txt_solar;
	private TextView txt_lunar;
	private TextView txt_time;
	private TextView txt_name;
	private TextView txt_remark;
	private TextView txt_type;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.e("alarm", "receive!");
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras, and the record loaded below is used unchecked, so a
		// birthday must exist for this id.
		id = bundle.getLong("id");
		
		myDbAdapter = new MyDataBaseAdapter(this);
		myDbAdapter.openDatabase();
		birthdayDao = new BirthdayDAO(myDbAdapter);
		birthday = birthdayDao.getBirthday(id);
		
		setContentView(R.layout.dialog_alarm);
		txt_solar=(TextView) this.findViewById(R.id.dialog_alarm_solar);
		txt_lunar=(TextView) this.findViewById(R.id.dialog_alarm_lunar);
		txt_time=(TextView) this.findViewById(R.id.dialog_alarm_time);			
		txt_name=(TextView) this.findViewById(R.id.dialog_alarm_name);
		txt_remark=(TextView) this.findViewById(R.id.dialog_alarm_remark);	
		txt_type=(TextView) this.findViewById(R.id.dialog_alarm_type);	
		
		
		btn_ok=(Button) this.findViewById(R.id.dialog_alarm_btn_ok);
		btn_send=(Button) this.findViewById(R.id.dialog_alarm_btn_send);
	
		solarStr=CalendarUtil.calToString(today)+"  "+CalendarUtil.getWeek(today);
		lunarStr=lunar.getString();
		
		// The regular code chooses the label: 1 today, 2 tomorrow, 3 in three days, 4 in a week,
		// and other values leave timeStr null. The time itself is now, so 18:30 shows as 18：30.
		switch (birthday.getRegular()) {
		case 1:
			timeStr="今天"+"   "+String.format("%02d", today.get(Calendar.HOUR_OF_DAY))+"："+String.format("%02d", today.get(Calendar.MINUTE));
			break;
		case 2:
			timeStr="明天"+"   "+String.format("%02d", today.get(Calendar.HOUR_OF_DAY))+"："+String.format("%02d", today.get(Calendar.MINUTE));
			break;
		case 3:
			timeStr="三天后"+"  "+String.format("%02d", today.get(Calendar.HOUR_OF_DAY))+"："+String.format("%02d", today.get(Calendar.MINUTE));
			break;
		case 4:
			timeStr="一周后"+"  "+String.format("%02d", today.get(Calendar.HOUR_OF_DAY))+"："+String.format("%02d", today.get(Calendar.MINUTE));
			break;
		}
		txt_solar.setText(solarStr);
		txt_lunar.setText(lunarStr);
		txt_time.setText(timeStr);
		txt_name.setText(birthday.getName());
		txt_type.setText(typeStr);
		// The remark row is filled only when StringUtil reports a non-empty remark; otherwise it
		// is set to GONE so no blank line appears.
		if(!StringUtil.isNullOrEmpty(birthday.getRemark()))
			txt_remark.setText(birthday.getRemark());
		else txt_remark.setVisibility(View.GONE);
		
//		设置铃声
		final MediaPlayer mp = new MediaPlayer(); 
		mp.reset(); 
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM); 
		// If the tone cannot be loaded, the exception is just printed and the page still displays.
		try {
			mp.setDataSource(this, uri);  
			mp.prepare(); 
		} catch (Exception e1) { 
			e1.printStackTrace();
		} 
		
		AlarmOperator.setAlarm(this, birthday);
		mp.start();
		
		btn_ok.setOnClickListener(new View.OnClickListener()   
		{
			@Override
			public void onClick(View arg0)   
			{                

				myDbAdapter.close();
				finish();
				// finish only queues the teardown, so stopping and releasing the player after it
				// still runs within this click.
				mp.stop();
				mp.release();
			}
		});

		btn_send.setOnClickListener(new View.OnClickListener()   
		{
			@Override
			public void onClick(View arg0)   
			{                

				myDbAdapter.close();
				Intent intent = new Intent(AlarmBirthPageActivity.this,SendPageActivity.class);
				// Type 1 tells SendPageActivity that the id belongs to a birthday, while the
				// anniversary page uses 2.
				intent.putExtra("type", 1);
				intent.putExtra("id", birthday.getId());
				startActivity(intent);
				mp.stop();
				mp.release();
				finish();
			}
		});
	}

	// The back key leaves as OK does: the tone stops and the database is closed.
	@Override
	public void onBackPressed() {
		btn_ok.performClick();
	}
}
