/*
 * Draws a month calendar widget for the day the provider instance was built. It picks a 35- or
 * 42-cell layout, fills each in-month cell with the solar day, a lunar or festival label, a rest
 * label and a colour, and circles today. onUpdate and onReceive both rebuild the whole view and
 * bind a tap to WelcomePageActivity. onUpdate also starts one shared daily timer, whose task
 * broadcasts "update_widget_calendar" so that the redraw comes back through onReceive.
 */
package com.zalvodor.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.widget.RemoteViews;

import com.zalvodor.R;
import com.zalvodor.activity.WelcomePageActivity;
import com.zalvodor.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class WidgetCalendar extends AppWidgetProvider {

	private Resources resources;
	// One daily timer for the process; every provider instance shares it.
	private static Timer timer;
	/**
	 * Read once when the instance is built, and year, month, day and title below derive from it,
	 * so every draw by this instance shows the day of construction.
	 */
	private Calendar today = Calendar.getInstance();
	private int firstDayOfWeek = Calendar.SUNDAY;

	private List<Calendar> calendarList = new ArrayList<Calendar>();
	private List<Vector<Object>> lunarList = new ArrayList<Vector<Object>>();
	private List<String> restList = new ArrayList<String>();

	// 当前年 当前月 当前日 title
	private int year = today.get(Calendar.YEAR);
	private int month = today.get(Calendar.MONTH);
	private int day = today.get(Calendar.DAY_OF_MONTH);
	/**
	 * MONTH is zero-based, so 1 is added before padding; index 0 is padded as 1.
	 */
	private String title = year + "年" + CalendarUtil.leftPadTwoZero(month + 1)
			+ "月";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		resources = context.getResources();
		RemoteViews remoteViews = null;
		// The cell count from CalendarUtil picks the layout, and setData loops over the same
		// count, so cells and view IDs line up.
		switch (CalendarUtil.getCalNum(today, firstDayOfWeek)) {
		case 35:
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget_calendar35);
			break;
		case 42:
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget_calendar42);
			break;
		}
		ComponentName thisWidget = new ComponentName(context,
				WidgetCalendar.class);
		setData(context, remoteViews);

		// 設置定時器，每一天重置一次
		Calendar calToday = Calendar.getInstance();
		calToday.set(Calendar.HOUR_OF_DAY, 0);
		calToday.set(Calendar.MINUTE, 0);
		calToday.set(Calendar.SECOND, 0);
		Date startDate = new Date();
		startDate.setTime(calToday.getTimeInMillis());
		if (timer == null) {
			timer = new Timer();
			// The start is today's midnight, which has already passed, so java.util.Timer runs the
			// first task at once and then every 86,400,000 ms (24 h). The null check keeps a
			// single timer for the process.
			timer.scheduleAtFixedRate(new MyTime(context, appWidgetManager,
					remoteViews, thisWidget), startDate, 24 * 60 * 60 * 1000);
		}

		// 设置点击事件，点击后进入WelcomePageActivity
		Intent startActivityIntent = new Intent(context,
				WelcomePageActivity.class);
		PendingIntent pIntent = PendingIntent.getActivity(context, 0,
				startActivityIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_layout0, pIntent);

		appWidgetManager.updateAppWidget(thisWidget, remoteViews);

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Standard widget actions such as an update are sent on to onUpdate; the redraw below then
		// runs for every action, including the timer's own broadcast.
		super.onReceive(context, intent);

		resources = context.getResources();
		Log.e("widgetCalendar", intent.getAction());
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		RemoteViews remoteViews = null;
		switch (CalendarUtil.getCalNum(today, firstDayOfWeek)) {
		case 35:
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget_calendar35);
			break;
		case 42:
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget_calendar42);
			break;
		}
		ComponentName thisWidget = new ComponentName(context,
				WidgetCalendar.class);
		setData(context, remoteViews);

		// A new RemoteViews carries nothing from onUpdate, so the tap to WelcomePageActivity is
		// bound again.
		remoteViews.setOnClickPendingIntent(R.id.widget_layout0, PendingIntent.getActivity(context, 0,
				new Intent(context, WelcomePageActivity.class), 0));
		appWidgetManager.updateAppWidget(thisWidget, remoteViews);
	}

	private void setData(Context context, RemoteViews remoteViews) {

		// The three lists are parallel: index i of each holds the date, the lunar entry and the
		// rest label of cell i.
		calendarList = CalendarUtil.getPageDates(today, firstDayOfWeek);
		lunarList = CalendarUtil.getPageSpecialDates(context, calendarList);
		restList = CalendarUtil.getPageRestDates(context, calendarList);

		remoteViews.setTextViewText(R.id.widget_textView_title, title);
		int size = CalendarUtil.getCalNum(today, firstDayOfWeek);
		for (int i = 0; i < size; i++) {
			// Cells from the adjacent months are skipped and keep what the layout gives them.
			if (month == calendarList.get(i).get(Calendar.MONTH)) {// 只有本月才显示

				// 设置阳历日期
				remoteViews.setTextViewText(WidgetID.solardays[i],
						"" + calendarList.get(i).get(Calendar.DAY_OF_MONTH));

				// 设置阴历节日
				remoteViews.setTextViewText(WidgetID.lunardays[i],
						(String) lunarList.get(i).lastElement());

				// 设置放假日期
				remoteViews.setTextViewText(WidgetID.restdays[i],
						restList.get(i));

				// 设置日期文字颜色
				int type = (Integer) lunarList.get(i).firstElement();
				// The lunar entry's first element is a type code and its last the label: 1, 2 and
				// 3 pick the lunarFes, solorFes and jieqi colours, while 0 or any other code
				// leaves the colour unchanged.
				switch (type) {
				case 0:
					break;
				case 1:
					remoteViews.setTextColor(WidgetID.lunardays[i],
							resources.getColor(R.color.widget_txt_lunarFes));
					break;
				case 2:
					remoteViews.setTextColor(WidgetID.lunardays[i],
							resources.getColor(R.color.widget_txt_solorFes));
					break;
				case 3:
					remoteViews.setTextColor(WidgetID.lunardays[i], resources
							.getColor(R.color.widget_txt_jieqi));
					break;
				}

				// 特定日期的圆圈
				if (calendarList.get(i).get(Calendar.YEAR) == year
						&& calendarList.get(i).get(Calendar.MONTH) == month
						&& calendarList.get(i).get(Calendar.DAY_OF_MONTH) == day) {// 当前日期
					// Today's cell gets the circle and its rest label is copied to the bottom
					// line; each other in-month cell is set to the plain widget_img background
					// instead.
					remoteViews.setImageViewResource(WidgetID.images[i],
							R.drawable.today_circle);
					remoteViews.setTextViewText(R.id.widget_bottom_restday,
							restList.get(i));
				} else {
					remoteViews.setImageViewResource(WidgetID.images[i],
							R.color.widget_img);
				}
			}
		}
	}

	// 定時器，每一天重置一次
	public class MyTime extends TimerTask {

		/**
		 * Kept from the onUpdate call that made the timer; run uses only the context.
		 */
		Context context;
		AppWidgetManager appWidgetManager;
		RemoteViews remoteViews;
		ComponentName thisWidget;

		public MyTime(Context context, AppWidgetManager appWidgetManager,
				RemoteViews remoteViews, ComponentName thisWidget) {
			this.context = context;
			this.appWidgetManager = appWidgetManager;
			this.remoteViews = remoteViews;
			this.thisWidget = thisWidget;
		}

		/**
		 * Asks for a full redraw, which a new provider instance makes for the current day.
		 */
		@Override
		public void run() {
			context.sendBroadcast(new Intent("update_widget_calendar"));
		}

	}

}
