/*
 * Shows a day count beside a stored final date. Each draw reads "FinalDay" from the "Setting_file"
 * preferences, with a built-in default, lets RestDayUtil refresh from the context, and shows the
 * number RestDayUtil.getRestDay returns for today. onUpdate draws, binds a tap to
 * WelcomePageActivity and starts one shared daily timer; onReceive redraws for every broadcast;
 * the timer task redraws in place through the views captured at onUpdate.
 */
package com.zalvodor.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

import com.zalvodor.R;
import com.zalvodor.activity.WelcomePageActivity;
import com.zalvodor.calendar.RestDayUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class WidgetDaoShu extends AppWidgetProvider {

	private SharedPreferences setting;
	// One daily timer for the process; every provider instance shares it.
	private static Timer timer;
	private Calendar today = Calendar.getInstance();
	private String finalDay = "";
	private int days = 0;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_daoshu);
		ComponentName thisWidget = new ComponentName(context,
				WidgetDaoShu.class);

		setting = context.getSharedPreferences("Setting_file", Context.MODE_PRIVATE);
		// This string is only shown as text; the number comes from RestDayUtil.
		finalDay = setting.getString("FinalDay", "2015-01-03");

		// The same setFinalDay-then-getRestDay order is used in all three drawing paths: here, in
		// onReceive and in the timer task.
		RestDayUtil.setFinalDay(context);
		days = RestDayUtil.getRestDay(today);
		remoteViews.setTextViewText(R.id.widget_daoshu_days, "" + days);
		remoteViews.setTextViewText(R.id.widget_daoshu_finalday, finalDay);

		// 設置定時器，每一天重置一次
		Calendar calToday = Calendar.getInstance();
		calToday.set(Calendar.HOUR_OF_DAY, 0);
		calToday.set(Calendar.MINUTE, 0);
		calToday.set(Calendar.SECOND, 0);
		Date startDate = new Date();
		startDate.setTime(calToday.getTimeInMillis());
		if (timer == null) {
			timer = new Timer();
			// The task gets this very RemoteViews object, so the tap bound below is also on the
			// views the timer later pushes. Only the first call makes the timer; its start,
			// today's midnight, has passed, so it fires at once and then daily.
			timer.scheduleAtFixedRate(new MyTime(context, appWidgetManager,
					remoteViews, thisWidget), startDate, 24 * 60 * 60 * 1000);
		}

		// 设置点击事件，点击后进入WelcomePageActivity
		Intent startActivityIntent = new Intent(context, WelcomePageActivity.class);
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, startActivityIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_daoshu_layout, pIntent);
		
		appWidgetManager.updateAppWidget(thisWidget, remoteViews);

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Update broadcasts are sent on to onUpdate; the redraw below then runs for every action.
		super.onReceive(context, intent);

		Log.e("widgetDaoshu", intent.getAction());

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_daoshu);
		setting = context.getSharedPreferences("Setting_file", Context.MODE_PRIVATE);
		finalDay = setting.getString("FinalDay", "2015-01-03");

		RestDayUtil.setFinalDay(context);
		days = RestDayUtil.getRestDay(today);
		remoteViews.setTextViewText(R.id.widget_daoshu_days, "" + days);
		remoteViews.setTextViewText(R.id.widget_daoshu_finalday, finalDay);

		ComponentName thisWidget = new ComponentName(context,
				WidgetDaoShu.class);
		remoteViews.setOnClickPendingIntent(R.id.widget_daoshu_layout, PendingIntent.getActivity(context, 0,
				new Intent(context, WelcomePageActivity.class), 0));
		appWidgetManager.updateAppWidget(thisWidget, remoteViews);
	}

	// 定時器，每一天重置一次
	public class MyTime extends TimerTask {

		/**
		 * Captured from the onUpdate that made the timer; as an inner class the task also writes
		 * the provider's setting, finalDay, today and days fields.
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

		@Override
		public void run() {
			setting = context.getSharedPreferences("Setting_file", Context.MODE_PRIVATE);
			finalDay = setting.getString("FinalDay", "2015-01-03");
			
			RestDayUtil.setFinalDay(context);
			// today was fixed when the provider was built, so it is moved to now first; otherwise
			// every daily run would count from the same day.
			today.setTimeInMillis(System.currentTimeMillis());
			days = RestDayUtil.getRestDay(today);
			remoteViews.setTextViewText(R.id.widget_daoshu_days, "" + days);
			remoteViews.setTextViewText(R.id.widget_daoshu_finalday, finalDay);

			appWidgetManager.updateAppWidget(thisWidget, remoteViews);

		}

	}

}
