/*
 * Runs the screen for creating or editing one duty for a date: its text, subject, optional time
 * range, reminder and repeat rule. onCreate reads the launch extras to choose the date, and the
 * duty id when editing, then calls init, which opens the database, binds the views and dialogs,
 * and loads a stored duty into the fields. Click listeners then change shared fields. The single
 * date dialog and single time dialog send their result to a target chosen by dateWhich or
 * timeWhich. Save checks the input, inserts or updates the row, sets its alarm and sends a widget
 * broadcast. end() closes the database and, for some callers, relaunches the calling page.
 */
package com.zalvodor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zalvodor.R;
import com.zalvodor.bean.Duty;
import com.zalvodor.bean.DutyDemo;
import com.zalvodor.localdatabase.DutyDAO;
import com.zalvodor.localdatabase.DutyDemoDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.operate.AlarmOperator;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.widget.DatePickerDialog;
import com.zalvodor.widget.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class DutyPageActivity extends MyActivity {
	//xml控件
	private LinearLayout layout;
	private EditText edittext_content;

	private Button button_back;
	private Button dBtnYes;
	private Button dBtnToday;//对话框的继续和取消
	private Button tBtnYes, tBtnCancel;

	private TextView txtCalendar;//headView
	//添加更多设置
	private FrameLayout layoutMore;
	private LinearLayout layoutMoreDetails;

	private LinearLayout selLayout;
	private TextView txtSubject;
	private ImageView speakBtn;
	private TextView txt_saveDemo;
	private TextView txt_useDemo;

	private LinearLayout layoutBeginTime;
	private LinearLayout layoutEndTime;
	private TextView txtBeginTime;
	private TextView txtEndTime;

	private TextView txtRemind;
	private TextView txtRepeat;

	private LinearLayout layoutRepeatUser;

	private TextView txtRepeatBegin;
	private TextView txtRepeatEnd;

	private TextView txtCancel;//bottomView
	private TextView txtSave;//bottomView

	private DatePickerDialog dateDialog;
	private TimePickerDialog timeDialog;

	private Calendar calPicked = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();

	/**
	 * A value of 3 takes the date from the "DutyDate" preference. end() relaunches a page only for
	 * 1 and 2; any other value just finishes.
	 */
	private int from = 0;// 1 from Home, 2 from Today
	/**
	 * Stays 0 for a new duty. Only case 2 in onCreate sets it, and a value above 0 makes init load
	 * that row and makes save update it instead of inserting.
	 */
	private int id = 0;
	/**
	 * Date string in CalendarUtil.calToString form. It drives the title, becomes the saved duty
	 * date, and is passed back to the Today page by end().
	 */
	private String today;
	private String content;

	/**
	 * Replaced by the subject picker, by a loaded duty, or by a template returned from the
	 * template page.
	 */
	private String subject = "其它";

	/**
	 * Changed only by taps on layoutMore. moreSetting copies it, and moreSetting is what gets
	 * saved with the duty.
	 */
	private boolean layoutMoreOpen = false;
	private boolean moreSetting = false;
	/**
	 * These begin and end values are saved only when the matching time text view is non-empty;
	 * otherwise save stores the error-calendar sentinel.
	 */
	private int beginHour;
	private int beginMinute;
	private int endHour;
	private int endMinute;
	/**
	 * Default custom repeat range runs from today to tomorrow (set in init). Save always stores
	 * it, even when repeat is not 3.
	 */
	private Calendar repeatBeginCal = Calendar.getInstance();
	private Calendar repeatEndCal = Calendar.getInstance();

	/**
	 * remind and repeat are indexes into remindRegular and repeatRegular. Repeat index 3 is the
	 * custom range that shows layoutRepeatUser.
	 */
	private int remind = 0;
	private int repeat = 0;
	/**
	 * dateWhich and timeWhich are set just before the shared dialog is shown, so its OK button
	 * knows which field to fill.
	 */
	private int dateWhich = -1;//0-repeatBeginCal, 1-repeatEndCal, 2- today
	private int timeWhich = -1;//0-beginTime, 1-endTime

	private long demoId = 0;
	static final String[] remindRegular = { "不提醒", "正点提醒", "提前5分钟", "提前30分钟",
			"提前1小时", "提前1天" };
	static final String[] repeatRegular = { "不重复", "按日重复", "按周重复", "自定义" };

	private Duty duty;
	/**
	 * Template tied to the editor. An id above 0, set when a template is picked, makes "save
	 * template" update that row instead of inserting a new one.
	 */
	private DutyDemo dutyDemo;
	private DutyDAO dutyDao;
	private DutyDemoDAO demoDao;
	private MyDataBaseAdapter myDbAdapter;
	
	/**
	 * The two request codes let onActivityResult tell a speech result from a template pick.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 4321;//调用语音识别的效果
	private static final int DUTYDEMO = 123;

	/**
	 * Must run after onCreate has set today and id, since the title is built from today and the
	 * load depends on id. It opens the database that end() closes.
	 */
	private void init() {
		myDbAdapter = new MyDataBaseAdapter(this);
		myDbAdapter.openDatabase();
		dutyDao = new DutyDAO(myDbAdapter);
		demoDao = new DutyDemoDAO(myDbAdapter);
		dutyDemo = new DutyDemo();

		// Example: opened at 14:30 on day D. Begin and end both start as 14:30, the repeat range
		// runs from D to D+1, and the time text views stay empty until a time is chosen.
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		beginHour = now.get(Calendar.HOUR_OF_DAY);
		endHour = beginHour;
		beginMinute = now.get(Calendar.MINUTE);
		endMinute = beginMinute;

		repeatBeginCal.setTimeInMillis(now.getTimeInMillis());
		now.add(Calendar.DATE, 1);
		repeatEndCal.setTimeInMillis(now.getTimeInMillis());

		layout = (LinearLayout) findViewById(R.id.dutypage_layout);
        //设置背景
        layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(DutyPageActivity.this));
		edittext_content = (EditText) findViewById(R.id.dutypage_edi_content);
		button_back = (Button) findViewById(R.id.button_back);
		txtCalendar = (TextView) findViewById(R.id.dutypage_title_calendar);
		txtCalendar.setText(CalendarUtil.strToTitleStr(today));
		selLayout = (LinearLayout) findViewById(R.id.dutypage_subject_seletor);
        txtSubject = (TextView) findViewById(R.id.dutypage_txt_subject);
		speakBtn = (ImageView) findViewById(R.id.dutypage_btn_speak);
		txt_saveDemo = (TextView) findViewById(R.id.dutypage_demo_save);
		txt_useDemo = (TextView) findViewById(R.id.dutypage_demo_use);
		
		layoutMore = (FrameLayout) findViewById(R.id.dutypage_layout_more);
		layoutMoreDetails = (LinearLayout) findViewById(R.id.dutypage_layout_more_details);

		layoutBeginTime = (LinearLayout) findViewById(R.id.dutypage_layout_begintime);
		layoutEndTime = (LinearLayout) findViewById(R.id.dutypage_layout_endtime);
		txtBeginTime = (TextView) findViewById(R.id.dutypage_txt_begintime);
		txtEndTime = (TextView) findViewById(R.id.dutypage_txt_endtime);

		txtRemind = (TextView) findViewById(R.id.dutypage_txt_remind);
		txtRemind.setText(remindRegular[remind]);
		txtRepeat = (TextView) findViewById(R.id.dutypage_txt_repeat);
		txtRepeat.setText(repeatRegular[repeat]);

		layoutRepeatUser = (LinearLayout) findViewById(R.id.dutypage_layout_repeat_user);
		txtRepeatBegin = (TextView) findViewById(R.id.dutypage_txt_repeat_begintime);
		txtRepeatBegin.setText(CalendarUtil.calToString(repeatBeginCal));
		txtRepeatEnd = (TextView) findViewById(R.id.dutypage_txt_repeat_endtime);
		txtRepeatEnd.setText(CalendarUtil.calToString(repeatEndCal));

		txtCancel = (TextView) findViewById(R.id.dutypage_txt_cancel);
		txtSave = (TextView) findViewById(R.id.dutypage_txt_save);

		// 对话框
		dateDialog = new DatePickerDialog(DutyPageActivity.this,
                R.style.Theme_dialog);
		dateDialog.setCanceledOnTouchOutside(true);
		// Only the dialogs' custom views hold the OK, today and cancel buttons that onCreate wires
		// up.
		View view = dateDialog.getCustomView();
		dBtnYes = (Button) view.findViewById(R.id.datepick_button_ok);
		dBtnToday = (Button) view.findViewById(R.id.datepick_button_today);

		timeDialog = new TimePickerDialog(DutyPageActivity.this,
                R.style.Theme_dialog);
		View tView = timeDialog.getCustomView();
		tBtnYes = (Button) tView.findViewById(R.id.timepick_btn_ok);
		tBtnCancel = (Button) tView.findViewById(R.id.timepick_btn_cancel);

		// A new duty is the blank default. When editing, it is replaced by the stored row, and
		// that same object is reused on save.
		duty = new Duty();
		if (id > 0) {
			duty = dutyDao.getDuty(id);
			subject = duty.getSubject();
			
			edittext_content.setText(duty.getContent());
			edittext_content.setSelection(duty.getContent().length());//光标定位到文字尾
			txtSubject.setText(subject);
			
			moreSetting = duty.getMoreSetting();
			if (moreSetting) {
                layoutMoreDetails.setVisibility(View.VISIBLE);
				Calendar mCal = Calendar.getInstance();
				Log.e("mCal", "" + mCal);
				mCal.setTime(duty.getBeginTime());
				// A begin time on the same day as the error calendar means none was stored. The
				// text view then stays empty, and save reads an empty view as "no time".
				if (!CalendarUtil.equalToOneDay(mCal, CalendarUtil.getErrorCal())) {
					beginHour = mCal.get(Calendar.HOUR_OF_DAY);
					beginMinute = mCal.get(Calendar.MINUTE);
					txtBeginTime.setText(String.format("%02d:%02d", beginHour,
							beginMinute));
				}

				mCal.setTime(duty.getEndTime());
				if (!CalendarUtil.equalToOneDay(mCal, CalendarUtil.getErrorCal())) {
					endHour = mCal.get(Calendar.HOUR_OF_DAY);
					endMinute = mCal.get(Calendar.MINUTE);
					txtEndTime.setText(String.format("%02d:%02d", endHour,
							endMinute));
				}

				remind = duty.getRemind();
				txtRemind.setText(remindRegular[remind]);
				repeat = duty.getRepeat();
				txtRepeat.setText(repeatRegular[repeat]);

				// Only the custom repeat type (3) has its own stored range to show. Other types
				// keep the default range.
				if (repeat == 3) {
                    layoutRepeatUser.setVisibility(View.VISIBLE);
					repeatBeginCal.setTime(duty.getRepeat_begin_date());
					repeatEndCal.setTime(duty.getRepeat_end_date());
					txtRepeatBegin.setText(CalendarUtil.calToString(repeatBeginCal));
					txtRepeatEnd.setText(CalendarUtil.calToString(repeatEndCal));
				} else {
					layoutRepeatUser.setVisibility(View.GONE);
				}
			} else {
				layoutMoreDetails.setVisibility(View.GONE);
				layoutRepeatUser.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_duty);

		// 日历日期的
		Bundle bundle = getIntent().getExtras();
		// getExtras is expected to hold "from". For case 2 it also holds the duty id.
		from = bundle.getInt("from");
		switch (from) {
		case 1:
			today = bundle.getString("date");
			break;

		case 2:
			today = bundle.getString("date");
			id = bundle.getInt("id");
			break;

		// Falls back to today's date string when the preference has never been written.
		case 3:
			SharedPreferences setting = getSharedPreferences("Setting_file",
					Context.MODE_PRIVATE);
			today = setting.getString("DutyDate",
					CalendarUtil.calToString(calToday));
			break;
		default:
			break;
		}
		// init runs here because it reads the today and id values chosen above.
		init();

		speakBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ActivityNotFoundException is thrown when no activity can handle speech
				// recognition. The catch offers a download through a dialog instead of crashing.
				try {
					Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form");
			        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,"开始语音");
					startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
					StatService.onEvent(DutyPageActivity.this, "dutypage_btn",
							"btn_voice", 1);
				} catch (ActivityNotFoundException a) {
					AlertDialog.Builder builder = new AlertDialog.Builder(DutyPageActivity.this);
					builder.setMessage("主人，您需要安装谷歌语音才能使用哦，现在就去下载吗？");
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									StatService
											.onEvent(
													DutyPageActivity.this,
													"dutypage_btn",
													"voice_download", 1);
									Uri uri = Uri
											.parse("http://as.baidu.com/fwpyq");
									Intent it = new Intent(
											Intent.ACTION_VIEW, uri);
									startActivity(it);

								}
							});
					builder.setNegativeButton("下次吧",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			}

		});
		// List positions 0 to 4 map to the five subject labels in the same order. The dialog
		// always opens with position 0 checked.
		selLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(DutyPageActivity.this)
						.setTitle("请选择")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(
								new String[] { "其它", "英语", "数学", "政治", "专业" }, 0,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										switch (which) {
										case 0:
											subject = "其它";
											break;

										case 1:
											subject = "英语";
											break;

										case 2:
											subject = "数学";
											break;

										case 3:
											subject = "政治";
											break;

										case 4:
											subject = "专业";
											break;
										default:
											break;
										}
										dialog.dismiss();
										txtSubject.setText(subject);
									}
								}).setNegativeButton("取消", null).show();
				StatService.onEvent(DutyPageActivity.this, "dutypage_btn",
						subject, 1);
			}

		});
		// Empty content only shows a toast. After an insert, dutyDemo is replaced by a fresh
		// object with id 0, so each later save inserts another template until one is picked
		// through "use template".
		txt_saveDemo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				content = edittext_content.getText().toString();
				if (content.length()!=0) {
					dutyDemo.setContent(content);
					dutyDemo.setSubject(subject);
					if (dutyDemo.getId() > 0) {
						Log.e("update",""+ demoDao.updateDutyDemo(dutyDemo));
						Toast.makeText(DutyPageActivity.this, "模版更新成功", Toast.LENGTH_SHORT).show();
					} else {
						demoId = demoDao.insertDutyDemo(content, subject,
								0);
						dutyDemo.setId(demoId);
						dutyDemo = new DutyDemo();
						Toast.makeText(DutyPageActivity.this, "模版添加成功", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(DutyPageActivity.this, "主人，内容还是空的哦！", Toast.LENGTH_SHORT)
							.show();
				}
				StatService.onEvent(DutyPageActivity.this, "dutypage_btn",
						"save_demo", 1);
			}

		});

		// The result comes back in onActivityResult under DUTYDEMO and fills the content, subject
		// and dutyDemo.
		txt_useDemo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DutyPageActivity.this,
						DutyDemoPageActivity.class);
				startActivityForResult(intent, DUTYDEMO);
			}

		});

		// Each tap flips the panel. Closing it sets moreSetting to false, so save then skips the
		// time-order check.
		layoutMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutMoreOpen = !layoutMoreOpen;
				moreSetting = layoutMoreOpen;
				if (layoutMoreOpen) {
                    layoutMoreDetails.setVisibility(View.VISIBLE);
				} else {
					layoutMoreDetails.setVisibility(View.GONE);
				}
			}

		});

		layoutBeginTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens on the current begin time, which is the present time or the
				// loaded one until the user picks another.
				timeDialog.setDefaultTime(beginHour, beginMinute);
				timeDialog.show();
				timeWhich = 0;
			}

		});
		layoutEndTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timeDialog.setDefaultTime(endHour, endMinute);
				timeDialog.show();
				timeWhich = 1;
			}

		});

		// Formats with two digits each, so 9 and 5 show as "09:05". A non-empty text view is what
		// tells save that a time was chosen.
		tBtnYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (timeWhich) {
				case 0:
					beginHour = timeDialog.getPickedTime().get(
							Calendar.HOUR_OF_DAY);
					beginMinute = timeDialog.getPickedTime().get(
							Calendar.MINUTE);
					txtBeginTime.setText(String.format("%02d:%02d", beginHour,
							beginMinute));
					break;
				case 1:
					endHour = timeDialog.getPickedTime().get(
							Calendar.HOUR_OF_DAY);
					endMinute = timeDialog.getPickedTime().get(Calendar.MINUTE);
					txtEndTime.setText(String.format("%02d:%02d", endHour,
							endMinute));
					break;
				default:
					break;
				}
				timeDialog.dismiss();
			}

		});
		tBtnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timeDialog.dismiss();
			}

		});

		// The index chosen becomes remind directly, because the list is built from remindRegular
		// in the same order.
		txtRemind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(DutyPageActivity.this).setItems(
						remindRegular, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								remind = which;
								txtRemind.setText(remindRegular[which]);
								dialog.dismiss();
							}
						}).show();
			}

		});

		// Choosing index 3 shows the custom begin and end date row. Any other choice hides it but
		// keeps the stored range values.
		txtRepeat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(DutyPageActivity.this).setItems(
						repeatRegular, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								repeat = which;
								txtRepeat.setText(repeatRegular[which]);

								if (repeat == 3) {
                                    layoutRepeatUser.setVisibility(View.VISIBLE);
								} else {
									layoutRepeatUser.setVisibility(View.GONE);
								}

								dialog.dismiss();
							}
						}).show();
			}

		});

		txtRepeatBegin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService
						.onEvent(DutyPageActivity.this, "dutypage_btn", "date", 1);
				// For repeat dates the "today" button is relabelled as cancel. Its handler only
				// acts for dateWhich 2, so here it just dismisses.
				dBtnToday.setText("取消");
				dateWhich = 0;
				dateDialog.show();

			}
		});

		txtRepeatEnd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService
						.onEvent(DutyPageActivity.this, "dutypage_btn", "date", 1);
				dBtnToday.setText("取消");
				dateWhich = 1;
				dateDialog.show();

			}
		});

		// Target 2 changes the duty's own date, so the second button is labelled back to its
		// "today" text here.
		txtCalendar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService
						.onEvent(DutyPageActivity.this, "dutypage_btn", "date", 1);
				dBtnToday.setText("今天");
				dateWhich = 2;
				dateDialog.show();
			}
		});

		// Case 2 also clears the content box, so text typed for the old date is not carried to the
		// new one.
		dBtnYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				switch (dateWhich) {
				case 0:
					repeatBeginCal = dateDialog.getPickedCalendar();//datePicker上的日历
					txtRepeatBegin.setText(CalendarUtil
							.calToString(repeatBeginCal));
					break;
				case 1:
					repeatEndCal = dateDialog.getPickedCalendar();
					txtRepeatEnd
							.setText(CalendarUtil.calToString(repeatEndCal));
					break;
				case 2:
					StatService.onEvent(DutyPageActivity.this, "dutypage_btn",
							"date_ok", 1);
					calPicked = dateDialog.getPickedCalendar();//内用于update Title
					today = CalendarUtil.calToString(calPicked);
					txtCalendar.setText(CalendarUtil.strToTitleStr(today));
					edittext_content.setText("");
					break;

				default:
					break;
				}
				dateDialog.dismiss();
			}

		});

		// calToday was captured when the activity was created, so "today" means the day the screen
		// opened.
		dBtnToday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (dateWhich) {
				case 2:
					today = CalendarUtil.calToString(calToday);
					txtCalendar.setText(CalendarUtil.strToTitleStr(today));
					edittext_content.setText("");
					break;

				default:
					break;
				}
				dateDialog.dismiss();
			}

		});

		button_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				end();
			}
		});
		txtCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				end();
			}
		});
		// All fields are copied into duty before any check. A failed check only shows a toast and
		// leaves the screen open.
		txtSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				content = edittext_content.getText().toString();

				duty.setDate(CalendarUtil.strToDate(today));
				duty.setContent(content);
				duty.setSubject(subject);
				duty.setMoreSetting(moreSetting);

				// 设置时间和重复相关 初始化date等
				if (txtBeginTime.getText().length() != 0) {
					duty.setBeginTime(CalendarUtil.setDateWithHourMinute(
							beginHour, beginMinute));
				} else {
					duty.setBeginTime(CalendarUtil.getErrorCal().getTime());
				}

				if (txtEndTime.getText().length() != 0) {
					duty.setEndTime(CalendarUtil.setDateWithHourMinute(endHour,
							endMinute));
				} else {
					duty.setEndTime(CalendarUtil.getErrorCal().getTime());
				}

				duty.setRemind(remind);
				duty.setRepeat(repeat);

				duty.setRepeat_begin_date(CalendarUtil.calToDate(repeatBeginCal));
				duty.setRepeat_end_date(CalendarUtil.calToDate(repeatEndCal));
				// Every save resets the duty to unfinished, with the sentinel as its finish date.
				duty.setFinished(false);
				duty.setFinishDate(CalendarUtil.getErrorCal().getTime());
				Log.e("save duty", 
						  "date:"+duty.getDate()
						+ "content:"+duty.getContent());
				Log.e("save duty", "subject:"+duty.getSubject() 
								+ "moreSetting"+duty.getMoreSetting());
				Log.e("save duty", " beginTime "+duty.getBeginTime());
				Log.e("save duty", " endTime "+duty.getEndTime());
				Log.e("save duty", " remind "+duty.getRemind());
				Log.e("save duty", "  repeat"+duty.getRepeat());
				
				
				Log.e("save duty", "  beginDate"+duty.getRepeat_begin_date());
				Log.e("save duty", "  endDate"+duty.getRepeat_end_date());
				
				// Checks run in order. Empty content is rejected first. Times are checked only
				// when moreSetting is on and both were chosen; compareTime >= 0 rejects equal
				// times, such as 10:00 to 10:00. A custom repeat range is rejected only when its
				// begin is after its end, so equal dates pass.
				if (content.length()==0) {
					Toast.makeText(DutyPageActivity.this, "您还没输入内容哦！",
							Toast.LENGTH_SHORT).show();
				} else if (moreSetting
						&& (txtBeginTime.getText().length()!=0
						&&(txtEndTime.getText().length()!=0))
						&& CalendarUtil.compareTime(duty.getBeginTime(),
								duty.getEndTime()) >= 0) {
					Toast.makeText(DutyPageActivity.this, "亲，开始和结束时间写错了耶！",
							Toast.LENGTH_SHORT).show();
				} else if (repeat == 3
						&& CalendarUtil.compareDates(
								duty.getRepeat_begin_date(),
								duty.getRepeat_end_date()) > 0) {
					Toast.makeText(DutyPageActivity.this, "亲，重复的日期写错啦！",
							Toast.LENGTH_SHORT).show();
				} else {
					// On insert, the returned row id is cast to int and stored, so the duty
					// already carries its id when AlarmOperator.setAlarm receives it.
					if (id > 0) {
						duty.setId(id);
						dutyDao.updateDuty(duty);
					} else {
						duty.setId((int) dutyDao.insertDuty(duty));
					}
					AlarmOperator.setAlarm(DutyPageActivity.this, duty);
					StatService.onEvent(DutyPageActivity.this, "dutypage_btn",
							"btn_ok", 1);

					// Broadcasts the "update_widget_duty" action after every successful save.
					Intent sendIntent = new Intent("update_widget_duty");
					sendBroadcast(sendIntent);
					
					dutyDemo = new DutyDemo();
					end();
				}
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		// Only the first recognition result is used, and the cursor is placed after it.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) {
			ArrayList<String> results = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			edittext_content.setText(results.get(0));
			edittext_content.setSelection(results.get(0).length());
			super.onActivityResult(requestCode, resultCode, data);
		}
		// Reads content, subject and demoId from the extras and binds dutyDemo to that template,
		// so a later "save template" updates it.
		if (requestCode == DUTYDEMO && resultCode == Activity.RESULT_OK) {
			Bundle bundle=data.getExtras();

			content=bundle.getString("content");
			subject=bundle.getString("subject");
			edittext_content.setText(content);
			edittext_content.setSelection(content.length());//光标定位到文字尾
			txtSubject.setText(subject);
			
			dutyDemo.setId(bundle.getLong("demoId"));
			dutyDemo.setContent(content);
			dutyDemo.setSubject(subject);
			

		}
	}

	/**
	 * Every exit path (back button, cancel, system back key and a successful save) comes here, so
	 * the database is always closed before finishing.
	 */
	private void end() {
		myDbAdapter.close();
		switch (from) {
		case 1: {
			Intent intent = new Intent(DutyPageActivity.this,
					HomePageActivity.class);
			startActivity(intent);
		}
			break;

		case 2: {
			Intent intent = new Intent(DutyPageActivity.this,
					TodayPageActivity.class);
			// Passes the date as it is now, which may have been changed by the date picker, so the
			// Today page opens on the duty's date.
			intent.putExtra("date", today);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
		finish();
	}

	/**
	 * The back key goes through end() and returns true, so the default back handling does not also
	 * finish the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			end();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
