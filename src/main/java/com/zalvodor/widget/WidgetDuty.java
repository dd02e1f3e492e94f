/*
 * Shows one day's duties six per page, with left and right buttons that page through them and
 * cross into the previous or next day. onUpdate only binds buttons and taps; onReceive does all
 * drawing. It restores the date and page saved in "Setting_file", loads that day's duties through
 * DutyDAO, moves the page on a left or right broadcast, fills six rows, saves date and page back
 * and shows "date   page/all". setPrePage and setNextPage rely on onReceive having set today,
 * page, dutyDao and todayDuties first.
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

import com.baidu.mobstat.StatService;
import com.zalvodor.R;
import com.zalvodor.activity.DutyPageActivity;
import com.zalvodor.activity.TodayPageActivity;
import com.zalvodor.bean.Duty;
import com.zalvodor.localdatabase.DutyDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WidgetDuty extends AppWidgetProvider {

    private MyDataBaseAdapter myDbAdapter;
    private DutyDAO dutyDao;
    private SharedPreferences setting;
    private SharedPreferences.Editor editor;
    private String date;
    private Calendar today = Calendar.getInstance();
    /**
     * Actions of the broadcasts the left and right buttons send; onReceive compares each action
     * against them.
     */
    private final static String DUTYLEFT = "duty_left";
    private final static String DUTYRIGHT = "duty_right";

    /**
     * page is zero-based, all is the page count of todayDuties, and dutyNum is the rows per page;
     * the WidgetID row arrays need at least dutyNum entries, since the blanking loop indexes up to
     * it.
     */
    private int page = 0;
    private int all = 1;
    private int dutyNum = 6;
    private List<Duty> pageDuties;
    private List<Duty> todayDuties;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        Log.e("widget_duty_update", "update");
        RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                R.layout.widget_duty);
        ComponentName thisWidget = new ComponentName(context, WidgetDuty.class);

        Intent intentLeft = new Intent();
        intentLeft.setAction(DUTYLEFT);
        Intent intentRight = new Intent();
        intentRight.setAction(DUTYRIGHT);
        // Both use request code 0, but their actions differ, so they yield two distinct
        // PendingIntents.
        PendingIntent pIntentLeft = PendingIntent
                .getBroadcast(context, 0, intentLeft, 0);
        PendingIntent pIntentRight = PendingIntent.getBroadcast(context, 0,
                intentRight, 0);
        remoteView.setOnClickPendingIntent(R.id.widget_duty_left, pIntentLeft);
        remoteView
                .setOnClickPendingIntent(R.id.widget_duty_right, pIntentRight);

        // 设置添加事务按钮事件，点击后进入DutyPageActivity
        Intent startActivityIntent = new Intent(context, DutyPageActivity.class);
        startActivityIntent.putExtra("from", 3);// widget
        PendingIntent pIntent = PendingIntent.getActivity(context, 0,
                startActivityIntent, 0);
        remoteView.setOnClickPendingIntent(R.id.widget_duty_btn_add, pIntent);

        // 设置点击事件，点击后进入TodayPageActivity
        Intent startActivityIntent2 = new Intent(context,
                TodayPageActivity.class);
        startActivityIntent2.putExtra("from", 1);// widget to today
        PendingIntent pIntent2 = PendingIntent.getActivity(context, 0,
                startActivityIntent2, 0);
        remoteView.setOnClickPendingIntent(R.id.widget_duty_contentlayout,
                pIntent2);

        // Only click handlers are pushed here; rows and bottom text are filled by onReceive, which
        // goes on drawing after super.onReceive has called this method.
        appWidgetManager.updateAppWidget(thisWidget, remoteView);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(context);
        RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                R.layout.widget_duty);
        ComponentName thisWidget = new ComponentName(context, WidgetDuty.class);
        setting = context.getSharedPreferences("Setting_file", Context.MODE_PRIVATE);
        editor = setting.edit();
        // widget上的日期默认为系统日期
        today.setTimeInMillis(System.currentTimeMillis());
        // A saved "DutyDate" wins over the system date, so the widget stays on the day last paged
        // to; the current time serves only as the default.
        date = setting.getString("DutyDate", CalendarUtil.calToString(today));
        today.setTime(CalendarUtil.strToDate(date));
        // Both the date and the page are written back near the end of onReceive.
        page = setting.getInt("DutyPAGE", 0);

        // 数据库打开
        myDbAdapter = new MyDataBaseAdapter(context);
        myDbAdapter.openDatabase();
        dutyDao = new DutyDAO(myDbAdapter);

        // all is the rounded-up page count: 13 duties give 13 % 6 = 1, so 13 / 6 + 1 = 3 pages; 12
        // give 2; none gives 0.
        todayDuties = dutyDao.getTodayDuty(CalendarUtil.calToDate(today));
        // 计算出所有页数
        all = (todayDuties.size() % dutyNum) == 0 ? (todayDuties.size() / dutyNum)
                : (todayDuties.size() / dutyNum + 1);
        pageDuties = new ArrayList<Duty>();

        Log.e("widget_duty", "" + intent.getAction());

        // A left or right press moves the page and may change today and todayDuties; any other
        // action redraws the saved page. Item i falls on page i / 6, so items 6 to 11 make page 1.
        if (intent.getAction().equals(DUTYLEFT)) {
            pageDuties = setPrePage();
        } else if (intent.getAction().equals(DUTYRIGHT)) {
            pageDuties = setNextPage();
        } else {
            for (int i = 0; i < todayDuties.size(); i++) {
                if (i / dutyNum == page) {
                    pageDuties.add(todayDuties.get(i));
                }
            }
        }
        // A null entry leaves its row as the layout has it.
        for (int i = 0; i < pageDuties.size(); i++) {
            if (pageDuties.get(i) != null) {
                remoteView.setTextViewText(WidgetID.dutyType[i], pageDuties
                        .get(i).getSubject());
                remoteView.setTextViewText(WidgetID.dutyContent[i], pageDuties
                        .get(i).getContent());
            }
        }
        // Rows after the page's duties are blanked with a space; the last page of 13 duties holds
        // one item, so rows 1 to 5 are blanked.
        for (int i = pageDuties.size(); i < dutyNum; i++) {
            remoteView.setTextViewText(WidgetID.dutyType[i], " ");
            remoteView.setTextViewText(WidgetID.dutyContent[i], " ");
        }
        // Saved before the bottom line is drawn, so the next broadcast starts from the date and
        // page now shown.
        editor.putString("DutyDate", CalendarUtil.calToString(today));
        editor.putInt("DutyPAGE", page);
        editor.commit();
        // With no duties all is 0, and page is then 0, so the bottom reads "1/1".
        if (all == 0)
            all = 1;// 保证分母不要为0
        remoteView.setTextViewText(R.id.widget_duty_txt_bottom,
                CalendarUtil.calToString(today) + "   " + (page + 1) + "/"
                        + all);

        // The new RemoteViews is pushed whole, so the handlers bound in onUpdate are set again
        // here.
        Intent intentLeft = new Intent();
        intentLeft.setAction(DUTYLEFT);
        Intent intentRight = new Intent();
        intentRight.setAction(DUTYRIGHT);
        PendingIntent pIntentLeft = PendingIntent
                .getBroadcast(context, 0, intentLeft, 0);
        PendingIntent pIntentRight = PendingIntent.getBroadcast(context, 0,
                intentRight, 0);
        remoteView.setOnClickPendingIntent(R.id.widget_duty_left, pIntentLeft);
        remoteView
                .setOnClickPendingIntent(R.id.widget_duty_right, pIntentRight);

        // 设置添加事务按钮事件，点击后进入DutyPageActivity
        Intent startActivityIntent = new Intent(context, DutyPageActivity.class);
        startActivityIntent.putExtra("from", 3);// widget
        PendingIntent pIntent = PendingIntent.getActivity(context, 0,
                startActivityIntent, 0);
        remoteView.setOnClickPendingIntent(R.id.widget_duty_btn_add, pIntent);

        // 设置点击事件，点击后进入TodayPageActivity
        Intent startActivityIntent2 = new Intent(context,
                TodayPageActivity.class);
        startActivityIntent2.putExtra("from", 1);// widget to today
        PendingIntent pIntent2 = PendingIntent.getActivity(context, 0,
                startActivityIntent2, 0);
        remoteView.setOnClickPendingIntent(R.id.widget_duty_contentlayout,
                pIntent2);

        appWidgetManager.updateAppWidget(thisWidget, remoteView);

        // 添加百度统计
        StatService.onEvent(context, "widget_duty", intent.getAction(), 1);// 统计监测
    }

    // 判断前一页的事务都有那些
    private List<Duty> setPrePage() {
        // On page 0 it steps today back a day, reloads, and lands on that day's last page, or on
        // page 0 if the day has none; 7 duties give all = 2 and page 1.
        List<Duty> newPageDuty = new ArrayList<Duty>();

        if (page > 0)
            page--;
        else {
            today.add(Calendar.DAY_OF_YEAR, -1);// 前一天
            todayDuties = dutyDao.getTodayDuty(CalendarUtil.calToDate(today));
            all = (todayDuties.size() % dutyNum) == 0 ? (todayDuties.size() / dutyNum)
                    : (todayDuties.size() / dutyNum + 1);
            if (all == 0)
                page = 0;
            else
                page = all - 1;
        }

        // Keeps the items with i / 6 == page from the list of the day now current.
        for (int i = 0; i < todayDuties.size(); i++) {
            if (i / dutyNum == page) {
                newPageDuty.add(todayDuties.get(i));
            }
        }
        return newPageDuty;
    }

    // 判断后一页的事务都有那些
    private List<Duty> setNextPage() {
        List<Duty> newPageDuty = new ArrayList<Duty>();

        // Recomputed from the current list first; with no duties all is 0, page < -1 fails, and
        // the step goes straight to the next day.
        all = (todayDuties.size() % dutyNum) == 0 ? (todayDuties.size() / dutyNum)
                : (todayDuties.size() / dutyNum + 1);
        if (page < all - 1)
            page++;
        else {
            today.add(Calendar.DAY_OF_YEAR, 1);// 后一天
            todayDuties = dutyDao.getTodayDuty(CalendarUtil.calToDate(today));
            // The next day always opens on its first page, even when it has no duties.
            page = 0;
        }

        for (int i = 0; i < todayDuties.size(); i++) {
            if (i / dutyNum == page) {
                newPageDuty.add(todayDuties.get(i));
            }
        }
        // Recomputed so all matches the new day when the step crossed over.
        all = (todayDuties.size() % dutyNum) == 0 ? (todayDuties.size() / dutyNum)
                : (todayDuties.size() / dutyNum + 1);
        return newPageDuty;
    }

}
