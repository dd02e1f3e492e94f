/*
 * Shows one question-and-answer entry for the date passed in the "date" extra. It reads the entry
 * from the local database first, and if none is stored it downloads it on a background thread. The
 * result comes back through a Handler, which updates the views and saves non-empty entries
 * locally. SharedData.pos holds the current entry and is written by both load paths. Every way off
 * the page (neighbouring day, picked date, today, the other menu tabs, the back key) starts a new
 * activity and then goes through end(), which closes the database before finishing.
 */
package com.zalvodor.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.localdatabase.PoSiXiuDAO;
import com.zalvodor.utils.AnimUtil;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.utils.NetStateUtil;
import com.zalvodor.utils.ScreenUtil;
import com.zalvodor.utils.SharedData;
import com.zalvodor.widget.AlignTextView;
import com.zalvodor.widget.DatePickerDialog;

import java.util.Calendar;

public class PoSPageActivity extends MyActivity {
	private FrameLayout menuMzt, menuSiXiu, menuJds, menuMakes;
	private AlignTextView poSpage_text_ans, poSpage_text_ques;
	private TextView poSpage_title_ans, poSpage_title_ques, txtCalendar;
	private Button btnBack, dBtnYes, dBtnToday;
	private ImageView btnRefresh, btnLeft, btnRight;
	/**
	 * calToday and calPicked are filled when the activity object is constructed. calToday is
	 * therefore the moment this page was created, not the date being shown. cal is scratch space
	 * for the previous and next day.
	 */
	private Calendar cal, calPicked = Calendar.getInstance(), calToday = Calendar.getInstance();
	private PoSiXiuDAO posDao;
	private ScrollView poSContentView;
	private LinearLayout layout; // 管理背景
	private String today;
	private Thread thread;
	private MyDataBaseAdapter myDbAdapter;
	private ProgressDialog mDialog;
	private Handler mHandler;
	private static final int SUCCESS = 0;
	private static final int FAILURE = 1;
	/**
	 * True while the left and right arrows are hidden; each touch on the content flips it.
	 */
	private boolean isHide = true;
	/**
	 * Flag for the download loop. startThread sets it, and it is cleared either by the thread
	 * after its single pass or by the back key in the progress dialog.
	 */
	private boolean isRun = false;
	private DatePickerDialog dialog;

