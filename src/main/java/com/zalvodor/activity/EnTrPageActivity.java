/*
 * Shows one day's English and Chinese translation passage for the date passed in the "date" extra.
 * It reads the passage from the local database first. When nothing is stored, it downloads it on a
 * worker thread that reports back through a Handler, and the handler saves a non-empty result
 * locally. SharedData.translate is the shared slot that the lookup, the worker and the handler all
 * read or write. Every move to another day or another page starts a new activity and then calls
 * end(), which closes the database before finishing this one.
 */
package com.zalvodor.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zalvodor.R;
import com.zalvodor.http.HttpGetDataUtil;
import com.zalvodor.localdatabase.EnTranslateDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.utils.AnimUtil;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.utils.NetStateUtil;
import com.zalvodor.utils.SharedData;
import com.zalvodor.widget.DatePickerDialog;

import java.util.Calendar;

public class EnTrPageActivity extends MyActivity {
	private LinearLayout layout;

	private ImageView btnLeft = null;
	private ImageView btnRight = null;
	private Button btn_back;
	private Calendar cal;

	private MyDataBaseAdapter myDbAdapter;
	private EnTranslateDAO entrDao;
	private ProgressDialog mDialog;
	private MyThread thread;

	// 添加触屏事件
	private ScrollView enTrContentView = null;

	private boolean isHide = true;// 标识former、next View是否隐藏

	/**
	 * Loop flag for MyThread: set before the thread starts, and cleared by the worker after one
	 * pass or by the back key on the progress dialog. The worker checks it only at the top of each
	 * pass, so clearing it during a request does not stop that request, and its message is still
	 * sent.
	 */
	private boolean isRun = false;

	private TextView txtEn;
	private TextView txtCh;
	private TextView titleEn;
	private TextView titleCh;

	private ImageView btnRefresh;

	private FrameLayout menuWord;
	private FrameLayout menuSentence;
	private FrameLayout menuTranslate;

	// 定义设置日期的对话框
	private DatePickerDialog dialog;

	private TextView txtCalendar;
	private Button dBtnYes;
	private Button dBtnToday;

	/**
	 * calPicked takes the date chosen in the dialog; calToday is fixed when the activity is built
	 * and is used by the menu and "today" buttons regardless of the day shown.
	 */
	private Calendar calPicked = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();

	/**
	 * Values for Message.what passed from MyThread to mHandler.
	 */
	private static final int SUCCESS = 0;
	private static final int FAILURE = 1;

	/**
	 * Date string from the "date" extra, in the form CalendarUtil parses; it decides which day is
	 * looked up, downloaded and stepped from.
	 */
	private String today;
	private Handler mHandler;

	/**
	 * The arrows start hidden, which matches isHide starting as true. The OK and today buttons
	 * live in the dialog's own view, so they are found there rather than through the activity.
	 */
	private void init() {
		enTrContentView = (ScrollView) findViewById(R.id.entpage_view_content);
		btnLeft = (ImageView) findViewById(R.id.entpage_pre);
		btnRight = (ImageView) findViewById(R.id.entpage_next);
		btnLeft.setVisibility(View.GONE);
		btnRight.setVisibility(View.GONE);
		btn_back = (Button) findViewById(R.id.entpage_btnback);
		layout = (LinearLayout) findViewById(R.id.entpage_layout);
		txtEn = (TextView) findViewById(R.id.entpage_text_english);
		txtCh = (TextView) findViewById(R.id.entpage_text_chinese);

		titleEn = (TextView) findViewById(R.id.entpage_title_english);
		titleCh = (TextView) findViewById(R.id.entpage_title_chinese);

		btnRefresh = (ImageView) findViewById(R.id.entpage_refresh);

		menuWord = (FrameLayout) findViewById(R.id.framelayout_menu_word);
		menuSentence = (FrameLayout) findViewById(R.id.framelayout_menu_sentence);

		menuTranslate = (FrameLayout) findViewById(R.id.framelayout_menu_translate);

		txtCalendar = (TextView) findViewById(R.id.entpage_title_calendar);

		dialog = new DatePickerDialog(this, R.style.Theme_dialog);
		dialog.setCanceledOnTouchOutside(true);// 点击对话框外部时Dialog消失
		View view = dialog.getCustomView();

		dBtnYes = (Button) view.findViewById(R.id.datepick_button_ok);
		dBtnToday = (Button) view.findViewById(R.id.datepick_button_today);
	}

