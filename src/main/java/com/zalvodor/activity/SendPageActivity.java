/*
 * Lets the user write an SMS to one or more recipients and either send it at once or save it to be
 * sent at a chosen date and time. onCreate reads the "type" and "id" extras. init then loads
 * names, phones and text from a birthday, an anniversary or a saved send record, through DAOs that
 * share one opened database adapter. setClickListener wires the pickers and buttons, and results
 * from the contact picker, the template page and the speech recognizer come back through
 * onActivityResult. The send button checks the input, stores the record, then schedules it through
 * SMSOperator or sends it now through SmsManager.
 */
package com.zalvodor.activity;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zalvodor.R;
import com.zalvodor.bean.Anniversary;
import com.zalvodor.bean.Birthday;
import com.zalvodor.bean.SendSms;
import com.zalvodor.calendar.LunarDate;
import com.zalvodor.calendar.SolarDate;
import com.zalvodor.localdatabase.AnniversaryDAO;
import com.zalvodor.localdatabase.BirthdayDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.localdatabase.SendSmsDAO;
import com.zalvodor.operate.SMSOperator;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.utils.ContactUtil;
import com.zalvodor.utils.StringUtil;
import com.zalvodor.widget.DatePickerDialog;
import com.zalvodor.widget.TimePickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;

public class SendPageActivity extends MyActivity{
	private ImageView speakBtn;
	/**
	 * Request codes let onActivityResult tell which of the three startActivityForResult callers a
	 * result belongs to.
	 */
	private final static int VOICE_RECOGNITION_REQUEST_CODE = 456;
	private static final int SMSDEMO = 100;
	private static final int CONTACT_REQUEST = 0;
	
	private TextView txt_names;
	private TextView txt_sendDate;
	private TextView txt_sendTime;
	private EditText edit_sms;
	private CheckBox checkBox;
	private CheckBox auto_checkBox;
	private Button btnBack;
	private Button btnSend;

	private Button dBtnYes;
	private Button dBtnCancel;
	private Button tBtnYes;
	private Button tBtnCancel;
	private DatePickerDialog dateDialog;
	private TimePickerDialog timeDialog;
	private ImageView line;
	private ImageView addDemoBtn;
	/**
	 * Actions for the broadcast intents attached to each immediate send; each carries the record
	 * id, so a status report can be matched to its stored row.
	 */
	private String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
	private String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";
	/**
	 * type picks the source that init loads from. fromId is that source's row id, and after an
	 * insert it becomes the new send record's id.
	 */
	private int type = 0;
	private long fromId = 0;
	private String sms;
	private String strNames = "";
	private String strPhones = "";

