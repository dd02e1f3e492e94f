/*
 * Prepares the app's SQLite storage in two separate ways. initTable opens the adapter, passes
 * tableExist a table name with its CREATE statement for each table the app uses, then closes the
 * adapter. copyData replaces the database file in the app's databases directory with the copy
 * bundled as a raw resource. The duty and dutydemo schemas are written inline here, and the duty
 * statement is the same one DutyDAO.moveData passes when it migrates that table.
 */
package com.zalvodor.localdatabase;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import com.zalvodor.R;
import com.zalvodor.bean.Anniversary;
import com.zalvodor.bean.Birthday;
import com.zalvodor.bean.Countdown;
import com.zalvodor.bean.EnSentence;
import com.zalvodor.bean.EnTranslate;
import com.zalvodor.bean.EnWord;
import com.zalvodor.bean.History;
import com.zalvodor.bean.Motto;
import com.zalvodor.bean.PoJindaishi;
import com.zalvodor.bean.PoMakesi;
import com.zalvodor.bean.PoMaoZhongTe;
import com.zalvodor.bean.PoSiXiu;
import com.zalvodor.bean.SendSms;
import com.zalvodor.bean.Story;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** 
 * Creates the tables and copies the bundled database file. 
 */ 
public class DbUtil {
	// 数据库名称
	public final static String DB_NAME = "zalvodor";
    // 应用程序包名
	public final static String PACKAGE_NAME = "com.zalvodor";

    /**
     * With a data directory of "/data", this gives
     * "/data/data/com.zalvodor/databases/zalvodor".
     */
    public final static String DB_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME
            + "/databases/" + DbUtil.DB_NAME;

    /**
     * Static, so the adapter created by initTable is kept after the method returns; each call
     * replaces it with a new instance.
     */
    private static MyDataBaseAdapter myDbAdapter = null;
    /**
     * 建表
     */
    public static void initTable(Context ctx){
		// The adapter is opened before any tableExist call and closed at the end, so initTable
		// leaves no connection open.
		myDbAdapter = new MyDataBaseAdapter(ctx);
		myDbAdapter.openDatabase();
		// 创建普通纪念日命令
		myDbAdapter.tableExist(Anniversary.TABLE, Anniversary.CREATE_TABLE);
		// 创建普通生日命令
		myDbAdapter.tableExist(Birthday.TABLE, Birthday.CREATE_TABLE);
		// 创建普通倒计命令
		myDbAdapter.tableExist(Countdown.TABLE, Countdown.CREATE_TABLE);
		// 创建普通待办命令
		myDbAdapter.tableExist("duty", "CREATE TABLE duty (id INTEGER PRIMARY KEY AUTOINCREMENT, date DATE, content VARCHAR, subject VARCHAR, finished INTEGER, more_setting INTEGER, begin_time DATE, end_time DATE, remind INTEGER, repeat INTEGER, repeat_begin_date DATE, repeat_end_date DATE, finish_date DATE);");
		// 创建待办示例表
		myDbAdapter.tableExist("dutydemo", "CREATE TABLE dutydemo (id INTEGER PRIMARY KEY AUTOINCREMENT, content VARCHAR, subject VARCHAR, type INTEGER);");
		myDbAdapter.tableExist(EnSentence.TABLE, EnSentence.CREATE_TABLE);
		myDbAdapter.tableExist(EnTranslate.TABLE, EnTranslate.CREATE_TABLE);
		myDbAdapter.tableExist(EnWord.TABLE, EnWord.CREATE_TABLE);
		myDbAdapter.tableExist(History.TABLE, History.CREATE_TABLE);
		myDbAdapter.tableExist(Motto.TABLE, Motto.CREATE_TABLE);
		myDbAdapter.tableExist(PoJindaishi.TABLE, PoJindaishi.CREATE_TABLE);
		myDbAdapter.tableExist(PoMakesi.TABLE, PoMakesi.CREATE_TABLE);
		myDbAdapter.tableExist(PoMaoZhongTe.TABLE, PoMaoZhongTe.CREATE_TABLE);
		myDbAdapter.tableExist(PoSiXiu.TABLE, PoSiXiu.CREATE_TABLE);
		myDbAdapter.tableExist(SendSms.TABLE, SendSms.CREATE_TABLE);
		myDbAdapter.tableExist(Story.TABLE, Story.CREATE_TABLE);
		myDbAdapter.tableExist(PoMaoZhongTe.TABLE, PoMaoZhongTe.CREATE_TABLE);
		myDbAdapter.close();
    }
    
    /**
     * Copy the local database stored in the application's raw resources to the
     * application's databases.
     */
  	public static void copyData( Context context ) {
		// Uses the platform's database path for DB_NAME rather than DB_PATH, keeping only the
		// parent directory; DB_NAME is appended again below.
		String sDatabasePath = context.getDatabasePath(DB_NAME).getParent();
		File dirFile = new File(sDatabasePath);
		// 判断目录是否存在
		if (!dirFile.exists()) {
			// The directory may not exist yet, and FileOutputStream cannot create a file in a
			// missing directory.
			dirFile.mkdirs();
		}
		String outFileName = sDatabasePath + "/" + DB_NAME;
		int temp;
		File file = new File(outFileName);
		// Any existing database is deleted before the resource is read, so each call replaces
		// stored data with the bundled content, and the file stays deleted if the read or write
		// then fails.
		if (file.exists()) {
			file.delete();
		}
		// 读取资源中的数据库并写入数据库文件
		try {
			InputStream is = context.getResources().openRawResource(
					R.raw.zalvodor);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Copies one byte at a time into memory until read returns -1, then writes the whole
			// array in a single call.
			while ((temp = is.read()) != -1) {
				bos.write(temp);
			}
			byte[] ba = bos.toByteArray();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(ba, 0, ba.length);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
