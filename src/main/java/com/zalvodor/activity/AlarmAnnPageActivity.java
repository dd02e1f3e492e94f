/*
 * Shows the ringing alert for an anniversary record whose id arrives in the launching intent's
 * extras. onCreate opens the database, loads the record through AnniversaryDAO and fills the
 * shared alarm dialog layout with today's solar and lunar dates, a label with the current time,
 * the content and the type text. It then hands the record to AlarmOperator.setAlarm and plays the
 * default alarm tone. OK stops the tone and closes the page, send does the same after opening
 * SendPageActivity for this record, and back acts as OK.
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
import com.zalvodor.bean.Anniversary;
import com.zalvodor.calendar.LunarDate;
import com.zalvodor.localdatabase.AnniversaryDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.operate.AlarmOperator;
import com.zalvodor.utils.CalendarUtil;

import java.util.Calendar;

public class AlarmAnnPageActivity extends MyActivity {
	/**
	 * The value -1 only holds until onCreate reads the extra, and Bundle.getLong returns 0 when
	 * the key is absent.
	 */
	private long id=-1;
	private String typeStr="纪念日";
	private String solarStr;
	private String lunarStr;
	private String timeStr;
	/**
	 * today and lunar are taken when the activity object is built, so the dates and time shown are
	 * those at launch.
	 */
	private Calendar today = Calendar.getInstance();
	private LunarDate lunar = CalendarUtil.calToLunar(today);
	private Anniversary ann;
	private Button btn_ok;
	private Button btn_send;
	private MyDataBaseAdapter myDbAdapter;
	private AnniversaryDAO annDao;
	
	private TextView txt_solar;
	private TextView txt_lunar;
	private TextView txt_time;
	private TextView txt_name;
	private TextView txt_remark;
	private TextView txt_type;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("annAlarm", "receive!");
		Bundle bundle = getIntent().getExtras();
		// getExtras is dereferenced directly, so the launching intent must carry extras. ann is
		// also used below without a check, so a record must exist for this id.
		id = bundle.getLong("id");

		myDbAdapter = new MyDataBaseAdapter(this);
		myDbAdapter.openDatabase();
		annDao = new AnniversaryDAO(myDbAdapter);
		ann = annDao.getAnniversary(id);
		
		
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
		
		// regular picks the label in front of the time: 1 today, 2 tomorrow, 3 in three days, 4 in
		// a week, and any other value leaves timeStr null. The clock part is always the current
		// time, so 9:05 prints as 09：05 with a full-width colon.
		switch (ann.getRegular()) {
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
		txt_name.setText(ann.getContent());
		txt_type.setText(typeStr);
		// An anniversary has no remark shown, so the row is hidden rather than left empty.
		txt_remark.setVisibility(View.GONE);
		
//		设置铃声
		final MediaPlayer mp = new MediaPlayer(); 
		mp.reset(); 
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM); 
		// A failure in setDataSource or prepare is only printed, and the rest of onCreate carries
		// on.
		try {
			mp.setDataSource(this, uri);  
			mp.prepare(); 
		} catch (Exception e1) { 
			e1.printStackTrace();
		} 
		
		AlarmOperator.setAlarm(this, ann);		
		mp.start();
		
		btn_ok.setOnClickListener(new View.OnClickListener()   
		{
			@Override
			public void onClick(View arg0)   
			{                

				// Closes the adapter opened in onCreate, as send does; the back key comes here too.
				myDbAdapter.close();
				finish();
				// stop and release run in the same click after finish, since finish only schedules
				// the teardown. After release the player must not be touched again.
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
				// Type 2 marks this id as an anniversary for SendPageActivity; the birthday page
				// sends 1.
				Intent intent = new Intent(AlarmAnnPageActivity.this,SendPageActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("id", ann.getId());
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
