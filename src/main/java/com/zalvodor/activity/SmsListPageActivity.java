/*
 * Lists outgoing messages in one of two modes, chosen by the int extra "type": mode 0 shows failed
 * messages and then waiting ones, and mode 1 shows sent ones. Tapping a row offers two actions.
 * Edit opens SendPageActivity for that message's id. Delete cancels a scheduled send first, then
 * removes the row from the database and from the list. Changing the toggle pair, or receiving a
 * broadcast with action SMS_SEND_SUCCESS, restarts this page in the new mode instead of reloading
 * in place. Each button, dialog and back-key exit closes the database adapter opened in init
 * before starting the next page.
 */
package com.zalvodor.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.zalvodor.R;
import com.zalvodor.adapter.SendSmsListAdapter;
import com.zalvodor.bean.SendSms;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.localdatabase.SendSmsDAO;
import com.zalvodor.operate.SMSOperator;
import com.zalvodor.utils.ChangeTheme;

import java.util.ArrayList;
import java.util.List;

public class SmsListPageActivity extends MyActivity {
	private Button btnBack, btnAdd;
	private ToggleButton btnWait, btnDone;// 待发短信，已发短信
	private ListView listView;
	private SendSmsListAdapter listAdapter;
	private MyDataBaseAdapter myDbAdapter;
	private SendSmsDAO sendDao;
	private LinearLayout layout;
	/**
	 * Action name this page listens for; the receiver is registered under it in onCreate and
	 * unregistered in onDestroy.
	 */
	private String SMS_SEND_SUCCESS = "SMS_SEND_SUCCESS";
	private List<SendSms> smsList = null;// 短信
	/**
	 * Index of the dialog choice, 0 for edit and 1 for delete, and -1 until the dialog is first
	 * used.
	 */
	private int select = -1;// 选择短信列表项下某一项操作
	private int type = 0;// 显示待发短信 0,已发短信1

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before init, which uses it to set the toggles and choose which list to load;
		// getExtras() must not be null, so every caller has to pass "type".
		type = getIntent().getExtras().getInt("type");
		setContentView(R.layout.page_smslist);
		init();
		setClickListener();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SMS_SEND_SUCCESS);
		registerReceiver(myReceiver, filter);
	}

	private void init() {
		myDbAdapter = new MyDataBaseAdapter(this);
		myDbAdapter.openDatabase();
		sendDao = new SendSmsDAO(myDbAdapter);
		smsList = new ArrayList<SendSms>();
		layout = (LinearLayout) findViewById(R.id.smslistpage_root_layout);
		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(SmsListPageActivity.this));
		btnBack = (Button) findViewById(R.id.smslistpage_btn_back);
		btnAdd = (Button) findViewById(R.id.smslistpage_btn_add);
		btnWait = (ToggleButton) findViewById(R.id.smslistpage_tolBtn1);
		btnDone = (ToggleButton) findViewById(R.id.smslistpage_tolBtn2);
		listView = (ListView) findViewById(R.id.smslistpage_listView);
		switch (type) {
		case 0:
			btnWait.setChecked(true);
			btnDone.setChecked(false);
			// Failed messages come first and waiting ones are appended after them; with 2 failed
			// and 3 waiting, the list has 5 rows and the failed ones sit at positions 0 and 1.
			List<SendSms> failList = sendDao.getSendFailSms();
			List<SendSms> waitList = sendDao.getWaitSendSms();
			for (int i = 0; i < waitList.size(); i++) {
				failList.add(waitList.get(i));
			}
			smsList = failList;
			break;
		case 1:
			btnWait.setChecked(false);
			btnDone.setChecked(true);
			smsList = sendDao.getSentSms();
			break;
		}
		// The adapter receives the same mode number that chose the toggles and the query.
		listAdapter = new SendSmsListAdapter(this, smsList, type);
		listView.setAdapter(listAdapter);
	}

	private void setClickListener() {
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDbAdapter.close();
				Intent intent = new Intent(SmsListPageActivity.this,
						HomePageActivity.class);
				startActivity(intent);
				finish();
			}
		});
		btnAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				myDbAdapter.close();
				Intent intent = new Intent(SmsListPageActivity.this,
						SendPageActivity.class);
				// Opens the send page with type 0 and fromId 0, unlike edit below, which passes
				// type 3 and the row's id.
				intent.putExtra("type", 0);
				intent.putExtra("fromId", 0);
				startActivity(intent);
				finish();
			}
		});
		// 点击短信列表， 选择短信编辑，删除操作
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int mposition, long arg3) {

				// mposition indexes smsList directly, which works because the adapter was built
				// over that same list object.
				AlertDialog.Builder builder = new AlertDialog.Builder(SmsListPageActivity.this);
				// 弹出提示框
				builder.setItems(new String[] { "编辑", "删除" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								select = which;
								dialog.dismiss();
								switch (select) {
								case 0:
									// The database is closed first because this page is finished
									// right after; the send page gets only the id passed here.
									myDbAdapter.close();
									Intent intent = new Intent(
											SmsListPageActivity.this,
											SendPageActivity.class);
									intent.putExtra("type", 3);
									intent.putExtra("id", smsList
											.get(mposition).getId());
									startActivity(intent);
									finish();
									break;
								case 1:
									// 若短信为自动发送， 则先取消其定时发送
									if (smsList.get(mposition).getAutoSend()) {
										// SMSOperator needs the whole SendSms object, so the
										// cancel must happen while the row is still in smsList.
										SMSOperator.cancelSms(
												SmsListPageActivity.this,
												smsList.get(mposition));
									}
									sendDao.deleteSendSms(smsList
											.get(mposition).getId());
									// The database row is deleted by id first; removing by index
									// from the list the adapter holds and then notifying it
									// updates the view without a reload.
									smsList.remove(mposition);
									listAdapter.notifyDataSetChanged();
									break;
								}
							}
						}).show();
			}
		});
		// 待发短信状态变化
		btnWait.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Only a toggle being switched on acts; the setChecked(false) on the other toggle
				// fires that toggle's listener with false, which is ignored.
				if(arg1){
					btnDone.setChecked(false);
					type = 0;
					updateView(type);
				}
			}
		});
		// 已发短信状态变化
		btnDone.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					btnWait.setChecked(false);
					type = 1;
					updateView(type);
				}
			}
		});
	}
	// 更新界面
	private void updateView(int type){
		myDbAdapter.close();
		// Restarts this activity with the new mode, so init runs again with a fresh query and a
		// fresh adapter.
		Intent intent=new Intent(SmsListPageActivity.this,SmsListPageActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
		finish();
		
	}
	// 接收短信发送成功广播，刷新为待发短信界面
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Always switches to mode 0, whichever mode was open.
			updateView(0);
		}
	};

	protected void onDestroy() {
		// Unregistering pairs with the registration in onCreate, so the receiver is not left
		// registered after this activity is gone.
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	// 本活动中按返回键要返回主页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			myDbAdapter.close();
			Intent intent = new Intent(SmsListPageActivity.this,
					HomePageActivity.class);
			startActivity(intent);
			finish();
			// Returning true keeps the default back handling from also running after the home page
			// is started.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
