/*
 * Lets the user create or edit a birthday record: a name, a solar or lunar birth date and time, a
 * reminder choice, a remark and an optional SMS with its own send date and time. onCreate reads
 * the record id from the intent and builds the views; for an id above 0 it also loads the saved
 * birthday and finds its matching SMS row. clickListener then wires the widgets. The pickers and
 * the contact, voice and template results only change the activity's fields, and nothing is
 * written until the OK button checks them. A valid save stores the birthday, sets the alarm and
 * stores the SMS before handing it to SMSOperator.sendSMS.
 */
package com.zalvodor.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zalvodor.R;
import com.zalvodor.bean.Birthday;
import com.zalvodor.bean.SendSms;
import com.zalvodor.calendar.LunarDate;
import com.zalvodor.calendar.SolarDate;
import com.zalvodor.localdatabase.BirthdayDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.localdatabase.SendSmsDAO;
import com.zalvodor.operate.AlarmOperator;
import com.zalvodor.operate.SMSOperator;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.utils.ContactUtil;
import com.zalvodor.utils.StringUtil;
import com.zalvodor.widget.DatePickerDialog;
import com.zalvodor.widget.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 添加生日界面
 */
public class BirthdayPageActivity extends MyActivity {
	private Button btn_back, btn_ok;
	private EditText edit_name, edit_remark, edit_sms;
	private ImageView line, smsDemo;
	private FrameLayout btn_contact, smsLayout;
	private LinearLayout layout, btn_birthday, sendLayout;
	private TextView txt_birthday, txt_week, txt_birthtime, txt_remind,
			txt_sendDate, txt_sendTime;
	private DatePickerDialog dateDialog;
	private TimePickerDialog timeDialog;
	private Button dBtnYes, dBtnCancel, tBtnYes, tBtnCancel;
	private CheckBox checkBox;
	private MyDataBaseAdapter myDbAdapter;
	private BirthdayDAO birthdayDao;
	private Birthday birthday;
	private SendSmsDAO sendDao;
	private SendSms send;
	/**
	 * fromId is the saved birthday being edited, or 0 for a new one. sendId is the matching SMS
	 * row found in init, or 0 when there is none, in which case a save inserts a new row.
	 */
	private long fromId = 0, sendId = 0;
	private ImageView speakBtn;
	private boolean nameFromContact = false;
	private String name = "", phone = "";
	/**
	 * birthType records whether the birth date was picked as lunar (1) or solar (0). The Calendar
	 * is what gets saved, and init turns it back into a lunar date for display only when the type
	 * is 1.
	 */
	private int birthType = 0;
	private Calendar sBirthdayCal = Calendar.getInstance();
	/**
	 * The birth time is kept apart from sBirthdayCal because a lunar date pick replaces that
	 * Calendar. OK copies these values back in before saving. remind is an index into
	 * remindRegular, and its default of 1 is the same-day reminder.
	 */
	private int birHour = 10, birMinute = 00, remind = 1;
	private boolean isSend = false;
	/**
	 * sendType uses the same 0 solar / 1 lunar coding as birthType, and sendHour and sendMinute
	 * play the same role for sendCal.
	 */
	private int sendType = 0;
	private Calendar sendCal = Calendar.getInstance();
	private int sendHour = 10, sendMinute = 00;
	/**
	 * The position of each label is the value saved as the birthday's regular field. Index 0 means
	 * no reminder, so no alarm is set on save.
	 */
	static final String[] remindRegular = new String[] { "不提醒", "当天提醒",
			"提前1天", "提前3天", "提前1周" };
	/**
	 * The shared date and time dialogs write nowhere until a field click sets these to 0 or 1.
	 */
	private int dateWhich = -1, timeWhich = -1;
	static final int CONTACT_REQUEST = 0;
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1231;
	/**
	 * The three request codes tell onActivityResult whether the result came from the contact page,
	 * speech recognition or the SMS template page.
	 */
	static final int SMSDEMO = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing or zero "id" extra leaves fromId at 0, so the page opens as a new record.
		fromId = this.getIntent().getExtras().getLong("id");
		setContentView(R.layout.page_birthday);
		// init runs before clickListener. The name, SMS text and checkbox state set while loading
		// a saved record therefore reach no listener, so the stored SMS is not replaced by the
		// name-plus-greeting text.
		init();
		clickListener();
	}

	private void init() {
		layout = (LinearLayout) findViewById(R.id.birpage_layout);
		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));
		btn_back = (Button) findViewById(R.id.birpage_btn_back);
		btn_ok = (Button) findViewById(R.id.birpage_btn_ok);
		edit_name = (EditText) findViewById(R.id.birpage_edit_name);
		btn_contact = (FrameLayout) findViewById(R.id.birpage_layout_contact);
		btn_birthday = (LinearLayout) findViewById(R.id.birpage_layout_date);
		txt_birthday = (TextView) findViewById(R.id.birpage_txt_date);
		// A new record starts with the current date, the current weekday and the default 10:00
		// time.
		txt_birthday.setText(CalendarUtil.calToString(sBirthdayCal));
		txt_week = (TextView) findViewById(R.id.birpage_txt_week);
		txt_week.setText(CalendarUtil.getWeek(sBirthdayCal));
		txt_birthtime = (TextView) findViewById(R.id.birpage_txt_birthtime);
		txt_remind = (TextView) findViewById(R.id.birpage_txt_remind);
		edit_remark = (EditText) findViewById(R.id.birpage_remark);
		// setShowNongli(true) lets the same dialog return either a lunar date or a plain Calendar.
		// The OK handler asks getNongli() which one was picked.
		dateDialog = new DatePickerDialog(this, R.style.Theme_dialog,
				R.layout.dialog_lunar_picker);
		dateDialog.setShowNongli(true);
		View dView = dateDialog.getCustomView();
		dBtnYes = (Button) dView.findViewById(R.id.datepick_button_ok);
		dBtnCancel = (Button) dView.findViewById(R.id.datepick_button_cancel);
		timeDialog = new TimePickerDialog(this, R.style.Theme_dialog);
		View tView = timeDialog.getCustomView();
		tBtnYes = (Button) tView.findViewById(R.id.timepick_btn_ok);
		tBtnCancel = (Button) tView.findViewById(R.id.timepick_btn_cancel);
		checkBox = (CheckBox) findViewById(R.id.birpage_checkbox);
		line = (ImageView) findViewById(R.id.birpage_line_sms);
		sendLayout = (LinearLayout) findViewById(R.id.birpage_layout_senddate);
		smsLayout = (FrameLayout) findViewById(R.id.birpage_layout_sms);
		txt_sendDate = (TextView) findViewById(R.id.birpage_txt_senddate);
		txt_sendDate.setText(CalendarUtil.calToString(sendCal));
		txt_sendTime = (TextView) findViewById(R.id.birpage_txt_sendtime);
		edit_sms = (EditText) findViewById(R.id.birpage_edit_sms);
		edit_sms.setText(" 生日快乐！");
		speakBtn = (ImageView) findViewById(R.id.birpage_img_voice);
		smsDemo = (ImageView) findViewById(R.id.birpage_img_add);
		// The adapter opened here is shared by both DAOs. The back button, the back key and a
		// successful save close it.
		myDbAdapter = new MyDataBaseAdapter(this);
		myDbAdapter.openDatabase();
		birthdayDao = new BirthdayDAO(myDbAdapter);
		birthday = new Birthday();
		sendDao = new SendSmsDAO(myDbAdapter);
		send = new SendSms();
		// Edit mode: the form is filled from the stored birthday, and the birth and send hours and
		// minutes are read back out of their saved Calendars.
		if (fromId > 0) {
			birthday = birthdayDao.getBirthday(fromId);
			edit_name.setText(birthday.getName());
			birthType = birthday.getBirthType();
			sBirthdayCal.setTime(birthday.getBirthday());
			birHour = sBirthdayCal.get(Calendar.HOUR_OF_DAY);
			birMinute = sBirthdayCal.get(Calendar.MINUTE);
			LunarDate lunarDate = new LunarDate();
			// For a lunar birthday the saved Calendar is converted to a lunar date only for
			// display. The weekday still comes from the Calendar.
			if (birthday.getBirthType() == 1) {
				// 阳历转农历
				lunarDate = CalendarUtil.calToLunar(sBirthdayCal);
				txt_birthday.setText(lunarDate.toString());
			} else {
				txt_birthday.setText(CalendarUtil.calToString(sBirthdayCal));
			}
			txt_week.setText(CalendarUtil.getWeek(sBirthdayCal));
			// %02d pads to two digits, so hour 9 and minute 5 show as "09:05".
			txt_birthtime.setText(String.format("%02d:%02d", birHour, birMinute));
			remind = birthday.getRegular();
			if (!StringUtil.isNullOrEmpty(birthday.getRemark())) {
				edit_remark.setText(birthday.getRemark());
			}
			isSend = birthday.isSend();
			if (isSend) {
				// The checkbox listener is not attached yet, so the three SMS views are made
				// visible here directly.
				checkBox.setChecked(true);
				line.setVisibility(View.VISIBLE);
				sendLayout.setVisibility(View.VISIBLE);
				smsLayout.setVisibility(View.VISIBLE);
				sendType = birthday.getSendTimeType();
				sendCal.setTime(birthday.getSendTime());
				sendHour = sendCal.get(Calendar.HOUR_OF_DAY);
				sendMinute = sendCal.get(Calendar.MINUTE);
				LunarDate sLunarDate = new LunarDate();
				if (birthday.getSendTimeType() == 1) {
					sLunarDate = CalendarUtil.calToLunar(sendCal);
					txt_sendDate.setText(sLunarDate.toString());
				} else {
					txt_sendDate.setText(CalendarUtil.calToString(sendCal));
				}
				txt_sendTime.setText(String.format("%02d:%02d", sendHour,
						sendMinute));
				edit_sms.setText(birthday.getSms());
				// A stored SMS row matches when its names, phones, text, send type and send time
				// all equal the birthday's. The first match sets sendId and stops the loop. A
				// non-matching row resets sendId to 0, so after the loop sendId is nonzero only
				// after a match. With an empty list it keeps its earlier value.
				List<SendSms> list = sendDao.getAllSendSms();
				for (int i = 0; i < list.size(); i++) {
					SendSms sSms = list.get(i);
					if (sSms.getNames().equals(birthday.getName())
							&& sSms.getPhones().equals(birthday.getPhone())
							&& sSms.getSms().equals(birthday.getSms())
							&& sSms.getSendType() == birthday.getSendTimeType()
							&& CalendarUtil.equal(sSms.getSendTime(),
									birthday.getSendTime())) {
						sendId = sSms.getId();
						break;
					} else {
						sendId = 0;
					}
				}
				Log.e("intisendId", sendId + "");
			}
		}
		// remind comes from the database in edit mode and must be 0 to 4, or this lookup throws.
		txt_remind.setText(remindRegular[remind]);
	}

	private void clickListener() {
		// 返回列表界面
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myDbAdapter.close();
				Intent intent = new Intent(BirthdayPageActivity.this,
						FesListPageActivity.class);
				intent.putExtra("type", 0);
				startActivity(intent);
				BirthdayPageActivity.this.finish();
			}
		});
		// 确定添加
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Calendar now = Calendar.getInstance();
				now.setTimeInMillis(System.currentTimeMillis());
				name = edit_name.getText().toString();
				// The chosen times are applied before the checks, so the "not born yet" test
				// compares a full date and time. Example: today's date with the default 10:00
				// birth time, saved at 09:00, is rejected because 10:00 today is after now.
				sBirthdayCal.set(Calendar.HOUR_OF_DAY, birHour);
				sBirthdayCal.set(Calendar.MINUTE, birMinute);
				sBirthdayCal.set(Calendar.SECOND, 0);
				sendCal.set(Calendar.HOUR_OF_DAY, sendHour);
				sendCal.set(Calendar.MINUTE, sendMinute);
				sendCal.set(Calendar.SECOND, 0);
				// The checks run in order and the first failure shows a toast and saves nothing. A
				// Toast duration of 0 is the short length.
				if (StringUtil.isNullOrEmpty(name)) {
					Toast.makeText(BirthdayPageActivity.this, "主人，您还没输入名字",
							0).show();
				} else if (sBirthdayCal.after(now)) {
					Toast.makeText(BirthdayPageActivity.this, "主人对不起，" + name
							+ "还没有出生呢", 0).show();
				} else {
					// Unless the name came from the contact picker, the phone is looked up by the
					// typed name. It is looked up only when an SMS is wanted.
					if (isSend && !nameFromContact) {
						phone = ContactUtil.getPhone(BirthdayPageActivity.this,
								name);
					}
					// With SMS on, a missing phone, empty text or a send time not after now blocks
					// the save. The inner branches choose which of these is reported, testing them
					// in the same order.
					if (isSend
							&& (StringUtil.isNullOrEmpty(phone)
									|| StringUtil.isNullOrEmpty(edit_sms
											.getText().toString()) || !sendCal
										.after(now))) {
						if (StringUtil.isNullOrEmpty(phone)) {
							Toast.makeText(BirthdayPageActivity.this,
									"主人，找不到手机号码，发不了短信哦！", 0).show();
						} else if (StringUtil.isNullOrEmpty(edit_sms.getText()
								.toString())) {
							Toast.makeText(BirthdayPageActivity.this,
									"主人，总不能发条空短信吧！", 0).show();
						} else if (sendCal.before(now)) {
							Toast.makeText(BirthdayPageActivity.this,
									"主人，发送时间不能是过去呀！", 0).show();
						}
					} else {
						// The birthday is filled from the form fields. Send type, send time, phone
						// and SMS text are stored even when isSend is false.
						birthday.setName(name);
						birthday.setBirthType(birthType);
						birthday.setBirthday(CalendarUtil
								.calToDate(sBirthdayCal));
						birthday.setRemark(edit_remark.getText().toString());
						birthday.setRegular(remind);
						birthday.setIsSend(isSend);
						birthday.setSendTimeType(sendType);
						birthday.setSendTime(CalendarUtil.calToDate(sendCal));
						birthday.setPhone(phone);
						birthday.setSms(edit_sms.getText().toString());

						// The SMS row mirrors the birthday's name, phone, text, send type and send
						// time, which are the same fields init compares when looking for the
						// matching row.
						send.setNames(name);
						send.setPhones(phone);
						send.setAddCall(false);
						send.setAutoSend(isSend);
						send.setSendSuccess(2);
						send.setSendType(sendType);
						send.setSendTime(CalendarUtil.calToDate(sendCal));
						send.setSms(edit_sms.getText().toString());
						// Saving comes before setAlarm, so a new birthday already carries its
						// inserted id when it is passed to the alarm.
						if (fromId > 0) {
							birthdayDao.updateBirthday(fromId, birthday);
						} else {
							long id = birthdayDao.insertBirthday(birthday);
							birthday.setId(id);
						}
						if (remind != 0) {// 设置闹钟
							AlarmOperator.setAlarm(BirthdayPageActivity.this,
									birthday);
						}
						if (isSend) {
							// sendId is the one found by the match in init(); with none, a new row is inserted.
							if (sendId > 0) {
								sendDao.updateSendSms(sendId, send);
								send.setId(sendId);
							} else {
								sendId = sendDao.insertSendSms(send);
								send.setId(sendId);
							}
							Log.e("sendId", sendId + "");
							SMSOperator
									.sendSMS(BirthdayPageActivity.this, send);
						}
						// One event is counted for each successful save, whether it was an insert
						// or an update.
						StatService.onEvent(BirthdayPageActivity.this,
								"birthday", "add", 1);
						// The adapter is closed before leaving because this activity finishes
						// right after starting the list page.
						myDbAdapter.close();
						Intent intent = new Intent(BirthdayPageActivity.this,
								FesListPageActivity.class);
						intent.putExtra("type", 0); // 跳转到目标页面
						startActivity(intent);
						BirthdayPageActivity.this.finish();
					}
				}
			}
		});
		// 输入内容改变，监听事件
		edit_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Any change to the name replaces the SMS text with the name plus the greeting,
				// and text typed earlier is lost. A typed name is no longer the picked contact.
				edit_sms.setText(edit_name.getText().toString() + " 生日快乐！");
				nameFromContact = false;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
		// 点击进入联系人界面
		btn_contact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(BirthdayPageActivity.this,
						ContactPageActivity.class);
				intent.putExtra("type", 0);
				startActivityForResult(intent, CONTACT_REQUEST);
			}
		});
		// 生日设置
		btn_birthday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dateDialog.show();
				// The one date dialog serves two fields. dateWhich says which one gets the pick: 0
				// for the birthday, 1 for the send date. While it is still -1, confirming only
				// closes the dialog.
				dateWhich = 0;
			}
		});
		// 确定按钮事件
		dBtnYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LunarDate lDate = new LunarDate();
				Calendar sCal = Calendar.getInstance();
				switch (dateWhich) {
				case 0:// 生日日期
					if (dateDialog.getNongli()) {// 生日是农历
						birthType = 1;
						lDate = dateDialog.getPickedLunarDate();
						txt_birthday.setText(lDate.toString());
						txt_week.setText(lDate.toWeek());
						// A lunar pick replaces sBirthdayCal with a new Calendar. The picked hour
						// and minute survive only because OK sets them again from birHour and
						// birMinute.
						sBirthdayCal = CalendarUtil.lunarToCal(lDate);
					} else {
						birthType = 0;
						sCal = dateDialog.getPickedCalendar();
						txt_birthday.setText(CalendarUtil.calToString(sCal));
						txt_week.setText(CalendarUtil.getWeek(sCal));
						sBirthdayCal.setTime(sCal.getTime());
					}
					break;
				case 1:// 发送时间日期
					if (dateDialog.getNongli()) {
						sendType = 1;
						lDate = dateDialog.getPickedLunarDate();
						SolarDate solarDate = lDate.toSolarDate();
						// Calendar months start at 0, so solar month 3 becomes Calendar month 2
						// (March). The current send time is carried into the new date and seconds
						// are cleared.
						sendCal.set(solarDate.iYear, solarDate.iMonth - 1,
								solarDate.iDay, sendHour, sendMinute, 0);
						txt_sendDate.setText(dateDialog.getPickedLunarDate()
								.toString());
					} else {
						sendType = 0;
						sCal = dateDialog.getPickedCalendar();
						sendCal.setTime(sCal.getTime());
						txt_sendDate.setText(CalendarUtil.calToString(sCal));
					}
					break;
				}
				// The dialog closes on confirm whatever dateWhich is. dateWhich keeps its value
				// until the next field click sets it again.
				dateDialog.dismiss();
			}
		});
		// 取消按钮事件
		dBtnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dateDialog.dismiss();
			}
		});
		// 提醒设置
		txt_remind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(BirthdayPageActivity.this).setItems(
						remindRegular, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// which is the tapped position, so it is stored directly as the
								// remind index. For example, the fourth entry gives 3, three days
								// in advance.
								remind = which;
								txt_remind.setText(remindRegular[which]);
								dialog.dismiss();
							}
						}).show();
			}
		});
		// 是否发送短信提醒
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					line.setVisibility(View.VISIBLE);
					sendLayout.setVisibility(View.VISIBLE);
					smsLayout.setVisibility(View.VISIBLE);
				} else {
					line.setVisibility(View.GONE);
					sendLayout.setVisibility(View.GONE);
					smsLayout.setVisibility(View.GONE);
				}
				// The flag, not the view state, is what OK reads to decide on phone lookup, SMS
				// checks and storing the SMS row.
				isSend = isChecked;
			}
		});
		// 发送日期点击事件
		txt_sendDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dateDialog.show();
				// The send date uses the same dialog, so the pick goes to sendCal and sendType
				// instead of the birthday.
				dateWhich = 1;
			}
		});
		// 生日时间选择
		txt_birthtime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				timeDialog.show();
				timeWhich = 0;
			}
		});
		// 发送时间选择
		txt_sendTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				timeDialog.show();
				timeWhich = 1;
			}
		});
		// 确定按钮事件
		tBtnYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// timeWhich works the same way: 0 sets the birth time and 1 sets the send time.
				// Any other value only closes the dialog.
				switch (timeWhich) {
				case 0:
					// The picked time is read twice, once for the hour and once for the minute.
					// Only those two fields are kept.
					birHour = timeDialog.getPickedTime().get(
							Calendar.HOUR_OF_DAY);
					birMinute = timeDialog.getPickedTime().get(Calendar.MINUTE);
					txt_birthtime.setText(String.format("%02d:%02d", birHour,
							birMinute));
					break;
				case 1:
					sendHour = timeDialog.getPickedTime().get(
							Calendar.HOUR_OF_DAY);
					sendMinute = timeDialog.getPickedTime().get(Calendar.MINUTE);
					txt_sendTime.setText(String.format("%02d:%02d", sendHour,
							sendMinute));
					break;
				}
				timeDialog.dismiss();
			}
		});
		// 取消按钮事件
		tBtnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				timeDialog.dismiss();
			}
		});
		// 语音事件
		speakBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// If no app can handle speech recognition, startActivityForResult throws
				// ActivityNotFoundException. The catch then offers a download page instead.
				try {
					// 通过Intent传递语音识别的模式
					Intent intent = new Intent(
							RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					// 语言模式和自由形式的语音识别
					intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
							RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
					// 提示语音开始
					intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "开始语音");
					// 开始语音识别
					startActivityForResult(intent,
							VOICE_RECOGNITION_REQUEST_CODE);
					StatService.onEvent(BirthdayPageActivity.this,
							"dutypage_btn", "btn_voice", 1);
				} catch (ActivityNotFoundException e) {
					// 这里处理找不到语音组件的情况
					AlertDialog.Builder builder = new AlertDialog.Builder(
							BirthdayPageActivity.this);
					builder.setMessage("主人，您需要安装谷歌语音才能使用哦，现在就去下载吗？");
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									StatService.onEvent(
											BirthdayPageActivity.this,
											"dutypage_btn", "voice_download", 1);
									Uri uri = Uri
											.parse("http://as.baidu.com/fwpyq");
									Intent it = new Intent(
											Intent.ACTION_VIEW, uri);
									startActivity(it);
								}
							});
					builder.setNegativeButton("下次吧",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			}
		});
		smsDemo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BirthdayPageActivity.this,
						SmsDemoPageActivity.class);
				startActivityForResult(intent, SMSDEMO);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picked contact supplies both name and phone. nameFromContact then skips the phone
		// lookup by name on save, until the name is typed over.
		if (requestCode == CONTACT_REQUEST && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			name = bundle.getString("name");
			phone = bundle.getString("phone");
			// Setting the name text fires the TextWatcher, which clears nameFromContact and
			// rewrites the SMS. The SMS line and the flag below must come after this call, or the
			// contact flag would be lost.
			edit_name.setText(name);
			edit_sms.setText(name + " 生日快乐！");
			nameFromContact = true;
		} else if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			/** 从语音结果中取回原词 */
			ArrayList<String> results = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Recognition results are ordered best first, so the top guess replaces the whole SMS
			// text.
			edit_sms.setText(results.get(0));
			super.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == SMSDEMO && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			// The chosen template replaces the SMS text. A later edit of the name would overwrite
			// it again through the TextWatcher.
			edit_sms.setText(bundle.getString("sms"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back is handled like the back button: the adapter closes, the list page opens with type
		// 0 and returning true consumes the key. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			myDbAdapter.close();
			Intent intent = new Intent(this, FesListPageActivity.class);
			intent.putExtra("type", 0); // 跳转到目标页面
			this.startActivity(intent);
			this.finish();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