	// 添加浮动按钮显示事件
	private void showFloatView() {
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.invalidate();
		btnRight.setVisibility(View.VISIBLE);
		btnRight.invalidate();
		isHide = false;
	}

	// 添加浮动按钮隐藏事件
	private void hideFloatView() {
		btnLeft.setVisibility(View.GONE);
		btnRight.setVisibility(View.GONE);
		btnLeft.invalidate();
		btnRight.invalidate();
		isHide = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_entranslate);
		// 接受首页传值 获取当前日期
		Bundle extras = this.getIntent().getExtras();
		// Every navigation path in this class starts the page with a "date" extra, and the whole
		// page relies on it.
		today = extras.getString("date");

		init();

		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));

		txtCalendar.setText(CalendarUtil.strToTitleStr(today));
		menuTranslate.setBackgroundResource(R.drawable.menu_bottom_sel);

		myDbAdapter = new MyDataBaseAdapter(this);
		myDbAdapter.openDatabase();

		entrDao = new EnTranslateDAO(myDbAdapter);
		// A null result means this day is not stored locally yet, and the download path is taken
		// below.
		SharedData.translate = entrDao.getTodayEnTranslate(today);

		// Built on the main thread in onCreate, so handleMessage runs on the UI thread even though
		// MyThread sends the message.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// A page already left has closed its database: its late answer is dropped.
				if (isFinishing()) return;
				// mDialog is always set by startThread before the worker that sends this message
				// is started.
				mDialog.dismiss();
				switch (msg.what) {
				case SUCCESS: {
					// A reply whose English sentence is null or empty counts as "not published
					// yet": the refresh button is shown and nothing is saved.
					if (SharedData.translate.getEnglish_sentence() == null
							|| SharedData.translate.getEnglish_sentence()
									.length() == 0) {
						titleEn.setVisibility(View.GONE);
						titleCh.setVisibility(View.GONE);
						btnRefresh.setVisibility(View.VISIBLE);
						Toast.makeText(
								EnTrPageActivity.this,
								"哎呀，小编睡过头了，还没放资料上来，主人，请稍后再试试吧！",
								Toast.LENGTH_SHORT).show();
					} else {
						// "#" in stored text marks a line break.
						txtEn.setText(SharedData.translate
								.getEnglish_sentence().replace("#", "\n"));
						txtCh.setText(SharedData.translate.getChinese_sentence()
										.replace("#", "\n"));
						titleEn.setVisibility(View.VISIBLE);
						titleCh.setVisibility(View.VISIBLE);
						btnRefresh.setVisibility(View.GONE);
						// Saved so the next visit to this date takes the local path and needs no
						// network.
						entrDao.insertEnTranslate(SharedData.translate);
					}
					break;
				}
				case FAILURE: {
					titleEn.setVisibility(View.GONE);
					titleCh.setVisibility(View.GONE);
					btnRefresh.setVisibility(View.VISIBLE);
					Toast.makeText(EnTrPageActivity.this, "主人，网络不稳定，等会再试试吧！",
							Toast.LENGTH_SHORT).show();
					break;
				}
				}
			}
		};
		// Local hit: the text is shown directly and no thread is started.
		if (SharedData.translate != null) {
			txtEn.setText(SharedData.translate.getEnglish_sentence().replace(
					"#", "\n"));
			txtCh.setText(SharedData.translate.getChinese_sentence().replace(
					"#", "\n"));
			titleEn.setVisibility(View.VISIBLE);
			titleCh.setVisibility(View.VISIBLE);
			btnRefresh.setVisibility(View.GONE);
		} else {
			// 本地没有数据时从网络下载
			startThread();
		}


		enTrContentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each finger-down toggles the arrows. Returning false leaves the event to the
				// ScrollView, so scrolling still works.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (isHide) {
						System.out.println("showFloatView");
						showFloatView();// 触摸屏幕 浮动按钮浮现
					} else {
						System.out.println("hideFloatView");
						hideFloatView();// 触摸屏幕 浮动按钮隐藏
					}
				}

				return false;
			}
		});

		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calendar.add rolls across month and year ends, so the first of a month minus one
				// day gives the last day of the previous month.
				cal = CalendarUtil.strToCal(today);
				cal.add(Calendar.DATE, -1);
				Intent intent = new Intent(EnTrPageActivity.this,
						EnTrPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(cal));
				startActivity(intent);

				overridePendingTransition(AnimUtil.bottomLeft[1],
						AnimUtil.bottomLeft[0]);
				// The current page is closed after the new one opens, so stepping through days
				// does not pile up activities.
				end();

			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cal = CalendarUtil.strToCal(today);
				cal.add(Calendar.DATE, 1);
				Intent intent = new Intent(EnTrPageActivity.this,
						EnTrPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(cal));
				startActivity(intent);

				overridePendingTransition(AnimUtil.bottomRight[0],
						AnimUtil.bottomRight[1]);

				end();
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				end();
			}
		});
		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startThread();

				StatService.onEvent(EnTrPageActivity.this, "enTr", "refresh", 1);
			}
		});
		//底部菜单控制
		menuWord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWord.setBackgroundResource(R.drawable.menu_sel);
				Intent intent = new Intent(EnTrPageActivity.this,
						EnWordPageActivity.class);
				// The word page always opens on today's date, not on the date being viewed.
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
				overridePendingTransition(AnimUtil.bottomRight[0],
						AnimUtil.bottomRight[1]);
				end();
			}
		});

		menuSentence.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuSentence.setBackgroundResource(R.drawable.menu_sel);
				Intent intent = new Intent(EnTrPageActivity.this,
						EnSePageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
				overridePendingTransition(AnimUtil.bottomLeft[0],
						AnimUtil.bottomLeft[1]);
				end();
			}
		});

		txtCalendar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.show();

				StatService.onEvent(EnTrPageActivity.this, "enTr", "date", 1);
			}
		});

		dBtnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new page opens on the picked date; this one is then closed through end().
				calPicked = dialog.getPickedCalendar();
				dialog.dismiss();

				StatService.onEvent(EnTrPageActivity.this, "enTr", "date_ok", 1);
				Intent intent = new Intent(EnTrPageActivity.this,
						EnTrPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calPicked));

				startActivity(intent);

				end();
			}
		});

		dBtnToday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				Intent intent = new Intent(EnTrPageActivity.this,
						EnTrPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calToday));

				startActivity(intent);

				end();
			}
		});
	}

	// 此方法是多线程操作的核心！！！
	private void startThread() {
		// A result of -1 is taken as no connection, and no thread or dialog is started.
		if (NetStateUtil.checkNetWorkState(EnTrPageActivity.this) == -1) {
			Toast.makeText(EnTrPageActivity.this, "主人，您还没连接网络！",
					Toast.LENGTH_SHORT).show();
		} else {
			mDialog = ProgressDialog.show(EnTrPageActivity.this, "请稍等",
					"主人，我正在奋力下载资料！");

			isRun = true;
			thread = new MyThread();
			thread.start();
			// Back on the progress dialog closes it and clears isRun. Returning true for every key
			// keeps other keys from acting on the dialog.
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == event.KEYCODE_BACK) {
						mDialog.dismiss();
						isRun = false;
					}
					return true;
				}
			});
		}
	}

	/**
	 * Runs one fetch per start, because the pass clears isRun itself. If the request throws,
	 * SharedData.translate keeps whatever it held before, and that value decides SUCCESS or
	 * FAILURE. For example, an earlier empty reply would be reported again as SUCCESS with an
	 * empty sentence.
	 */
	class MyThread extends Thread {
		@Override
		public void run() {
			while (isRun) {
				Message msg = new Message();
				try {
					// 通过httpget获取当天的翻译数据
					SharedData.translate = HttpGetDataUtil.getEnTranslate(today);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (SharedData.translate != null) {
					msg.what = SUCCESS;
				} else {
					msg.what = FAILURE;
				}
				// Cleared before sending so the while loop ends after this single pass.
				isRun = false;
				EnTrPageActivity.this.mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Closes the database before finishing. The handler checks isFinishing first, so a download
	 * that arrives later does not reach the closed database.
	 */
	private void end() {
		// 关闭数据库
		if (myDbAdapter != null) {
			myDbAdapter.close();
		}

		finish();
	}

	/**
	 * Back goes to the home page as a new activity instead of returning to the previous one; all
	 * other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(EnTrPageActivity.this,
					HomePageActivity.class);
			startActivity(intent);
			end();

		} else
			return super.onKeyDown(keyCode, event);
		return true;
	};
}
