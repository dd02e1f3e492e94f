/*
 * Drives a home-screen widget that shows one page of words and their translations from a numbered
 * word list. Its left and right buttons page through the list and roll over into the previous or
 * next list. onEnabled copies the database once, and onUpdate picks a layout for the configured
 * words per page and wires the two buttons to broadcasts. onReceive handles those broadcasts and
 * every other one: it reads the current list and page from the "Setting_file" preferences, loads
 * the list through NewEastWordDAO, moves the page with setPrePage or setNextPage, fills the slots
 * and saves the new position. The list, page and page count are shared fields that both paging
 * helpers read and change, so onReceive must load them before either helper runs.
 */
package com.zalvodor.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.widget.RemoteViews;

import com.baidu.mobstat.StatService;
import com.zalvodor.R;
import com.zalvodor.bean.NewEastWord;
import com.zalvodor.localdatabase.DbUtil;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.localdatabase.NewEastWordDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetEnWord extends AppWidgetProvider {
    /**
     * Preferences file and editor, reopened in onUpdate and onReceive; the file holds the copyDB
     * flag, WordNum, List and Page.
     */
    private SharedPreferences setting;
    private SharedPreferences.Editor editor;
    /**
     * Current list number (1 to 50) and zero-based page within it; onReceive reloads both from
     * preferences and writes them back after paging.
     */
    private int list = -1;
    private int page = -1;
    /**
     * Page count of the current list, the ceiling of its size divided by wordNum; 23 words at 10
     * per page gives 3.
     */
    private int all=0;
    /**
     * Words per page, read from WordNum; only 5 to 10 select a layout, and 10 is also the length
     * of WidgetID.ens and chs, which the slots index.
     */
    private int wordNum=10;
    /**
     * Broadcast actions for the two paging buttons; onReceive compares the incoming action against
     * them.
     */
    private static final String PAGELEFT = "left";
    private static final String PAGERIGHT = "right";

    private MyDataBaseAdapter myDbAdapter;
    private NewEastWordDAO dao;
    private List<NewEastWord> pageWord;

    @Override
    public void onEnabled(Context context) {
        // 首次启用时复制数据库
        SharedPreferences setting = context.getSharedPreferences("Setting_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        boolean copyDB=setting.getBoolean("copyDB",true);

        // The flag defaults to true, so the copy runs on the first enable, and commit stores false
        // so a later enable skips it.
        if (copyDB){
            DbUtil.copyData(context);
            editor.putBoolean("copyDB", false);
            editor.commit();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

            setting = context.getSharedPreferences("Setting_file", Context.MODE_PRIVATE);
            editor = setting.edit();

        wordNum = setting.getInt("WordNum", 10);

        RemoteViews remoteView = null;
        // Only the values 5 through 10 map to a layout, one layout per number of words shown.
        switch (wordNum){
            case 5:
                remoteView = new RemoteViews(
                        context.getPackageName(), R.layout.widget_enword_5);
                break;
            case 6:
                remoteView = new RemoteViews(
                        context.getPackageName(), R.layout.widget_enword_6);
                break;
            case 7:
                remoteView = new RemoteViews(
                        context.getPackageName(), R.layout.widget_enword_7);
                break;
            case 8:
                remoteView = new RemoteViews(
                        context.getPackageName(), R.layout.widget_enword_8);
                break;
            case 9:
                remoteView = new RemoteViews(
                        context.getPackageName(), R.layout.widget_enword_9);
                break;
            case 10:
                remoteView = new RemoteViews(
                        context.getPackageName(), R.layout.widget_enword_10);
                break;
        }

        ComponentName thisWidget = new ComponentName(context,
                WidgetEnWord.class);

        // 翻页按钮设置
        Intent intentLeft = new Intent();
        intentLeft.setAction(PAGELEFT);
        Intent intentRight = new Intent();
        intentRight.setAction(PAGERIGHT);
        // Both PendingIntents use request code 0 and differ only in their action, which is enough
        // for the system to keep them as two separate broadcasts.
        PendingIntent pIntentLeft = PendingIntent.getBroadcast(context, 0, intentLeft, 0);
        PendingIntent pIntentRight = PendingIntent.getBroadcast(context, 0, intentRight, 0);
        remoteView.setOnClickPendingIntent(R.id.widget_enword_left, pIntentLeft);
        remoteView.setOnClickPendingIntent(R.id.widget_enword_right, pIntentRight);
        // Updating by ComponentName pushes these views to every placed instance of this widget;
        // only the buttons are set here, and the word texts come from onReceive.
        appWidgetManager.updateAppWidget(thisWidget, remoteView);
        super.onUpdate(context,appWidgetManager,appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard widget broadcasts to onEnabled, onUpdate and
        // onDisabled, and the code below still runs for every action, so an update broadcast also
        // redraws the saved page.
        super.onReceive(context, intent);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        setting = context.getSharedPreferences("Setting_file", Context.MODE_PRIVATE);
        editor = setting.edit();
        // With nothing saved yet, the widget starts at list 1, page 0.
        list = setting.getInt("List",1);
        page = setting.getInt("Page",0);
        wordNum = setting.getInt("WordNum", 10);

        RemoteViews remoteView = null;
        switch (wordNum){
            case 5:
                remoteView = new RemoteViews(
                    context.getPackageName(), R.layout.widget_enword_5);
                break;
            case 6:
                remoteView = new RemoteViews(
                        context.getPackageName(), R.layout.widget_enword_6);
                break;
            case 7:
                remoteView = new RemoteViews(
                        context.getPackageName(), R.layout.widget_enword_7);
                break;
            case 8:
                remoteView = new RemoteViews(
                        context.getPackageName(), R.layout.widget_enword_8);
                break;
            case 9:
                remoteView = new RemoteViews(
                        context.getPackageName(), R.layout.widget_enword_9);
                break;
            case 10:
                remoteView = new RemoteViews(
                        context.getPackageName(), R.layout.widget_enword_10);
                break;
        }

        ComponentName thisWidget = new ComponentName(context,
                WidgetEnWord.class);

        // sqlLite, 因为onDisable中关闭数据库所以每次onReceive都得重新打开数据库
        myDbAdapter = new MyDataBaseAdapter(context);
        myDbAdapter.openDatabase();
        dao = new NewEastWordDAO(myDbAdapter);

        List<NewEastWord> listWord = dao.getListWord(list);
        // Ceiling division: 23 words at 10 per page gives 23 % 10 = 3, so 23 / 10 + 1 = 3 pages;
        // 20 words gives exactly 2, and an empty list gives 0.
        all = (listWord.size() % wordNum==0) ? (listWord.size() / wordNum) : (listWord.size() / wordNum + 1);

        pageWord = new ArrayList<NewEastWord>();
        // Any action other than the two paging ones redraws the saved page without moving.
        if (intent.getAction().equals(PAGELEFT)) {
            pageWord = setPrePage();
        } else if (intent.getAction().equals(PAGERIGHT)) {
            pageWord = setNextPage();
        } else {
            for (int i = 0; i < listWord.size(); i++) {
                // Integer division puts index i on page i / wordNum, so page 1 at 10 per page
                // takes indexes 10 to 19.
                if (i/wordNum == page)
                    pageWord.add(listWord.get(i));
            }
        }

        for (int j = 0; j < pageWord.size(); j++) {
            // A null entry leaves its slot unset in this fresh RemoteViews rather than blanking
            // it.
            if (pageWord.get(j) != null) {
                remoteView.setTextViewText(WidgetID.ens[j], pageWord.get(j).getEn());
                remoteView.setTextViewText(WidgetID.chs[j], pageWord.get(j).getCh());
            }
        }
        // Slots after the last word get a single space so they show empty; a 3-word last page with
        // wordNum 10 blanks slots 3 to 9.
        for (int k = pageWord.size(); k < wordNum; k++) {
            remoteView.setTextViewText(WidgetID.ens[k], " ");
            remoteView.setTextViewText(WidgetID.chs[k], " ");
        }
        // Saving after paging lets the next broadcast resume from the new list and page.
        editor.putInt("List", list);
        editor.putInt("Page", page);
        editor.commit();
        // The page shows one-based, so page index 0 of 3 pages reads 1/3.
        remoteView.setTextViewText(R.id.widget_enword_txt_bottom, "list " + " " + list + "    " + (page + 1) + "/" + all);
        // 翻页按钮设置
        Intent intentLeft = new Intent();
        intentLeft.setAction(PAGELEFT);
        Intent intentRight = new Intent();
        intentRight.setAction(PAGERIGHT);
        PendingIntent pIntentLeft = PendingIntent.getBroadcast(context, 0, intentLeft, 0);
        PendingIntent pIntentRight = PendingIntent.getBroadcast(context, 0, intentRight, 0);
        remoteView.setOnClickPendingIntent(R.id.widget_enword_left, pIntentLeft);
        remoteView.setOnClickPendingIntent(R.id.widget_enword_right, pIntentRight);
        appWidgetManager.updateAppWidget(thisWidget, remoteView);

        // Reports a statistics event named widget_enword, with the received action as its label.
        StatService.onEvent(context,"widget_enword",intent.getAction(),1);
    }

    /**
     * Steps back one page; on the first page it moves to the last page of the previous list,
     * wrapping from list 1 to list 50. From list 1, page 0, with 23 words in list 50 at 10 per
     * page, it gives list 50, all 3 and page 2. An empty target list gives all 0 and page -1, so
     * no word is picked. Staying in the same list keeps the all that onReceive computed.
     */
    private List<NewEastWord> setPrePage() {
        List<NewEastWord> pages = new ArrayList<NewEastWord>();
        List<NewEastWord> listWord = dao.getListWord(list);
        Log.e("list,page",list+" "+page);
        if (page > 0) {
            page = page - 1;
        } else {
            // 回到上一个list的最后一页，第一个list之前是第50个
            if (list > 1) {
                list = list - 1;
            } else {
                list = 50;
            }
            listWord = dao.getListWord(list);
            all = (listWord.size() % wordNum==0) ? (listWord.size() / wordNum) : (listWord.size() / wordNum + 1);
            page = all - 1;
        }
        for (int i = 0; i < listWord.size(); i++) {
            if (i/wordNum == page)
                pages.add(listWord.get(i));
        }
        return pages;
    }

    /**
     * Steps forward one page; on the last page it moves to page 0 of the next list, wrapping from
     * 50 to 1. With 23 words at 10 per page (all 3), page 1 goes to 2, and page 2 moves to the
     * next list.
     */
    private List<NewEastWord> setNextPage() {
        List<NewEastWord> pages = new ArrayList<NewEastWord>();
        List<NewEastWord> listWord = dao.getListWord(list);

        all = (listWord.size()%wordNum==0)?(listWord.size()/wordNum):(listWord.size()/wordNum+1);
        Log.e("list,page", list + " " + page);
        if (page < all-1) {
            page = page + 1;
        } else {
            // 进入下一个list的第一页，第50个list之后回到第一个
            if (list < 50) {
                list = list + 1;
                page = 0;
            } else {
                list = 1;
                page = 0;
            }
            listWord = dao.getListWord(list);
        }
        for (int i = 0; i < listWord.size(); i++) {
            if(i/wordNum == page)
                pages.add(listWord.get(i));
        }
        // Recomputed because the list may have changed, so the footer total matches the list being
        // shown.
        all = (listWord.size()%wordNum==0)?(listWord.size()/wordNum):(listWord.size()/wordNum+1);
        return pages;
    }

    @Override
    public void onDisabled(Context context) {
        // Closes the adapter only if this instance opened one; an SQLiteException carrying exactly
        // this message is ignored, and any other is rethrown.
        try {
            if(myDbAdapter!=null)
                myDbAdapter.close();
        } catch (SQLiteException e) {
            if (!e.getMessage().equals("Unable to close due to unfinalised statements")) {
                throw e;
            }
        }
    }

}