	/**
	 * names and phones are parallel lists, read by the same index in the immediate-send loop.
	 */
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<String> phones = new ArrayList<String>();
	private MyDataBaseAdapter myDbAdapter;
	private SendSmsDAO sendDao;
	private SendSms send;
	private BirthdayDAO birthDao;
	private Birthday birth;
	private AnniversaryDAO annDao;
	private Anniversary ann;
	/**
	 * isSend follows the schedule checkbox: true means store for later, false means send now.
	 * sendType is 1 when a lunar date was picked and 0 for a solar one.
	 */
	private boolean isSend = false;
	private int sendType = 0;
	/**
	 * sendCal starts at the current moment, so the default scheduled hour and minute are the
	 * current ones. The time label is only filled when a record is restored or a time is picked.
	 */
	private Calendar sendCal = Calendar.getInstance();
	private int sendHour = sendCal.get(Calendar.HOUR_OF_DAY);
	private int sendMinute = sendCal.get(Calendar.MINUTE);
	private LinearLayout layout;
	/**
	 * When set, each message is prefixed with the recipient's name and a "，".
	 */
	private boolean autoCall = false;
	private LinearLayout sendLayout;
	/**
	 * Set when a birthday has no stored phone and no contact matches its name, and cleared by a
	 * contact pick. While it is set, sending is refused.
	 */
	private boolean errorPhone = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_sendsms);
		// Extras are read without a null check, so the starting intent must carry them. A missing
		// "type" reads as 0, and init then loads nothing.
		Bundle bundle = getIntent().getExtras();
		type = bundle.getInt("type");
		fromId = bundle.getLong("id");
		Log.e("fromId", ""+fromId);
		init();
		setClickListener();
	}

	/**
	 * The database is opened before the three DAOs are built on it. It stays open until one of the
	 * leave paths closes it.
	 */
	private void init() {
		btnBack = (Button) findViewById(R.id.sendpage_btn_back);
		layout = (LinearLayout) findViewById(R.id.sendpage_layout);
		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));
		
		txt_names = (TextView) findViewById(R.id.sendpage_txt_name);
		
		// The date dialog offers lunar dates. Its OK and cancel buttons live in the dialog's own
		// view, so they are looked up there and not in the activity layout.
		dateDialog = new DatePickerDialog(this,
				R.style.Theme_dialog, R.layout.dialog_lunar_picker);
		dateDialog.setShowNongli(true);
		View dView = dateDialog.getCustomView();
		dBtnYes = (Button) dView.findViewById(R.id.datepick_button_ok);
		dBtnCancel = (Button) dView.findViewById(R.id.datepick_button_cancel);
		
		timeDialog = new TimePickerDialog(this,
				R.style.Theme_dialog);
		View tView = timeDialog.getCustomView();
		tBtnYes = (Button) tView.findViewById(R.id.timepick_btn_ok);
		tBtnCancel = (Button) tView.findViewById(R.id.timepick_btn_cancel);
		
		checkBox = (CheckBox) findViewById(R.id.sendpage_checkbox);
		line = (ImageView) findViewById(R.id.sendpage_line_sms);
		sendLayout = (LinearLayout) findViewById(R.id.sendpage_layout_senddate);
		txt_sendDate = (TextView) findViewById(R.id.sendpage_txt_senddate);
		// The date label starts as today's date.
		txt_sendDate.setText(CalendarUtil.calToString(sendCal));
		txt_sendTime = (TextView) findViewById(R.id.sendpage_txt_sendtime);
		edit_sms = (EditText) findViewById(R.id.sendpage_edit_sms);
		speakBtn = (ImageView) findViewById(R.id.sendpage_img_voice);
		
		addDemoBtn = (ImageView)findViewById(R.id.sendpage_img_add);
		auto_checkBox = (CheckBox) findViewById(R.id.sendpage_check_sms_call);
		btnSend = (Button) findViewById(R.id.sendpage_btn_send);
		myDbAdapter = new MyDataBaseAdapter(this);
		myDbAdapter.openDatabase();
		sendDao = new SendSmsDAO(myDbAdapter);
		send = new SendSms();
		birthDao = new BirthdayDAO(myDbAdapter);
		birth = new Birthday();
		annDao = new AnniversaryDAO(myDbAdapter);
		ann = new Anniversary();
		// type: 1 birthday, 2 anniversary, 3 existing sms record
		switch (type) {
		case 1:
			birth = birthDao.getBirthday(fromId);
			strNames = birth.getName();
			strPhones = birth.getPhone();
			// Names and phones are stored as one string joined by "#", so "a#b" gives the list [a,
			// b]. An empty phone is first looked up in the contacts by the name.
			if(StringUtil.isNullOrEmpty(strPhones)){
				strPhones = ContactUtil.getPhone(this, strNames);
			}
			String[] mPhones1 = strPhones.split("#");
			phones = new ArrayList<String>();
			for(int i = 0; i < mPhones1.length; i++){
				phones.add(mPhones1[i]);
			}
			// Splitting an empty string gives one empty element, so phones holds [""] here while
			// errorPhone blocks sending.
			if(StringUtil.isNullOrEmpty(strPhones)){
				errorPhone = true;
			}
			break;
		case 2:
			ann = annDao.getAnniversary(fromId);
			strNames = ann.getNames();
			strPhones = ann.getPhones();
			// Anniversary phones get no contact lookup, and errorPhone stays false for them.
			String[] mPhones2 = strPhones.split("#");
			phones = new ArrayList<String>();
			for(int i = 0; i < mPhones2.length; i++){
				phones.add(mPhones2[i]);
			}
			break;
		case 3:
			send = sendDao.getSendSms(fromId);
			strNames = send.getNames();
			strPhones = send.getPhones();
			sms = send.getSms();
			isSend = send.getAutoSend();
			autoCall = send.getAddCall();
			auto_checkBox.setChecked(autoCall);
			String[] mPhones3 = strPhones.split("#");
			phones = new ArrayList<String>();
			for(int i = 0; i < mPhones3.length; i++){
				phones.add(mPhones3[i]);
			}
			// setClickListener runs only after init, so setChecked here fires no listener. That is
			// why the date row's visibility is set by hand.
			if(isSend){
				checkBox.setChecked(true);
				line.setVisibility(View.VISIBLE);
				sendLayout.setVisibility(View.VISIBLE);
				sendType = send.getSendType();
				sendCal.setTime(send.getSendTime());
				sendHour = sendCal.get(Calendar.HOUR_OF_DAY);
				sendMinute = sendCal.get(Calendar.MINUTE);
				LunarDate lunar = new LunarDate();
				// For a lunar record, the stored solar time is converted back to a lunar date for
				// display.
				if(send.getSendType() == 1){
					LunarDate lunar2 = CalendarUtil.calToLunar(sendCal);
					txt_sendDate.setText(lunar2.toString());
				}else{
					txt_sendDate.setText(CalendarUtil.calToString(sendCal));
				}
				// %02d pads each field, so 9 h 5 min shows as "09:05".
				txt_sendTime.setText(String.format("%02d:%02d",sendHour, sendMinute));
			}
			break;
		default:
			break;
		}
		// names is rebuilt only when strNames is non-empty; otherwise it stays an empty list.
		if(!StringUtil.isNullOrEmpty(strNames)){
			txt_names.setText(strNames.replace("#", "; "));
			names = new ArrayList<String>(Arrays.asList(strNames.split("#")));
		}
		if(!StringUtil.isNullOrEmpty(sms)){
			edit_sms.setText(sms);
		}
	}

	private void setClickListener() {
		btnBack.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The adapter is closed before leaving, because the list page is started fresh and
				// this activity finishes.
				myDbAdapter.close();
				Intent intent = new Intent(SendPageActivity.this, SmsListPageActivity.class);
				intent.putExtra("type", 0);
				startActivity(intent);
				finish();
				return;
			}
			
		});
		txt_names.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SendPageActivity.this, ContactPageActivity.class);
				intent.putExtra("type", 1);
				startActivityForResult(intent, CONTACT_REQUEST);
			}
			
		});
		
		// Toggling shows or hides the date and time row and switches between a scheduled send and
		// an immediate one.
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if(isChecked){
					line.setVisibility(View.VISIBLE);
					sendLayout.setVisibility(View.VISIBLE);
				}else{
					line.setVisibility(View.GONE);
					sendLayout.setVisibility(View.GONE);
				}
				isSend = isChecked;
			}
			
		});
		
		
		txt_sendDate.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				dateDialog.show();
			}
			
		});
		
		dBtnYes.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				LunarDate lunar = new LunarDate();
				Calendar cal = Calendar.getInstance();
				// A lunar pick is converted to a solar date for sendCal, while the label keeps the
				// lunar text. Month minus 1 matches Calendar's zero-based months, so solar month 3
				// becomes index 2.
				if(dateDialog.getNongli()){
					sendType = 1;
					lunar = dateDialog.getPickedLunarDate();
					SolarDate sol = lunar.toSolarDate();
					sendCal.set(sol.iYear, sol.iMonth - 1, sol.iDay,sendHour, sendMinute);
					txt_sendDate.setText(dateDialog.getPickedLunarDate().toString());
				}else{
					sendType = 0;
					cal = dateDialog.getPickedCalendar();
					sendCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),sendHour,sendMinute);
					txt_sendDate.setText(CalendarUtil.calToString(cal));
				}
				dateDialog.dismiss();
			}
			
		});
		dBtnCancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				dateDialog.dismiss();
			}
			
		});
		
		
		txt_sendTime.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				timeDialog.show();
			}
			
		});
		
		// Only sendHour and sendMinute change here. The send button copies them into sendCal
		// again, so picking the time before or after the date both work.
		tBtnYes.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				sendHour = timeDialog.getPickedTime().get(Calendar.HOUR_OF_DAY);
				sendMinute = timeDialog.getPickedTime().get(Calendar.MINUTE);
				txt_sendTime.setText(String.format("%02d:%02d", sendHour, sendMinute));
				timeDialog.dismiss();
			}
			
		});
		
		tBtnCancel.setOnClickListener(new OnClickListener (){

			@Override
			public void onClick(View arg0) {
				timeDialog.dismiss();
			}
			
		});
		
		auto_checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				if(checked){
					autoCall = true;
				}else{
					autoCall = false;
				}
			}
			
		});
		
		addDemoBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SendPageActivity.this, SmsDemoPageActivity.class);			
				startActivityForResult(intent, SMSDEMO);
				
			}
			
		});
		
		speakBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// An ActivityNotFoundException means no speech recognizer is installed. In that
				// case a dialog offers to open a download page instead.
				try{
				 	Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);    
		            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);    
		            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "开始语音");    
		            startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
				 	StatService.onEvent(SendPageActivity.this, "dutypage_btn", "btn_voice", 1); 
				}
				catch (ActivityNotFoundException e){      
					AlertDialog.Builder builder = new AlertDialog.Builder(SendPageActivity.this);
					builder.setMessage("主人，您需要安装谷歌语音才能使用哦，现在就去下载吗？");
					builder.setTitle("提示");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							StatService.onEvent(SendPageActivity.this, "dutypage_btn", "voice_download", 1); 
							Uri uri = Uri.parse("http://as.baidu.com/fwpyq");
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}
					});
					
					builder.setNegativeButton("下次吧", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
        });
		
		btnSend.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Checks run in this order: a recipient, a future time (scheduled only), non-empty
				// text, then a known phone. The first failure shows a toast and stops.
				Calendar now = Calendar.getInstance();
				if(isSend){
					sendCal.set(Calendar.HOUR_OF_DAY, sendHour);
					sendCal.set(Calendar.MINUTE, sendMinute);
					// Seconds are zeroed, so a 14:30 pick compares as 14:30:00 against now.
					sendCal.set(Calendar.SECOND, 0);
				}
				sms = edit_sms.getText().toString();
				if(StringUtil.isNullOrEmpty(strNames)){
					Toast.makeText(SendPageActivity.this, "主人，您还没说发短信给谁呢", Toast.LENGTH_SHORT).show();
					return;
				}
				if(isSend){
					if(sendCal.before(now)){
						Toast.makeText(SendPageActivity.this, "主人，发送时间只能是以后哦", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if(StringUtil.isNullOrEmpty(sms)){
					Toast.makeText(SendPageActivity.this, "主人，总不能发条空短信吧！！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(errorPhone){
					Toast.makeText(SendPageActivity.this, "主人，找不到ta的电话号码！！", Toast.LENGTH_SHORT).show();
					return;
				}
				send.setNames(strNames);
				send.setPhones(strPhones);
				send.setAutoSend(isSend);
				send.setSendType(sendType);
				send.setSendTime(CalendarUtil.calToDate(sendCal));
				send.setAddCall(autoCall);
				send.setSms(sms);
				send.setSendSuccess(2);
				// An existing record is updated when it is being edited. Otherwise a new row is
				// inserted, and its id is used for later updates and for the intents.
				if(type == 3 && fromId > 0){
					sendDao.updateSendSms(fromId, send);
				}else{
					fromId = sendDao.insertSendSms(send);
					send.setId(fromId);
				}
				Log.e("id", ""+send.getId());
				if(isSend){
					SMSOperator.sendSMS(SendPageActivity.this, send);
				}else{
					// tempSms keeps the unprefixed text for per-recipient prefixes. The stored
					// copy gets the single name, or a placeholder prefix when there are several
					// recipients.
					String tempSms = sms;
					send.setSendTime(CalendarUtil.calToDate(sendCal));
					if(names.size() == 1){
						if(autoCall){
							sms = names.get(0).toString() + "，" + sms;
						}
					}else{
						if(autoCall){
							sms = "(称呼)，"+sms;
						}
					}
					send.setSms(sms);
					sendDao.updateSendSms(send.getId(), send);
					Intent itSend = new Intent(SMS_SEND_ACTIOIN);
					itSend.putExtra("id", send.getId());
					Intent itDeliver = new Intent(SMS_DELIVERED_ACTION);
					itDeliver.putExtra("id", send.getId());
					// The record id is the request code, and FLAG_UPDATE_CURRENT means a later
					// send for the same id replaces the extras of a matching PendingIntent. The
					// two intents differ in action, so they stay distinct.
					PendingIntent sendPIntent = PendingIntent.getBroadcast(SendPageActivity.this, (int)send.getId(), itSend, PendingIntent.FLAG_UPDATE_CURRENT);
					PendingIntent deliverPIntent = PendingIntent.getBroadcast(SendPageActivity.this, (int)send.getId(), itDeliver, PendingIntent.FLAG_UPDATE_CURRENT);
					SmsManager manager = SmsManager.getDefault();
					// names and phones are read by the same index. The names list is filled
					// from the stored names or by the contact picker, one entry per phone.
					for(int i = 0; i < phones.size(); i++){
						String sendSms = tempSms;
						if(autoCall){
							sendSms = names.get(i).toString() + "，" +tempSms;
						}
						// divideMessage splits long text into SMS-sized parts. Every part is sent
						// with the same pending intents, so a multipart text yields one report per
						// part.
						ArrayList<String> texts = manager.divideMessage(sendSms);
						Iterator<String> itor = texts.iterator();
						while(itor.hasNext()){
							manager.sendTextMessage(phones.get(i), null, itor.next(), sendPIntent, deliverPIntent);
						}
					}
				}
				// This exit path matches the back button, after recording an analytics event.
				StatService.onEvent(SendPageActivity.this, "sms", "add", 1);
				myDbAdapter.close();
				Intent mIntent = new Intent(SendPageActivity.this, SmsListPageActivity.class);
				mIntent.putExtra("type", 0);
				startActivity(mIntent);
				finish();
			}
			
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The contact picker returns parallel "names" and "phones" lists, which are joined back
		// into "#"-separated strings. An empty pick leaves the previous names and phones in
		// place.
		if (requestCode == CONTACT_REQUEST && resultCode == RESULT_OK) { //contact
			// This assumes the picker always returns a non-null "names" list with a matching
			// "phones" list.
			Bundle bundle = data.getExtras();
			if(bundle.getStringArrayList("names").size() > 0){
				names = bundle.getStringArrayList("names");
				phones = bundle.getStringArrayList("phones");
				errorPhone = false;
				// The lists are joined back with "#", so [A, B] becomes "A#B", the same form init
				// splits.
				strNames = names.get(0).toString();
				strPhones = phones.get(0).toString();
				for(int i = 1; i < names.size(); i++){
					strNames += "#" + names.get(i).toString();
					strPhones += "#" + phones.get(i).toString();
				}
			}
			txt_names.setText(strNames.replace("#", "; "));
		}else if(requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK){
            // The first entry is the recognizer's best match and replaces the message text.
            ArrayList matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);    
            edit_sms.setText(matches.get(0).toString());
            super.onActivityResult(requestCode, resultCode, data);  
		}else if(requestCode == SMSDEMO && resultCode == RESULT_OK){
			// The chosen template overwrites both the edit box and the sms field.
			sms = data.getExtras().getString("sms");
			edit_sms.setText(sms);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same exit as the back button, and the key is still passed on to
		// super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			myDbAdapter.close();
			Intent intent = new Intent(SendPageActivity.this, SmsListPageActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
