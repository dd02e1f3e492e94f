/*
 * Loads today's motto, English sentence, translation, several quiz items, history entry and word
 * images from the local database and SD card into SharedData, then fetches any missing items from
 * the server on one background thread. loadData must run first: it opens the database, builds the
 * DAOs, sets the date string and sets the per-item existence flags that the thread reads to decide
 * what to download. Each downloaded item is written into SharedData and, if its main text is
 * non-empty, stored through its DAO so the next load finds it locally.
 */
package com.zalvodor.operate;

import android.content.Context;

import com.zalvodor.http.HttpGetDataUtil;
import com.zalvodor.localdatabase.EnSentenceDAO;
import com.zalvodor.localdatabase.EnTranslateDAO;
import com.zalvodor.localdatabase.HistoryDAO;
import com.zalvodor.localdatabase.MottoDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.localdatabase.PoJindaishiDAO;
import com.zalvodor.localdatabase.PoMakesiDAO;
import com.zalvodor.localdatabase.PoMztDAO;
import com.zalvodor.localdatabase.PoSiXiuDAO;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.ImageUtil;
import com.zalvodor.utils.NetStateUtil;
import com.zalvodor.utils.SdCardUtil;
import com.zalvodor.utils.SharedData;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class DataOperator {
	
	//数据库
	private MyDataBaseAdapter myDbAdapter;
	private MottoDAO mottoDao;
	private EnSentenceDAO ensenDao;
	private EnTranslateDAO entrDao;
	private PoJindaishiDAO pojinDao;
	private PoMakesiDAO pomksDao;
	private PoMztDAO pomztDao;
	private PoSiXiuDAO posDao;
	private HistoryDAO historyDao;
	
	/**
	 * Set by startThread only for network states 0 and 1; any other state keeps the previous
	 * value, which starts as false.
	 */
	private boolean wifiEnable = false;//是否为wifi网络
	/**
	 * Each flag is true when loadData found that item locally, and a true flag makes the thread
	 * skip that item.
	 */
	private boolean pojExist,pomksExist,pomztExist,posExist,historyExist;//之前从服务器获取的数据是否存在
	private boolean mottoExist,ensenExist,entrExist,enwordExist;
	private Calendar todayCal = Calendar.getInstance();
	private String today;
	/**
	 * Controls the thread's loop, which clears it at the end of its first pass, so the loop body
	 * runs once.
	 */
	private boolean isRun = true;
	private MyThread thread;//取得服务器上的新数据
	private Context context;
	
	private int winWidth,winHeight;
	
	public DataOperator(Context context,int winWidth,int winHeight){
		this.context = context;
		this.winWidth = winWidth;
		this.winHeight = winHeight;
	}
	
	public void loadData(){
		myDbAdapter = new MyDataBaseAdapter(context);
		// The calendar is reset to the current time on each call, so today also serves as the key
		// for both the DAO lookups and the image file names.
		todayCal.setTimeInMillis(System.currentTimeMillis());
		today = CalendarUtil.calToString(todayCal);
		myDbAdapter.openDatabase();
		mottoDao = new MottoDAO(myDbAdapter);
		ensenDao = new EnSentenceDAO(myDbAdapter);
		entrDao = new EnTranslateDAO(myDbAdapter);
		pojinDao = new PoJindaishiDAO(myDbAdapter);
		pomksDao = new PoMakesiDAO(myDbAdapter);
		pomztDao = new PoMztDAO(myDbAdapter);
		posDao = new PoSiXiuDAO(myDbAdapter);
		historyDao = new HistoryDAO(myDbAdapter);
		// Unlike the other lookups, the motto is queried by a date from calToDate rather than by
		// the today string.
		SharedData.motto = mottoDao.getTodayMotto(CalendarUtil.calToDate(todayCal));
		SharedData.sentence = ensenDao.getTodayEnSentence(today);
		SharedData.translate = entrDao.getTodayEnTranslate(today);
		SharedData.poJin = pojinDao.getTodayPoJindaishi(today);
		SharedData.poMks = pomksDao.getTodayPoMakesi(today);
		SharedData.poMzt = pomztDao.getTodayPoMzt(today);
		SharedData.pos = posDao.getTodayPoSiXiu(today);
		SharedData.history = historyDao.getTodayHistory(today);
		
		String imgPath = SdCardUtil.getEnWordPath() + "/" + today + "-1" + ".amin";
		File img = new File(imgPath);
		// Only the file with suffix -1 is checked, and then the files for indices 0 to 4 are all
		// decoded and scaled to the window size.
		if (img.exists()){
			SharedData.listBitmap = new ArrayList<>();
			for(int i=0;i<5;i++){
				imgPath = SdCardUtil.getEnWordPath() + "/" + today + "-" + i + ".amin";
				File file = new File(imgPath);
				SharedData.listBitmap.add(ImageUtil.scaleImg(ImageUtil.fileToBitmap(file), context, winWidth, winHeight));
			}
		}
		
		mottoExist = SharedData.motto != null ? true:false;
		ensenExist = SharedData.sentence != null ? true:false;
		entrExist = SharedData.translate != null ? true:false;
		// listBitmap stays null unless the -1 image exists, so missing images mark the word item
		// as absent.
		enwordExist = SharedData.listBitmap != null ? true:false;
		pojExist = SharedData.poJin != null ? true:false;
		pomksExist = SharedData.poMks != null ? true:false;
		pomztExist = SharedData.poMzt != null ? true:false;
		posExist = SharedData.pos != null ? true:false;
		historyExist = SharedData.history != null ? true:false;
		// The thread is started only when at least one item is absent, so a fully cached day makes
		// no network calls.
		if(!mottoExist||!ensenExist||!entrExist||!enwordExist||
		!pojExist||!pomksExist||!pomztExist||!posExist||!historyExist){
			startThread(context);
		}
	}
	
	private void startThread(Context context){
		switch (NetStateUtil.checkNetWorkState(context)) {
		case 0:
			wifiEnable = false;
			break;
		case 1:
			wifiEnable = true;
			break;
		}
		thread = new MyThread();
		thread.start();
	}
	
	/**
	 * Fields set in loadData before start() are visible here, because Thread.start orders those
	 * writes before the run.
	 */
	class MyThread extends Thread {
		public void run() {
			while(isRun){
				try {
					// The checks run in a fixed order inside one try block, so an exception from
					// any fetch skips every later item in this pass.
					if (!mottoExist) {
						SharedData.motto = HttpGetDataUtil.getMotto(today, context);
						if(SharedData.motto!=null&&SharedData.motto.getContent() != null && SharedData.motto.getContent().length() != 0){
							mottoDao.insertMotto(SharedData.motto);
						}
					}
					if (!ensenExist) {
						SharedData.sentence = HttpGetDataUtil.getEnSentence(today);
						if(SharedData.sentence!=null&&SharedData.sentence.getSentence() != null && SharedData.sentence.getSentence().length() != 0){
							ensenDao.insertEnSentence(SharedData.sentence);
						}
					}
					if(!entrExist) {
						SharedData.translate = HttpGetDataUtil.getEnTranslate(today);
						if(SharedData.translate!=null&&SharedData.translate.getEnglish_sentence() != null && SharedData.translate.getEnglish_sentence().length() != 0){
							entrDao.insertEnTranslate(SharedData.translate);
						}
					}
					// Word images are downloaded only over wifi and are saved as files named like
					// 2-digit index suffixes, for example today-0 through today-4. They are not
					// decoded into listBitmap here, so they appear on the next loadData.
					if (!enwordExist && wifiEnable) {
						SharedData.listWord = HttpGetDataUtil.getEnWords(today);
						if (SharedData.listWord != null && SharedData.listWord.size() != 0) {
							for (int i = 0; i < SharedData.listWord.size(); i++) {
								ImageUtil.byteToFile(SharedData.listWord.get(i).getImg(), today + "-" + i + ".amin");
							}
						}
					}
					if(!pojExist){
						SharedData.poJin = HttpGetDataUtil.getPoJds(today);
						if(SharedData.poJin != null && SharedData.poJin.getQuestion() != null && SharedData.poJin.getQuestion().length() != 0){
							pojinDao.insertPoJindaishi(SharedData.poJin);
						}
					}
					if(!pomksExist) {
						SharedData.poMks = HttpGetDataUtil.getPoMakesi(today);
						if(SharedData.poMks != null && SharedData.poMks.getAnswer() != null && SharedData.poMks.getAnswer().length() != 0){
							pomksDao.insertPoMakesi(SharedData.poMks);
						}
					}
					if(!pomztExist) {
						SharedData.poMzt = HttpGetDataUtil.getPoMzt(today);
						if(SharedData.poMzt != null && SharedData.poMzt.getAnswer() != null && SharedData.poMzt.getAnswer().length() != 0){
							pomztDao.insertPoMzt(SharedData.poMzt);
						}
					}
					if(!posExist) {
						SharedData.pos = HttpGetDataUtil.getPoSixiu(today);
						if(SharedData.pos != null && SharedData.pos.getAnswer() != null && SharedData.pos.getAnswer().length() != 0){
							posDao.insertPoSixiu(SharedData.pos);
						}
					}
					if(!historyExist) {
						SharedData.history = HttpGetDataUtil.getHistory(today);
						if(SharedData.history != null && SharedData.history.getThings()!= null && SharedData.history.getThings().length() != 0){
							historyDao.insertHistory(SharedData.history);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
				isRun = false;
			}
			
		}
	}

}
