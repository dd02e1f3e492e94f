/*
 * Edits one countdown entry. onCreate reads the "id" extra: a positive id loads that row from the
 * local database into the form, and otherwise the form starts with today's date, 10:00, reminder
 * index 1 and repeat index 3. The date, time, reminder and repeat pickers write into shared fields
 * (countCal, hour, minute, dateType, remind, repeat). The save handler merges those fields, checks
 * them, and writes the record through CountdownDAO, then sets an alarm when a reminder is chosen.
 * The database adapter is opened in init and closed on each of the three exits: the back button,
 * the hardware back key and a successful save. Each exit starts FesListPageActivity with type 2
 * and finishes this page.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zalvodor.R;
import com.zalvodor.bean.Countdown;
import com.zalvodor.calendar.LunarDate;
import com.zalvodor.localdatabase.CountdownDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.operate.AlarmOperator;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.utils.StringUtil;
import com.zalvodor.widget.DatePickerDialog;
import com.zalvodor.widget.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class CountdownPageActivity extends MyActivity {

	private LinearLayout layout;
	private Button btn_back, btn_ok;
	private EditText edit_content;
	private LinearLayout btn_date;
	private TextView txt_remind, txt_repeat, txt_date, txt_week, txt_time;
	private Button dBtnCancel, dBtnYes;
	private Button tBtnCancel, tBtnYes;
	private DatePickerDialog dateDialog;
	private TimePickerDialog timeDialog;
	private ImageView speakBtn;

	/**
	 * Zero or less means a new countdown and a positive value means edit that row; the save
	 * handler checks it again to choose between update and insert.
	 */
	private long fromId = 0;
	/**
	 * Set to 1 when the date came from the lunar picker and 0 for a solar one; it only changes how
	 * the date label is drawn on load, and it is saved with the record.
	 */
	private int dateType = 0;
	/**
	 * Holds only the chosen date until save. Hour and minute live in separate fields and are
	 * merged in at save time, so picking a date never loses the picked time, and the reverse.
	 */
	private Calendar countCal = Calendar.getInstance();
	/**
	 * remind and repeat are positions in remindRegular and repeatRegular, so the default 3 selects
	 * the last repeat label.
	 */
	private int hour = 10, minute = 0, remind = 1, repeat = 3;

	private Countdown countdown;
	private MyDataBaseAdapter myDbAdapter;
	private CountdownDAO countDao;

	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1233;
	static final int CONTACT_REQUEST = 0;
	/**
	 * A label's position is the value stored as the reminder rule, and position 0 makes the save
	 * handler skip the alarm.
	 */
	static final String[] remindRegular = new String[] { "不提醒", "正点提醒",
			"提前5分钟", "提前30分钟", "提前1小时", "提前1天" };
	static final String[] repeatRegular = new String[] { "不重复", "按日重复",
			"按月重复", "按年重复" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras. A missing "id" key reads as 0, which opens the
		// form for a new countdown.
		fromId = this.getIntent().getExtras().getLong("id");
		setContentView(R.layout.page_countdown);
		// init must run after setContentView because it looks up views, and clickListener needs
		// the views and dialogs that init creates.
		init();
		clickListener();
	}

	private void init() {
		layout = (LinearLayout) findViewById(R.id.countpage_layout);
		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));

		btn_back = (Button) findViewById(R.id.countpage_btn_back);
		btn_ok = (Button) findViewById(R.id.countpage_btn_ok);
		edit_content = (EditText) findViewById(R.id.countpage_content);
		speakBtn = (ImageView) findViewById(R.id.countpage_content_voice);

		btn_date = (LinearLayout) findViewById(R.id.countpage_layout_date);
		txt_date = (TextView) findViewById(R.id.countpage_txt_date);
		txt_date.setText(CalendarUtil.calToString(countCal));
		txt_week = (TextView) findViewById(R.id.countpage_txt_week);
		txt_week.setText(CalendarUtil.getWeek(countCal));
		txt_time = (TextView) findViewById(R.id.countpage_txt_time);
		txt_remind = (TextView) findViewById(R.id.countpage_txt_remind);
		txt_repeat = (TextView) findViewById(R.id.countpage_txt_repeat);
		dateDialog = new DatePickerDialog(this, R.style.Theme_dialog,
				R.layout.dialog_lunar_picker);
		dateDialog.setShowNongli(true);
		// The dialogs' confirm and cancel buttons are inside their custom views, so they are
		// looked up there rather than in the activity layout.
		View dView = dateDialog.getCustomView();
		dBtnYes = (Button) dView.findViewById(R.id.datepick_button_ok);
		dBtnCancel = (Button) dView.findViewById(R.id.datepick_button_cancel);
		timeDialog = new TimePickerDialog(this, R.style.Theme_dialog);
		View tView = timeDialog.getCustomView();
		tBtnYes = (Button) tView.findViewById(R.id.timepick_btn_ok);
		tBtnCancel = (Button) tView.findViewById(R.id.timepick_btn_cancel);

		// ------------数据库读出-----------------------------------
		myDbAdapter = new MyDataBaseAdapter(this);
		// Stays open while the page is shown; each exit path closes it before leaving.
		myDbAdapter.openDatabase();
		countDao = new CountdownDAO(myDbAdapter);
		// New entries start from this blank object. When editing it is replaced by the stored
		// record, so the save writes the loaded object back.
		countdown = new Countdown();
		if (fromId > 0) {
			// 从数据库读出内容
			countdown = countDao.getCountdown(fromId);
			edit_content.setText(countdown.getContent());
			dateType = countdown.getDateType();
			// Copies the stored time into countCal and splits out the clock time, so saving
			// without changes keeps it: a stored 14:30 gives hour 14 and minute 30.
			countCal.setTime(countdown.getDate());
			hour = countCal.get(Calendar.HOUR_OF_DAY);
			minute = countCal.get(Calendar.MINUTE);
			{
				LunarDate lunarcal = new LunarDate();
				// Lunar entries show the converted lunar label, while the week label below is
				// still taken from the solar calendar.
				if (countdown.getDateType() == 1) {
					lunarcal = CalendarUtil.calToLunar(countCal);
					txt_date.setText(lunarcal.toString());
				} else {
					txt_date.setText(CalendarUtil.calToString(countCal));
				}
			}
			txt_week.setText(CalendarUtil.getWeek(countCal));
			// This label is only filled when editing. For a new entry, hour and minute still
			// default to 10:00 and are used on save.
			txt_time.setText(String.format("%02d:%02d", hour, minute));
			remind = countdown.getRegular();
			repeat = countdown.getRepeat();
		}

		// Runs for both new and loaded entries, and uses the stored rule values directly as array
		// positions.
		txt_remind.setText(remindRegular[remind]);
		txt_repeat.setText(repeatRegular[repeat]);

	}

	private void clickListener() {
		// 返回按钮
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myDbAdapter.close();
				Intent intent = new Intent(CountdownPageActivity.this,
						FesListPageActivity.class);
				intent.putExtra("type", 2);
				startActivity(intent);
				finish();
			}
		});
		// 保存按钮
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current time is taken before countCal is merged. Only a time strictly before
				// it is rejected, so picking today at 10:00 fails at 11:00.
				Calendar now = Calendar.getInstance();
				Log.e("beforeinsert", countCal.getTime() + "");
				countCal.set(Calendar.HOUR_OF_DAY, hour);
				countCal.set(Calendar.MINUTE, minute);
				// Zeroes seconds so the saved time falls on the minute.
				countCal.set(Calendar.SECOND, 0);
				// The title is checked before the time. On either failure the page stays open with
				// its state unchanged.
				if (StringUtil.isNullOrEmpty(edit_content.getText().toString())) {
					Toast.makeText(CountdownPageActivity.this,
							"主人，您还没输入标题", Toast.LENGTH_LONG).show();
				} else if (countCal.before(now)) {
					Toast.makeText(CountdownPageActivity.this,
							"主人，倒计时只能是以后哦", Toast.LENGTH_LONG).show();
				} else {
					countdown.setContent(edit_content.getText().toString());
					countdown.setDateType(dateType);
					countdown.setDate(CalendarUtil.calToDate(countCal));
					countdown.setRegular(remind);
					countdown.setRepeat(repeat);

					// 插入或更新
					if (fromId > 0) {
						countDao.updateCountdown(fromId, countdown);
					} else {
						long temp = countDao.insertCountdown(countdown);
						countdown.setId(temp);
					}
					// Only position 0 ("no reminder") skips the alarm; every other rule passes the
					// saved countdown to AlarmOperator.
					if (remind != 0) {
						AlarmOperator.setAlarm(CountdownPageActivity.this,
								countdown);
					}

					StatService.onEvent(CountdownPageActivity.this,
							"countdown", "add", 1);

					myDbAdapter.close();
					Intent intent = new Intent(CountdownPageActivity.this,
							FesListPageActivity.class);
					intent.putExtra("type", 2);
					startActivity(intent);
					finish();
				}
			}
		});

		// 设置日期
		btn_date.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dateDialog.show();
			}
		});

		dBtnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LunarDate lunarDate = new LunarDate();
				Calendar pickedCal = Calendar.getInstance();
				// The lunar branch replaces countCal with a new calendar converted from the lunar
				// date, while the solar branch copies the picked instant into the existing one. In
				// both cases the picked clock time is overwritten with hour and minute on save.
				if (dateDialog.getNongli()) {
					dateType = 1;
					lunarDate = dateDialog.getPickedLunarDate();
					txt_date.setText(lunarDate.toString());
					txt_week.setText(lunarDate.toWeek());
					countCal = CalendarUtil.lunarToCal(lunarDate);
				} else {
					dateType = 0;
					pickedCal = dateDialog.getPickedCalendar();
					txt_date.setText(CalendarUtil.calToString(pickedCal));
					txt_week.setText(CalendarUtil.getWeek(pickedCal));
					countCal.setTime(pickedCal.getTime());
				}
				dateDialog.dismiss();
			}
		});
		dBtnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dateDialog.dismiss();
			}
		});

		// 设置提醒规则
		txt_remind.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(
								CountdownPageActivity.this)
								.setItems(remindRegular,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// which is the tapped list position, so it becomes
												// the stored rule value directly.
												remind = which;
												txt_remind
														.setText(remindRegular[which]);
												dialog.dismiss();
											}
										}).show();
					}
				});

		// 设置重复规则
		txt_repeat.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(
								CountdownPageActivity.this)
								.setItems(repeatRegular,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												repeat = which;
												txt_repeat
														.setText(repeatRegular[which]);
												dialog.dismiss();
											}
										}).show();

					}
				});

		// 设置时间

		txt_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				timeDialog.show();
			}
		});
		tBtnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only hour and minute change here; countCal is left alone until save.
				hour = timeDialog.getPickedTime().get(Calendar.HOUR_OF_DAY);
				minute = timeDialog.getPickedTime().get(Calendar.MINUTE);
				txt_time.setText(String.format("%02d:%02d", hour, minute));
				timeDialog.dismiss();
			}
		});
		tBtnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				timeDialog.dismiss();
			}
		});

		// 设置语音按钮
		speakBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When no app handles speech recognition, startActivityForResult throws
				// ActivityNotFoundException. The catch then offers to open a download page in the
				// browser.
				try {
					Intent intent = new Intent(
							RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
							RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

					intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "开始语音");
					startActivityForResult(intent,
							VOICE_RECOGNITION_REQUEST_CODE);
					// Recorded only after the launch succeeds, because a throw skips this line.
					StatService.onEvent(CountdownPageActivity.this,
							"dutypage_btn", "btn_voice", 1);
				} catch (ActivityNotFoundException e) {
					AlertDialog.Builder builder = new AlertDialog.Builder(CountdownPageActivity.this);
					builder.setMessage("主人，您需要安装谷歌语音才能使用哦，现在就去下载吗？");
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									StatService.onEvent(CountdownPageActivity.this,
											"dutypage_btn", "voice_download", 1);
									Uri uri = Uri
											.parse("http://as.baidu.com/fwpyq");
									Intent it = new Intent(Intent.ACTION_VIEW,
											uri);
									startActivity(it);
								}
							});

					builder.setNegativeButton("下次吧",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful recognition replies are used. The first returned phrase replaces the
		// whole title text.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			ArrayList<String> thingsYouSaid = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			edit_content.setText(thingsYouSaid.get(0));
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key the same way as the back button, and returning true consumes the
		// event so the default back handling does not also run; all other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			myDbAdapter.close();
			Intent intent = new Intent(CountdownPageActivity.this,
					FesListPageActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