	/**
	 * today must already be assigned, because the calendar title is formatted from it. The arrows
	 * start hidden, matching the initial isHide value of true.
	 */
	private void init() {
		layout = (LinearLayout) findViewById(R.id.pospage_layout);
		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));

		poSContentView = (ScrollView) findViewById(R.id.pospage_view_content);
		btnLeft = (ImageView) findViewById(R.id.pospage_pre);
		btnRight = (ImageView) findViewById(R.id.pospage_next);
		btnLeft.setVisibility(View.GONE);
		// The int overload of ImageView.setAlpha takes 0 to 255, so 50 makes the arrows roughly 20
		// percent opaque.
		btnLeft.setAlpha(50);
		btnRight.setVisibility(View.GONE);
		btnRight.setAlpha(50);

		btnBack = (Button) findViewById(R.id.pospage_btn_back);
		poSpage_title_ques = (TextView) findViewById(R.id.pospage_title_ques);
		poSpage_text_ques = (AlignTextView) findViewById(R.id.pospage_text_ques);
		poSpage_title_ans = (TextView) findViewById(R.id.pospage_title_ans);
		poSpage_text_ans = (AlignTextView) findViewById(R.id.pospage_text_ans);

		// 计算每个字占的尺寸
		int textSize1 = ScreenUtil.sp2px(15, this);
		poSpage_text_ans.setAttrs(this, textSize1, Color.BLACK, 20f, 20f);
		int textSize2 = ScreenUtil.sp2px(20, this);
		poSpage_text_ques.setAttrs(this, textSize2, Color.BLACK, 20f, 20f);
		btnRefresh = (ImageView) findViewById(R.id.pospage_refresh);
		menuMzt = (FrameLayout) findViewById(R.id.framelayout_menu_mzt);
		menuSiXiu = (FrameLayout) findViewById(R.id.framelayout_menu_sx);
		// Marks this page's own tab as selected in the bottom menu.
		menuSiXiu.setBackgroundResource(R.drawable.menu_bottom_sel);
		menuJds = (FrameLayout) findViewById(R.id.framelayout_menu_jds);
		menuMakes = (FrameLayout) findViewById(R.id.framelayout_menu_mks);
		txtCalendar = (TextView) findViewById(R.id.pospage_title_calendar);
		txtCalendar.setText(CalendarUtil.strToTitleStr(today));

		// The date dialog is built once here. Its OK and today buttons are looked up from its
		// custom view so that onCreate can attach their listeners.
		dialog = new DatePickerDialog(this, R.style.Theme_dialog);
		dialog.setCanceledOnTouchOutside(true);
		// 对自定义布局进行更改
		View view = dialog.getCustomView();
		dBtnYes = (Button) view.findViewById(R.id.datepick_button_ok);
		dBtnToday = (Button) view.findViewById(R.id.datepick_button_today);
	}

	// 显示“左右”点击标志
	private void showFloatView() {
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.invalidate();
		btnRight.setVisibility(View.VISIBLE);
		btnRight.invalidate();
		// Setting this to false makes the next touch on the content call hideFloatView.
		isHide = false;
	}

	// 隐藏“左右”点击标志
	private void hideFloatView() {
		btnLeft.setVisibility(View.GONE);
		btnRight.setVisibility(View.GONE);
		btnLeft.invalidate();
		btnRight.invalidate();
		isHide = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_posixiu);

		// 获取选择的日期
		today = getIntent().getExtras().getString("date");
		init();
		myDbAdapter = new MyDataBaseAdapter(this);
		myDbAdapter.openDatabase();
		posDao = new PoSiXiuDAO(myDbAdapter);

		// 获取数据
		SharedData.pos = posDao.getTodayPoSiXiu(today);
		// 结果处理界面更新
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// A page already left has closed its database: its late answer is dropped.
				if (isFinishing()) return;
				mDialog.dismiss();
				switch (msg.what) {
				case SUCCESS:
					// 判断数据是否有效
					if (SharedData.pos.getAnswer() == null || SharedData.pos.getAnswer().length() == 0) {
						poSpage_title_ans.setVisibility(View.GONE);
						poSpage_title_ques.setVisibility(View.GONE);
						btnRefresh.setVisibility(View.VISIBLE);
						Toast.makeText(PoSPageActivity.this, "哎呀，小编睡过头了，还没放资料上来，主人，请稍后再试试吧！", Toast.LENGTH_SHORT)
								.show();
					} else {
						// 将答案和问题赋值给界面
						poSpage_text_ans.setText(SharedData.pos.getAnswer().replace("#", "\n"));
						poSpage_text_ques.setText(SharedData.pos.getQuestion().replace("#", "\n"));
						poSpage_title_ans.setVisibility(View.VISIBLE);
						poSpage_title_ques.setVisibility(View.VISIBLE);
						btnRefresh.setVisibility(View.GONE);
						// 将数据存入本地数据库
						posDao.insertPoSixiu(SharedData.pos);
					}
					break;
				case FAILURE:
					poSpage_title_ans.setVisibility(View.GONE);
					poSpage_title_ques.setVisibility(View.GONE);
					btnRefresh.setVisibility(View.VISIBLE);
					Toast.makeText(PoSPageActivity.this, "主人，网络不稳定，等会再试试吧！", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
		// Stored entries are shown directly, with no progress dialog or thread.
		if (SharedData.pos != null) {
			poSpage_text_ans.setText(SharedData.pos.getAnswer().replace("#", "\n"));
			poSpage_text_ques.setText(SharedData.pos.getQuestion().replace("#", "\n"));
			poSpage_title_ans.setVisibility(View.VISIBLE);
			poSpage_title_ques.setVisibility(View.VISIBLE);
			btnRefresh.setVisibility(View.GONE);
		} else {
			startThread();
		}
		// 点击屏幕其他位置时，显示或隐藏“左右”点击标志
		poSContentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN toggles the arrows. Returning false lets the ScrollView still
				// handle the gesture and scroll.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (isHide) {
						System.out.println("showFloatView");
						showFloatView();
					} else {
						System.out.println("hideFloatView");
						hideFloatView();
					}
				}
				return false;
			}

		});
		// 点击左右图标，切换显示
		btnLeft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The day is recomputed from today on every tap, so nothing accumulates.
				// Calendar.add rolls across month ends; for example, 1 March minus one day gives
				// the last day of February.
				cal = CalendarUtil.strToCal(today);
				cal.add(Calendar.DATE, -1);
				Intent intent = new Intent(PoSPageActivity.this, PoSPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(cal));
				startActivity(intent);
				overridePendingTransition(AnimUtil.bottomLeft[1], AnimUtil.bottomLeft[0]);
				end();
			}
		});
		btnRight.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				cal = CalendarUtil.strToCal(today);
				cal.add(Calendar.DATE, 1);
				Intent intent = new Intent(PoSPageActivity.this, PoSPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(cal));
				startActivity(intent);
				overridePendingTransition(AnimUtil.bottomRight[0], AnimUtil.bottomRight[1]);
				end();
			}
		});
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				end();
			}
		});
		btnRefresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startThread();
				StatService.onEvent(PoSPageActivity.this, "poS", "refresh", 1);
			}
		});
		menuMzt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuMzt.setBackgroundResource(R.drawable.menu_sel);
				Intent intent = new Intent(PoSPageActivity.this, PoMztPageActivity.class);
				// The menu tabs always open calToday, whatever date this page is showing.
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
				overridePendingTransition(AnimUtil.bottomLeft[0], AnimUtil.bottomLeft[1]);
				end();
			}
		});
		menuJds.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuJds.setBackgroundResource(R.drawable.menu_sel);
				Intent intent = new Intent(PoSPageActivity.this, PoJPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
				overridePendingTransition(AnimUtil.bottomLeft[0], AnimUtil.bottomLeft[1]);
				end();
			}
		});
		menuMakes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuMakes.setBackgroundResource(R.drawable.menu_sel);
				Intent intent = new Intent(PoSPageActivity.this, PoMPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
				overridePendingTransition(AnimUtil.bottomLeft[0], AnimUtil.bottomLeft[1]);
				end();
			}
		});
		// 设置标题上日历图标点击事件
		txtCalendar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				StatService.onEvent(PoSPageActivity.this, "poS", "date", 1);
			}
		});
		// 选择日期确定按钮
		dBtnYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picked date replaces this page with a new one for that date.
				calPicked = dialog.getPickedCalendar();
				dialog.dismiss();
				Intent intent = new Intent(PoSPageActivity.this, PoSPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calPicked));
				startActivity(intent);
				end();
			}
		});
		// 回到今天按钮
		dBtnToday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(PoSPageActivity.this, PoSPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
				end();
			}
		});
	}

	/**
	 * 
	 * 功能：开始执行下载线程
	 * 
	 **/
	private void startThread() {
		// 判断网络是否连接
		if (NetStateUtil.checkNetWorkState(this) == -1) {
			// A result of -1 from the network check is handled as no connection: only a toast is
			// shown, and no dialog or thread starts.
			Toast.makeText(this, "主人，您还没连接网络！", Toast.LENGTH_SHORT).show();
		} else {
			mDialog = ProgressDialog.show(this, "请稍等", "主人，我正在奋力下载资料！");
			isRun = true;
			thread = new Thread() {
				public void run() {
					// The loop runs at most one pass because isRun is cleared inside it. If the
					// request throws, SharedData.pos keeps its earlier value. After a refresh from
					// an empty entry, that value is the non-null empty entry, so SUCCESS is sent
					// and the empty-answer toast appears.
					while (isRun) {
						Message msg = new Message();
						try {
							SharedData.pos = HttpGetDataUtil.getPoSixiu(today);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (SharedData.pos != null) {
							msg.what = SUCCESS;
						} else {
							msg.what = FAILURE;
						}
						isRun = false;
						// The views are only touched from the main thread, so the result is posted
						// to mHandler rather than applied here.
						mHandler.sendMessage(msg);
					}
				}
			};
			thread.start();
			// The listener returns true for every key, so the dialog consumes all of them.
			// Pressing back clears isRun and dismisses the dialog, but a request already under way
			// still finishes and posts its message.
			mDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
					// 按返回键时停止下载线程并关闭对话框
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						isRun = false;
						mDialog.dismiss();
					}
					return true;
				}
			});
		}
	}

	/**
	 * 
	 * 功能：结束操作
	 * 
	 **/
	private void end() {
		// Every exit from this page goes through here, so the database is closed before finish.
		// This is why the handler checks isFinishing before doing anything.
		myDbAdapter.close();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 截获返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is routed through end() so that the database is closed on this exit as
			// well.
			end();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
