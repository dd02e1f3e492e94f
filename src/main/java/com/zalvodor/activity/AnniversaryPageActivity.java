/*
 * Screen for creating or editing one anniversary record, with an optional scheduled text message.
 * onCreate reads the record id, init binds the views, opens the database and loads an existing
 * record, and clickListener wires the dialogs. Those dialogs write into shared fields (dateCal,
 * anHour/anMinute, sendCal, sendHour/sendMinute, remind, repeat, isSend, the name and phone
 * strings), and the confirm button reads them back. On a valid save the record is written through
 * the DAO, an alarm is set and the message row is stored and handed to the sender. The database is
 * then closed and the list screen is shown. onActivityResult fills the recipients, the
 * voice-dictated text or a message template into those same fields.
 */
package com.zalvodor.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zalvodor.R;
import com.zalvodor.bean.Anniversary;
import com.zalvodor.bean.SendSms;
import com.zalvodor.calendar.LunarDate;
import com.zalvodor.calendar.SolarDate;
import com.zalvodor.localdatabase.AnniversaryDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.localdatabase.SendSmsDAO;
import com.zalvodor.operate.AlarmOperator;
import com.zalvodor.operate.SMSOperator;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.utils.StringUtil;
import com.zalvodor.widget.DatePickerDialog;
import com.zalvodor.widget.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AnniversaryPageActivity extends MyActivity {
	/**
	 * Request code for the contact picker; onActivityResult matches it to rebuild the recipient
	 * strings.
	 */
	static final int CONTACT_REQUEST = 0; 
	private static final int VOICE_RECOGNITION_REQUEST_CODE_SMS = 1232;//联系人短信  
    private static final int VOICE_RECOGNITION_REQUEST_CODE_CONTENT = 12321;//纪念内容
    /**
     * Request code for the template picker, whose result's "sms" extra replaces the message text.
     */
    private static final int SMSDEMO = 100;
    
	private LinearLayout layout;
	private Button btn_back;
	private Button btn_ok;
	
	private EditText edit_content;
	
	private Button dBtnYes,dBtnCancel;
	private DatePickerDialog dateDialog;
	private Button tBtnYes,tBtnCancel;
	private TimePickerDialog timeDialog;
	
	/**
	 * The chosen index, not the text, is stored through setRegular. Index 0 (no reminder) skips
	 * the alarm on save, and 1 to 4 mean on the day, 1 day, 3 days or 1 week ahead.
	 */
	static final String[] remindRegular = new String[] { "不提醒", 
		"当天提醒", "提前1天", "提前3天" , "提前1周"};
	/**
	 * The chosen index is stored through setRepeat: 0 no repeat, 1 monthly, 2 yearly.
	 */
	static final String[] repeatRegular = new String[] { "不重复", 
		"按月重复", "按年重复"};
	
	private TextView txt_anDate; 
	private LinearLayout btn_anDate;
	private TextView txt_week ;
	private TextView txt_anTime;
	private TextView txt_remind;
	private TextView txt_repeat;
	
	private CheckBox checkBox;
	private LinearLayout sendLayout;
	private FrameLayout smsLayout;
	private ImageView line;
	private TextView txt_sendDate;
	private TextView txt_sendTime;
	private EditText edit_sms;
	private ImageView voiceBtn;
	private ImageView speakBtn;
	private ImageView smsDemo;
	private TextView txt_names;
	
	private AnniversaryDAO annDao;
	private SendSmsDAO sendDao;
	private MyDataBaseAdapter myDbAdapter;
	private Anniversary ann;
	private SendSms send;
	/**
	 * 0 means a new record is inserted on save; a positive value is the row that init loads and
	 * save updates.
	 */
	private long fromId = 0;
	/**
	 * Id of the stored message row that init matched to this record; 0 makes save insert a new row
	 * instead of updating.
	 */
	private long sendId = 0;
	
	/**
	 * Recipients joined with '#', names and phones in the same order, so the i-th name belongs to
	 * the i-th phone.
	 */
	private String strNames = "",strPhones = "";
    private ArrayList<String> names = new ArrayList<String>();
    private ArrayList<String> phones = new ArrayList<String>();
    
    /**
     * 0 means the date was picked as solar and 1 as lunar; it decides how the date text is
     * rendered.
     */
    private int dateType = 0;
	/**
	 * Holds the anniversary day. The hour and minute live in anHour/anMinute and are merged in
	 * only when confirming.
	 */
	private Calendar dateCal = Calendar.getInstance();
	/**
	 * New records default to 10:00, reminder index 1 (on the day) and repeat index 2 (yearly).
	 */
	private int anHour = 10;
	private int anMinute = 0;
	private int remind = 1;
	private int repeat = 2;
	
	/**
	 * Mirrors the checkbox; it gates the message checks and the message save.
	 */
	private boolean isSend = false;
	/**
	 * Same 0 solar / 1 lunar encoding as dateType, applied to the send date.
	 */
	private int sendType = 0;
	/**
	 * Send date and time start at the moment the activity is created.
	 */
	private Calendar sendCal = Calendar.getInstance();
	private int sendHour = sendCal.get(Calendar.HOUR_OF_DAY) ;
	private int sendMinute = sendCal.get(Calendar.MINUTE);
	
	/**
	 * Tells the shared date and time dialogs which field their confirm button fills: 0
	 * anniversary, 1 message. At -1, before any opening, confirm only dismisses.
	 */
	private int dateWhich = -1,timeWhich = -1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A missing "id" key gives 0 through Bundle.getLong's default, which init treats as a new
        // record.
        fromId = this.getIntent().getExtras().getLong("id");
        setContentView(R.layout.page_anniversary);
        
        // init must run first because clickListener attaches listeners to views and dialog buttons
        // that init looks up.
        init();
        
        clickListener();
    }
    
    private void init(){
		layout = (LinearLayout) findViewById(R.id.annpage_layout);
		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));
    	btn_back = (Button) findViewById(R.id.annipage_btn_back);
    	btn_ok = (Button) findViewById(R.id.annipage_btn_ok);
    	edit_content = (EditText) findViewById(R.id.annipage_content);
    	btn_anDate = (LinearLayout) findViewById(R.id.annipage_layout_date);
    	txt_anDate = (TextView) findViewById(R.id.annipage_txt_date);
    	// A new record shows today's date and weekday until a date is picked.
    	txt_anDate.setText(CalendarUtil.calToString(dateCal));
    	txt_week = (TextView) findViewById(R.id.annipage_txt_week);
    	txt_week.setText(CalendarUtil.getWeek(dateCal));
    	txt_anTime = (TextView) findViewById(R.id.annipage_txt_birthtime);
    	txt_remind = (TextView) findViewById(R.id.annipage_txt_remind);
    	txt_repeat = (TextView) findViewById(R.id.annipage_txt_repeat);
    	txt_names = (TextView) findViewById(R.id.annipage_txt_name);
    	
    	// One lunar-capable date dialog serves both the anniversary date and the send date, told
    	// apart by dateWhich.
    	dateDialog = new DatePickerDialog(this,R.style.Theme_dialog
    			,R.layout.dialog_lunar_picker);
		dateDialog.setShowNongli(true);
		// The confirm and cancel buttons belong to the dialog's custom view, so they are looked up
		// there rather than in the activity layout.
		View dView = dateDialog.getCustomView();
    	dBtnYes = (Button) dView.findViewById(R.id.datepick_button_ok);
		dBtnCancel = (Button) dView.findViewById(R.id.datepick_button_cancel);
		
		// One time dialog serves both times, told apart by timeWhich.
		timeDialog = new TimePickerDialog(this,R.style.Theme_dialog);
    	View tView = timeDialog.getCustomView();
    	tBtnYes = (Button) tView.findViewById(R.id.timepick_btn_ok);
    	tBtnCancel = (Button) tView.findViewById(R.id.timepick_btn_cancel);
    	
    	checkBox = (CheckBox) findViewById(R.id.annipage_checkbox);
    	line = (ImageView) findViewById(R.id.annipage_line_sms);
    	sendLayout = (LinearLayout) findViewById(R.id.annipage_layout_senddate);
    	smsLayout = (FrameLayout) findViewById(R.id.annipage_layout_sms);
    	txt_sendDate = (TextView) findViewById(R.id.annipage_txt_senddate);
    	txt_sendDate.setText(CalendarUtil.calToString(sendCal));
    	txt_sendTime = (TextView) findViewById(R.id.annipage_txt_sendtime);
    	edit_sms = (EditText) findViewById(R.id.annipage_edit_sms);
    	
    	voiceBtn = (ImageView) findViewById(R.id.annipage_content_voice);
    	speakBtn = (ImageView) findViewById(R.id.annipage_img_voice);// 开始录音
    	smsDemo = (ImageView) findViewById(R.id.annipage_img_add);
    	
    	//数据初始化	
    	myDbAdapter = new MyDataBaseAdapter(AnniversaryPageActivity.this);
        // One open adapter is shared by both DAOs and stays open until the user leaves by back or
        // by a successful save.
        myDbAdapter.openDatabase();
        annDao = new AnniversaryDAO(myDbAdapter);
    	ann = new Anniversary();
    	
        sendDao = new SendSmsDAO(myDbAdapter);
        send = new SendSms();
    	
    	// Edit path: every field is overwritten from the stored record so that save writes back
    	// what the user sees.
    	if(fromId > 0) {
    		ann = annDao.getAnniversary(fromId);
    		if(!StringUtil.isNullOrEmpty(ann.getContent()))
    			edit_content.setText(ann.getContent());
    		dateType = ann.getDateType();
    		// The stored date includes the time of day, so hour and minute are split out into
    		// anHour/anMinute here.
    		dateCal.setTime(ann.getDate());
    		anHour = dateCal.get(Calendar.HOUR_OF_DAY);
    		anMinute = dateCal.get(Calendar.MINUTE);
    		LunarDate lunar = new LunarDate();
    		// Lunar records are displayed by converting the stored solar calendar back to a lunar
    		// date; solar records use the plain date string.
    		if(ann.getDateType()==1){
    			lunar = CalendarUtil.calToLunar(dateCal);
    			txt_anDate.setText(lunar.toString());
    		}else{
    			txt_anDate.setText(CalendarUtil.calToString(dateCal));
    		}
    		txt_week.setText(CalendarUtil.getWeek(dateCal));
    		// Zero-padded, so 9 and 5 render as "09:05".
    		txt_anTime.setText(String.format("%02d:%02d", anHour, anMinute));
    		remind = ann.getRegular();
    		repeat = ann.getRepeat();
    		
    		// Stored names are '#'-joined and shown with "; ", so "A#B" displays as "A; B".
    		strNames = ann.getNames();
    		strPhones = ann.getPhones();
    		if(!StringUtil.isNullOrEmpty(strNames))
    			txt_names.setText(strNames.replace("#", "; "));
    		
    		isSend = ann.isSend();
    		// The message section is only revealed and filled when the record was saved with
    		// sending turned on.
    		if(isSend) {
    			checkBox.setChecked(true);
    			line.setVisibility(View.VISIBLE);
    			sendLayout.setVisibility(View.VISIBLE);
    			smsLayout.setVisibility(View.VISIBLE);
    			
    			sendType = ann.getSendType();
				sendCal.setTime(ann.getSendTime());
				sendHour = sendCal.get(Calendar.HOUR_OF_DAY);
    			sendMinute = sendCal.get(Calendar.MINUTE);
    			lunar = new LunarDate();
    			if(ann.getSendType()==1){
    				lunar = CalendarUtil.calToLunar(sendCal);
    				txt_sendDate.setText(lunar.toString());
    			}else{
    				txt_sendDate.setText(CalendarUtil.calToString(sendCal));
    			}
    			txt_sendTime.setText(String.format("%02d:%02d", sendHour, sendMinute));
    			
    			edit_sms.setText(ann.getSms());
    			
    			// find the stored SMS matching this anniversary
    			List<SendSms> allSendSms = sendDao.getAllSendSms();
    			// Linear scan over every stored message row. A row matches only when names,
    			// phones, text, send type and send time all agree. A non-matching row resets
    			// sendId to 0, so it ends positive only if the loop breaks on a match.
    			for(int i = 0 ; i < allSendSms.size() ; i++) {
    				SendSms sSms = allSendSms.get(i);
    				if( sSms.getNames().equals(ann.getNames()) 
    						&& sSms.getPhones().equals(ann.getPhones())
    						&& sSms.getSms().equals(ann.getSms())
    						&& sSms.getSendType()==ann.getSendType()
    						&& CalendarUtil.equal(sSms.getSendTime(),ann.getSendTime())){
    					sendId = sSms.getId();
    					break;
    				}else {
    					sendId = 0;
    				}
    			}
    		}
    	}
    	
		// remind and repeat index these arrays directly, so a stored value outside 0 to 4 or 0 to
		// 2 throws here.
		txt_remind.setText(remindRegular[remind]);
		txt_repeat.setText(repeatRegular[repeat]);
    }

    private void clickListener(){
    	// Closes the database and returns to the list with type 1, finishing this screen so it
    	// leaves the back stack.
    	btn_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(AnniversaryPageActivity.this,FesListPageActivity.class);
				intent.putExtra("type", 1);
				myDbAdapter.close();
				startActivity(intent);
				finish();
			}
    	});
    	
    	btn_ok.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    			// now is taken once and reused for every past and future comparison in this click.
    			Calendar now = Calendar.getInstance();
    			// The picked hour and minute are merged into both calendars with seconds zeroed,
    			// so the comparisons and the stored times use exactly the chosen minute.
    			dateCal.set(Calendar.HOUR_OF_DAY, anHour);
    			dateCal.set(Calendar.MINUTE, anMinute);
    			dateCal.set(Calendar.SECOND, 0);
    			sendCal.set(Calendar.HOUR_OF_DAY, sendHour);
    			sendCal.set(Calendar.MINUTE, sendMinute);
    			sendCal.set(Calendar.SECOND, 0);
    			
    			Log.e("beforeinsert",""+dateCal.getTime());
    			
    			// Checks run in order: empty content, then an anniversary date in the future,
    			// then, only when sending, recipients, text and send time. Only the first failure
    			// is reported.
    			if(StringUtil.isNullOrEmpty(edit_content.getText().toString()))
		    	{
		    		Toast.makeText(AnniversaryPageActivity.this,
    				    "主人，您还没输入纪念内容", Toast.LENGTH_SHORT).show();
    			}else if(dateCal.after(now)) {
    				Toast.makeText(AnniversaryPageActivity.this,
    						"主人，纪念日不能大于今天哦", Toast.LENGTH_SHORT).show(); 
		    	}else if(isSend && (StringUtil.isNullOrEmpty(txt_names.getText().toString())
		    			|| StringUtil.isNullOrEmpty(edit_sms.getText().toString())
		    			|| !sendCal.after(now))) {
		    		// The inner chain repeats the outer conditions in the same order to choose
		    		// which message to show.
		    		if(StringUtil.isNullOrEmpty(txt_names.getText().toString())){
		    			Toast.makeText(AnniversaryPageActivity.this,
		    				"主人，我要发短信给谁呢", Toast.LENGTH_SHORT).show();
		    		}else if(StringUtil.isNullOrEmpty(edit_sms.getText().toString())) {
		    			Toast.makeText(AnniversaryPageActivity.this,
		    				"主人，总不能发条空短信吧！！", Toast.LENGTH_SHORT).show();
		    		}else if(sendCal.before(now)){
		    			Toast.makeText(AnniversaryPageActivity.this,
		    				"主人，发送时间不能是过去呀！", Toast.LENGTH_SHORT).show();
		    		}
		    	}else {
		    		// Every field is copied from the screen state, including the message fields
		    		// when sending is off.
		    		ann.setContent(edit_content.getText().toString());
		    		ann.setDateType(dateType);
		    		ann.setDate(CalendarUtil.calToDate(dateCal));
		    		ann.setRegular(remind);
		    		ann.setRepeat(repeat);
		    		ann.setNames(strNames);
		    		ann.setPhones(strPhones);
		    		ann.setIssend(isSend);
		    		ann.setSendType(sendType);
		    		ann.setSendTime(CalendarUtil.calToDate(sendCal));
		    		ann.setSms(edit_sms.getText().toString());
		    		
		    		// The message row mirrors the record's recipients, text and send time.
		    		send.setNames(strNames);
		    		send.setPhones(strPhones);
		    		send.setAutoSend(isSend);
		    		send.setSendType(sendType);
		    		send.setSendTime(CalendarUtil.calToDate(sendCal));
		    		send.setAddCall(false);
		    		send.setSendSuccess(2);
		    		send.setSms(edit_sms.getText().toString());
		    		
		    		// An inserted row's id is written back onto ann, so the alarm setup below
		    		// receives an object carrying the new id.
		    		if(fromId > 0){
		    			annDao.updateAnniversary(fromId, ann);
		    		}else {
		    			long id = annDao.insertAnniversary(ann);
			    		ann.setId(id);
		    		}
		    		// Reminder index 0 means no reminder, so no alarm is set.
		    		if (remind != 0)
		    		    AlarmOperator.setAlarm(AnniversaryPageActivity.this, ann);
		    		// The message row is saved before sendSMS so that send carries its row id.
		    		if(isSend){
		    			if(sendId > 0){
		    				// This updates the row matched in init(). With no stored SMS matched,
		    				// sendId is 0 and a new row is inserted.
		    				sendDao.updateSendSms(sendId, send);
		    				send.setId(sendId);
		    			}else {
		    				// The new id is kept only on send; it is declared locally here.
		    				long sendId = sendDao.insertSendSms(send);
				    		send.setId(sendId);
		    			}
		    			SMSOperator.sendSMS(AnniversaryPageActivity.this, send);
		    		}
		    		
		    		// Counts the save as an analytics event.
		    		StatService.onEvent(AnniversaryPageActivity.this, "anniversary", "add", 1);
		    		
		    		// The adapter is closed on this successful-save path, the back button and the back key.
		    		myDbAdapter.close();
		    		// Returns to the list screen with type 1 and finishes this one, as the back
		    		// button does.
		    		Intent intent=new Intent(AnniversaryPageActivity.this,FesListPageActivity.class);
		    		intent.putExtra("type", 1);
		    		startActivity(intent);
		    		finish();
		    	}
    		}
	    });
    	
    	// Opens the contact picker; its result arrives under CONTACT_REQUEST and replaces the
    	// recipients.
    	txt_names.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) {
	    		Intent intent = new Intent(AnniversaryPageActivity.this,ContactPageActivity.class);
	    		intent.putExtra("type", 1);
                startActivityForResult(intent,CONTACT_REQUEST);
	    	}	
		});
    	
    	btn_anDate.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) { 
	    		dateDialog.show();
	    		// dateWhich is set after show(). The confirm handler reads it only on click, so
	    		// the order does not matter.
	    		dateWhich = 0;
	    	}	
		});
    	
    	// Writes the picked date into whichever field dateWhich names, then dismisses in every
    	// case.
    	dBtnYes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				LunarDate lunar = new LunarDate();
				Calendar cal = Calendar.getInstance();
		    	switch(dateWhich){
		    	case 0://*******************纪念日
			    	// A lunar pick replaces dateCal with a new calendar converted from the lunar
			    	// date. A solar pick copies the time into the existing dateCal. Either way the
			    	// hour and minute are reapplied on save.
			    	if(dateDialog.getNongli()){ 
	            		dateType = 1;
	            		lunar = dateDialog.getPickedLunarDate();
	            		txt_anDate.setText(lunar.toString());
	            		txt_week.setText(lunar.toWeek());
	            		
	            		dateCal = CalendarUtil.lunarToCal(lunar);
	            		Log.e("return", ""+dateCal.getTime());
	            	} else{
	            		dateType = 0;
	            		cal = dateDialog.getPickedCalendar();
		            	txt_anDate.setText(CalendarUtil.calToString(cal));
		            	txt_week.setText(CalendarUtil.getWeek(cal));
		            	
		            	dateCal.setTime(cal.getTime());
	            	}
			    	break;
		    	case 1://*****************发送短信日期
		    		if(dateDialog.getNongli()){ 
						sendType = 1;
						lunar = dateDialog.getPickedLunarDate();
						SolarDate solar = lunar.toSolarDate();
						// SolarDate months are 1-based while Calendar months are 0-based, so solar
						// month 3 becomes Calendar.MARCH (2). The current send hour and minute are
						// kept.
						sendCal.set(solar.iYear, solar.iMonth - 1, solar.iDay, sendHour, sendMinute);
		        		txt_sendDate.setText(dateDialog.getPickedLunarDate().toString());
		        	}else {
		        		sendType = 0;
		        		cal = dateDialog.getPickedCalendar();
		        		// Only year, month and day are taken from the picked calendar; the send
		        		// time of day stays as chosen.
		        		sendCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
		        				cal.get(Calendar.DATE), sendHour, sendMinute);
		        		txt_sendDate.setText(CalendarUtil.calToString(cal));
		        	}
		    		break;
		    	}
		    	dateDialog.dismiss();
			}
	    });
    	
    	dBtnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dateDialog.dismiss();
			}
        });
    	
    	// The tapped row index becomes remind directly and also selects the label shown.
    	txt_remind.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) {
	    		AlertDialog.Builder builder = new AlertDialog.Builder(AnniversaryPageActivity.this);
		     	builder.setItems(remindRegular, new DialogInterface.OnClickListener() {
		     		public void onClick(DialogInterface dialog,int which) {
		     			remind = which;
		     			txt_remind.setText(remindRegular[which]);
		     			dialog.dismiss();
		     		}
		     	}).show();
	    	}	
		});
    	
    	txt_repeat.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(AnniversaryPageActivity.this);
		     	builder.setItems(repeatRegular, new DialogInterface.OnClickListener() {
		     		public void onClick(DialogInterface dialog, int which) {
		     			repeat = which;
		     			txt_repeat.setText(repeatRegular[which]);
		     			dialog.dismiss();
		     		}
		     	}).show();
	    	}	
		});
    	
    	// Shows or hides the message section and sets isSend, which the validation and the save
    	// both read.
    	checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	    	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	    	{
	    		if(isChecked){
	    			line.setVisibility(View.VISIBLE);
	    			sendLayout.setVisibility(View.VISIBLE);
	    			smsLayout.setVisibility(View.VISIBLE);
	    		}else{
	    			line.setVisibility(View.GONE);
	    			sendLayout.setVisibility(View.GONE);
	    			smsLayout.setVisibility(View.GONE);
	    		}
	    		isSend = isChecked;
	    	}	
		});
    	
    	// Reuses the date dialog for the send date by setting dateWhich to 1.
    	txt_sendDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v)	{
				dateDialog.show();
				dateWhich = 1;
	    	}	
    	});
    	
    	// Time dialog for the anniversary; timeWhich 0 routes the confirm to anHour/anMinute.
    	txt_anTime.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v)	{
	    		timeDialog.show();
	    		timeWhich = 0;
	    	}	
	    });
    	
    	txt_sendTime.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v)	{
	    		timeDialog.show();
	    		timeWhich = 1;
	    	}	
	    });
    	
    	// Copies the picked hour and minute into the field timeWhich names and refreshes its
    	// "HH:mm" label. At -1 it only dismisses.
    	tBtnYes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				switch(timeWhich){
				case 0:
					anHour = timeDialog.getPickedTime().get(Calendar.HOUR_OF_DAY);
		        	anMinute = timeDialog.getPickedTime().get(Calendar.MINUTE);
	                txt_anTime.setText(String.format("%02d:%02d", anHour, anMinute));
	                break;
				case 1:
					sendHour = timeDialog.getPickedTime().get(Calendar.HOUR_OF_DAY);
		        	sendMinute = timeDialog.getPickedTime().get(Calendar.MINUTE);
	                txt_sendTime.setText(String.format("%02d:%02d", sendHour, sendMinute));
	                break;
				}
				
                timeDialog.dismiss();
			}
        });
    	
    	tBtnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				timeDialog.dismiss();
			}
        });
    	
    	// Starts free-form speech recognition for the message text; the result returns under
    	// VOICE_RECOGNITION_REQUEST_CODE_SMS. When no activity handles the intent, a dialog offers
    	// to open a download page in the browser.
    	speakBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				 try{
					 	Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);        
					 	intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
					 	intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "开始语音");
					 	AnniversaryPageActivity.this.startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE_SMS);
					 	StatService.onEvent(AnniversaryPageActivity.this, "dutypage_btn", "btn_voice", 1);
				 } catch (ActivityNotFoundException e){
					 AlertDialog.Builder builder = new AlertDialog.Builder(AnniversaryPageActivity.this);
						builder.setMessage("主人，您需要安装谷歌语音才能使用哦，现在就去下载吗？");
						builder.setTitle("提示");
						builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
		                    	StatService.onEvent(AnniversaryPageActivity.this, "dutypage_btn", "voice_download", 1);
								Uri uri = Uri.parse( "http://as.baidu.com/fwpyq"); 
		                        Intent it = new Intent(Intent.ACTION_VIEW, uri); 
		                        startActivity(it); 
							}
						});
						builder.setNegativeButton("下次吧", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
				 }
			}
		});
    	
    	// Same speech flow for the anniversary content, returning under
    	// VOICE_RECOGNITION_REQUEST_CODE_CONTENT.
    	voiceBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				 try{
					 	Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);        
					 	intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
					 	intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "开始语音");
					 	AnniversaryPageActivity.this.startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE_CONTENT);
					 	StatService.onEvent(AnniversaryPageActivity.this, "dutypage_btn", "btn_voice", 1);
				 } catch (ActivityNotFoundException e){
					 AlertDialog.Builder builder = new AlertDialog.Builder(AnniversaryPageActivity.this);
						builder.setMessage("主人，您需要安装谷歌语音才能使用哦，现在就去下载吗？");
						builder.setTitle("提示");
						builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
		                    	StatService.onEvent(AnniversaryPageActivity.this, "dutypage_btn", "voice_download", 1);
								Uri uri = Uri.parse( "http://as.baidu.com/fwpyq"); 
		                        Intent it = new Intent(Intent.ACTION_VIEW, uri); 
		                        startActivity(it); 
							}
						});
						builder.setNegativeButton("下次吧", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
				 }
			}
		});
    	
    	// Opens the template list; the chosen text returns under SMSDEMO.
    	smsDemo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AnniversaryPageActivity.this,SmsDemoPageActivity.class);
                startActivityForResult(intent,SMSDEMO);
				
			}
		});
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
    	// Each branch requires RESULT_OK, so a cancelled picker leaves every field unchanged.
    	if (requestCode == CONTACT_REQUEST && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();

            names = bundle.getStringArrayList("names");
            phones = bundle.getStringArrayList("phones"); 
            // Joins the parallel lists with '#': ["A","B"] with ["1","2"] gives "A#B" and "1#2",
            // shown as "A; B". An empty selection keeps the previous strings.
            if(names.size() > 0) {
            	strNames = names.get(0).toString();
            	strPhones = phones.get(0).toString();
            	for(int i = 1 ; i < names.size() ; i++){
            		strNames += "#" + names.get(i).toString();
            		strPhones += "#" + phones.get(i).toString();
            	}
            }
            txt_names.setText(strNames.replace("#", "; "));
            
        } else if(requestCode == VOICE_RECOGNITION_REQUEST_CODE_SMS && resultCode == RESULT_OK){
        	 ArrayList<String> results = data.getStringArrayListExtra(  
                     RecognizerIntent.EXTRA_RESULTS); 
        	 // Only the first recognition candidate is used, and it replaces the whole message
        	 // text.
        	 edit_sms.setText(results.get(0));
        	 super.onActivityResult(requestCode, resultCode, data); 
        } else if(requestCode == VOICE_RECOGNITION_REQUEST_CODE_CONTENT && resultCode == RESULT_OK) {
        	ArrayList<String> results = data.getStringArrayListExtra(  
                    RecognizerIntent.EXTRA_RESULTS); 
       	 	// The first candidate replaces the whole content text.
       	 	edit_content.setText(results.get(0));
       	 	super.onActivityResult(requestCode, resultCode, data); 
        } else if(requestCode == SMSDEMO && resultCode == RESULT_OK) {
        	Bundle bundle = data.getExtras();
	    	// The chosen template overwrites any message text already typed.
	    	edit_sms.setText(bundle.getString("sms"));
        }	
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean toExit = true;
		// The back key takes the same path as the back button and returns true to consume the
		// event; other keys go to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			myDbAdapter.close();
			Intent intent=new Intent(AnniversaryPageActivity.this,FesListPageActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			finish();
		}else {
			toExit = super.onKeyDown(keyCode, event);
		}

		return toExit;
	}

}
