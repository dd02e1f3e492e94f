/*
 * Shows the duties for one date in a list and lets the user swipe or tap an entry to finish, edit
 * or delete it. onCreate takes the date from the launching intent or, when "from" is 1, from the
 * "DutyDate" preference. It then calls init to bind the views, opens the database and loads the
 * day's duties through DutyDAO. Editing and adding hand off to DutyPageActivity. Picking another
 * date starts a new instance of this same activity with that date. Each exit handled here goes
 * through end, which closes the database adapter before finishing.
 */
package com.zalvodor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zalvodor.R;
import com.zalvodor.adapter.DutyAdapter;
import com.zalvodor.bean.Duty;
import com.zalvodor.localdatabase.DutyDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.widget.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TodayPageActivity extends MyActivity {
	private Button btn_back;
	private Button btn_add;
	private Button dBtnYes;
	private Button dBtnToday;
	private TextView txtCalendar;
	private LinearLayout layout;
	
	/**
	 * Where the screen was opened from, read from the "from" extra. 0 takes the date from the
	 * intent and makes back open HomePageActivity; 1 reads the stored duty date; any other value
	 * leaves today unset.
	 */
	private int from = -1;
	/**
	 * Date string in the format CalendarUtil.calToString produces; it is converted with strToDate
	 * for DAO queries and with strToTitleStr for the title.
	 */
	private String today;
	private ListView listView;
	private DatePickerDialog dialog;
	private Calendar calPicked = Calendar.getInstance();
	/**
	 * Taken when the activity is created; it serves as the default stored date and as the target
	 * of the dialog's today button.
	 */
	private Calendar calToday = Calendar.getInstance();
	private MyDataBaseAdapter myDbAdapter;
	private DutyDAO dutyDao;
	private DutyAdapter adapter;
	/**
	 * Shared by the adapter and every handler below. ListView positions index straight into it, so
	 * each change must be followed by notifyDataSetChanged to keep rows and items aligned.
	 */
	private List<Duty> listItems = new ArrayList<Duty>();

	/**
	 * Must run after setContentView and after today is set, because it writes the title from
	 * today. It also takes the OK and today buttons from the date picker's custom view so onCreate
	 * can attach listeners to them.
	 */
	private void init() {
		layout = (LinearLayout) findViewById(R.id.todaypage_layout);
		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));
		btn_back = (Button) findViewById(R.id.todaypage_btnback);
		btn_add = (Button) findViewById(R.id.add);
		listView=(ListView)findViewById(R.id.listView1);
		txtCalendar = (TextView) findViewById(R.id.todaypage_title_calendar);
		txtCalendar.setText(CalendarUtil.strToTitleStr(today));
		dialog = new DatePickerDialog(this,R.style.Theme_dialog);
		dialog.setCanceledOnTouchOutside(true);
		View view = dialog.getCustomView();
		dBtnYes = (Button) view.findViewById(R.id.datepick_button_ok);
		dBtnToday = (Button) view.findViewById(R.id.datepick_button_today);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_today);
		Bundle extras = this.getIntent().getExtras();
		// Bundle.getInt returns 0 for a missing key, so the restarts from the date picker, which
		// put only "date", take case 0.
		from = extras.getInt("from");
		switch (from) {
		case 0:
			today = extras.getString("date");
			break;
		case 1:
			SharedPreferences setting = getSharedPreferences("Setting_file", MODE_PRIVATE);
            today=setting.getString("DutyDate", CalendarUtil.calToString(calToday));
			break;
		}
		init();
		
		myDbAdapter = new MyDataBaseAdapter(this);
		myDbAdapter.openDatabase();
		dutyDao = new DutyDAO(myDbAdapter);
		listItems = dutyDao.getTodayDuty(CalendarUtil.strToDate(today));
		// An adapter is created only when the day has duties; with an empty result the list is
		// left without one.
		if (listItems.size() != 0) {
			adapter = new DutyAdapter(this,listItems);
			listView.setAdapter(adapter);
			// Scrolls to the position the DAO picks for this date; a negative result leaves the
			// list at its top.
			int showPosition = dutyDao.getTodayFirstDataPosition(listItems, CalendarUtil.strToDate(today));
			if(showPosition>=0){
				listView.setSelection(showPosition);
			}
		}
		// A swipe to the right over a single item marks it as finished
		listView.setOnTouchListener(new View.OnTouchListener() {

			// Gesture coordinates are kept in fields because ACTION_DOWN and ACTION_UP arrive in
			// separate calls.
			float oldX = 0;
			float oldY = 0;
			float newX = 0;
			float newY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					oldX = event.getX();
					oldY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					newX = event.getX();
					newY = event.getY();
					int oldPosition = ((ListView) v).pointToPosition((int)oldX, (int)oldY);
					int newPosition = ((ListView) v).pointToPosition((int)newX, (int)newY);
					// For example, DOWN at x=20 and UP at x=140, both on row 3, is a 120 pixel
					// move to the right over one row, so row 3 is marked finished with the shown
					// date as its finish date. INVALID_POSITION rejects gestures that start or end
					// outside a row.
					if (newX - oldX > 10 && oldPosition == newPosition && newPosition != ListView.INVALID_POSITION) {
						listItems.get(newPosition).setFinishDate(CalendarUtil.strToDate(today));
						listItems.get(newPosition).setFinished(true);
						dutyDao.updateDuty(listItems.get(newPosition));
						adapter.notifyDataSetChanged();
						listView.invalidate();
					}
					break;

				}
				// Returning false lets the ListView still handle the event, so scrolling and item
				// clicks keep working alongside the swipe.
				return false;
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, final View view,final int position, long id) {
				// The order of these labels matches the which cases below: 0 edits, 1 deletes, 2
				// finishes.
				String[] items = { "编  辑", "删  除", "完  成" };
                new AlertDialog.Builder(TodayPageActivity.this).setTitle("请选择操作")
                		.setIcon(null)
                		.setAdapter(
                                 new ArrayAdapter<String>(TodayPageActivity.this, R.layout.alertdialog_item, items), null)
                         .setItems(items, new DialogInterface.OnClickListener() {
                             public void onClick(DialogInterface dialog, int which) {
                                     switch (which) {
                                     case 0:
                                           Intent intent = new Intent(TodayPageActivity.this, DutyPageActivity.class);
          							       intent.putExtra("date",today);
          							       intent.putExtra("from", 2);
          							       // from 2 together with the duty's id tells
          							       // DutyPageActivity which entry to open; this screen
          							       // then closes.
          							       intent.putExtra("id",listItems.get(position).getId());
          							       startActivity(intent);
		     							   end();
		     							   break;
                                     case 1:
                                  	   new AlertDialog.Builder(TodayPageActivity.this)
                                           .setMessage("确认删除吗？")
                                           .setTitle("提示")
                                           .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                           	 public void onClick(DialogInterface dialog, int which) {
                                           	 	 // The row is removed from the database and then from
                                           	 	 // the list at the same position, so the stored data
                                           	 	 // and the adapter stay in step. The
                                           	 	 // "update_widget_duty" broadcast lets any receiver
                                           	 	 // of that action refresh.
                                           	 	 dutyDao.deleteDuty(listItems.get(position).getId());
                                           		 listItems.remove(position);
                                           		 dialog.dismiss();
                                           		 adapter.notifyDataSetChanged();
						 						 listView.invalidate();
						 						 Intent intent = new Intent("update_widget_duty"); 
				     							 sendBroadcast(intent);
                                           	 }
                                           	})
                                           .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                         	  	public void onClick(DialogInterface dialog, int which) {
                                         	  	    dialog.dismiss();
                                         	 	 }
                                            	})
                                            .show();
                                   	break;
                                     case 2:
                                  	   // Same finish step as the swipe: it sets the finish date to
                                  	   // the shown day, saves the duty and redraws the list.
                                  	   listItems.get(position).setFinishDate(CalendarUtil.strToDate(today));
	     						 	   listItems.get(position).setFinished(true);
	     						 	   dutyDao.updateDuty(listItems.get(position));
	     						 	   adapter.notifyDataSetChanged();
	     						 	   listView.invalidate();
                                  	break;
                                     }
                             }
                         }).show();
			}
		});
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent(TodayPageActivity.this, DutyPageActivity.class);
			     intent.putExtra("date",today);
			     intent.putExtra("from", 2);
			     // Passes id 0 instead of an existing duty's id, together with the shown date.
			     intent.putExtra("id",0);
			     startActivity(intent);
				 end();
				 StatService.onEvent(TodayPageActivity.this,
						 "todaypage", "btn_plus", 1);
			}
		});
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a launch with from 0 explicitly opens HomePageActivity; in other cases
				// finishing returns to whatever lies below in the back stack.
				switch (from) {
				case 0:
					Intent intent = new Intent(TodayPageActivity.this, HomePageActivity.class);
			    	startActivity(intent);
					break;
				}
				end();
			}
		});
		txtCalendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.show();
				StatService.onEvent(TodayPageActivity.this,
						"todaypage", "date", 1);
			}
		});
		dBtnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				calPicked = dialog.getPickedCalendar();
				dialog.dismiss();
				// The new instance gets no "from" extra, so it reads the picked date through case
				// 0. end closes this instance's database before it finishes.
				Intent intent = new Intent(TodayPageActivity.this,TodayPageActivity.class);
				intent.putExtra("date",CalendarUtil.calToString(calPicked));
				startActivity(intent);
				end();
			}
		});
		dBtnToday.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(TodayPageActivity.this,TodayPageActivity.class);
				intent.putExtra("date",CalendarUtil.calToString(calToday));
				startActivity(intent);
				end();
			}
		});
	}
	
	private void end(){
		// Closes the adapter opened in onCreate; each exit handled in this class calls this method
		// rather than finish directly.
		myDbAdapter.close();
 		finish();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Mirrors the back button and returns true, so the default back handling does not also
        // run; any other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (from) {
			case 0:
				Intent intent = new Intent(this, HomePageActivity.class);
		    	startActivity(intent);
				break;
			}
			end();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
