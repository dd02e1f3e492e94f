/*
 * Wraps the single local SQLite database "zalvodor" (schema version 1) behind one adapter object
 * that the DAO classes share. The constructor only builds the nested open helper, so openDatabase
 * must run before any insert, update, delete, fetch or execSQL call, because all of them go
 * through mSQLiteDatabase. The first open makes the helper's onCreate build every table. DAOs
 * build ContentValues and raw where strings and hand them to these methods. close shuts the
 * database through the helper.
 */
package com.zalvodor.localdatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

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

public class MyDataBaseAdapter {

	private static final String DB_NAME = "zalvodor";
	private static final int DB_VERSION = 1;
	/**
	 * Owns the connection; its onCreate and onUpgrade define the schema.
	 */
	private DataBaseHelper mDataBaseHelper = null;
	/**
	 * Stays null until openDatabase runs, and every data method dereferences it.
	 */
	private SQLiteDatabase mSQLiteDatabase = null;
	private Context mContext = null;

	public MyDataBaseAdapter(Context context) {

		mContext = context;
		mDataBaseHelper = new DataBaseHelper(mContext);
	}

	public void openDatabase() throws SQLException {

		// Creates the database file on first use and runs DataBaseHelper.onCreate before
		// returning; can throw SQLException as declared.
		mSQLiteDatabase = mDataBaseHelper.getWritableDatabase();
	}

	/** checks whether the table exists and creates it with createSql if not **/
	public boolean tableExist(String tableName, String createSql) {

		boolean result = false;
		// A null name returns false without running createSql.
		if (tableName == null) {
			return false;
		}
		try {
			// Counts matching rows in sqlite_master, with the trimmed name bound to ?, so " duty "
			// finds the table duty.
			String sql = "select count(*) as c from Sqlite_master where type = 'table' and name = ?";
			Cursor cursor = mSQLiteDatabase.rawQuery(sql,
					new String[] { tableName.trim() });
			if (cursor.moveToFirst()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// createSql runs only when no table was found or when the lookup itself failed.
		if (result == false) {
			try {
				this.mSQLiteDatabase.execSQL(createSql);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// True only if the table was already there; after createSql has just built it, the result
		// is still false.
		return result;
	}

	public void close() {

		// Closing the helper closes the database it opened; openDatabase must run again before
		// further use.
		mDataBaseHelper.close();
	}

	public long insertData(String tableName, ContentValues data) {

		// Returns the new row id, or -1 when SQLite rejects the row, for example a duplicate
		// primary key.
		return mSQLiteDatabase.insert(tableName, null, data);
	}

	public boolean deleteData(String tableName, String whereClause) {

		// "id = " + id
		int deleteNum = mSQLiteDatabase.delete(tableName, whereClause, null);
		// The where text is raw SQL with no bound arguments; a null clause deletes every row. True
		// when at least one row went.
		return (deleteNum > 0);
	}

	public boolean updateData(String tableName, String whereClause,
			ContentValues data) {

		// "id = " + id
		int updateNum = mSQLiteDatabase.update(tableName, data, whereClause,
				null);
		// As with delete, a null clause touches every row; true when one or more rows changed.
		return (updateNum > 0);
	}

	public Cursor fetchAllData(String tableName, String[] columns) {

		// No filter and no ORDER BY, so row order is whatever SQLite returns.
		return mSQLiteDatabase.query(tableName, columns, null, null, null, null,
				null);
	}

	public Cursor fetchDatas(String tableName, String[] columns, String where,
			String groupBy, String having, String orderBy) {

		// "id=" + rowId
		return mSQLiteDatabase.query(tableName, columns, where, null, groupBy,
				having, orderBy);
	}

	/**
	 * As above, with each ? in where bound to the value at its place in whereArgs.
	 */
	public Cursor fetchDatas(String tableName, String[] columns, String where,
			String groupBy, String having, String orderBy, String[] whereArgs) {

		// whereArgs may be null when where has no ? placeholders.
		return mSQLiteDatabase.query(tableName, columns, where, whereArgs,
				groupBy, having, orderBy);
	}

	public void execSQL(String sql) {
		mSQLiteDatabase.execSQL(sql);
	}

	public Cursor fetchData(String tableName, String[] columns, String where)
			throws SQLException {

		// "id=" + rowId
		Cursor mCursor = mSQLiteDatabase.query(tableName, columns, where, null,
				null, null, null);
		if (mCursor != null) {
			// Leaves the cursor on its first row so callers can read at once; on an empty result
			// the move fails, so callers must check getCount.
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// judge the database is empty or not
	public boolean databaseEmpty() {

		// True when the theme table has no rows.
		Cursor cur = mSQLiteDatabase.rawQuery("select * from theme", null);
		if ((cur.getCount() == 0) && (cur != null)) {
			cur.close();
			return true;
		}
		cur.close();
		return false;
	}

	public void onUpgrade(int oldVersion, int newVersion) {

		// Hands the helper the connection from openDatabase, so that call must come first.
		mDataBaseHelper.onUpgrade(mSQLiteDatabase, oldVersion, newVersion);
	}

	/**
	 * 创建数据库的创建表结构工具类
	 */
	private class DataBaseHelper extends SQLiteOpenHelper {

		public DataBaseHelper(Context context) {
			// Raising DB_VERSION makes SQLiteOpenHelper call onUpgrade on the next open.
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// All statements share one try, so if one fails the tables after it are not created
			// and the error is only printed.
			try {
				Log.e("databaseadatper", "creat table");
				db.execSQL(Anniversary.CREATE_TABLE);
				db.execSQL(Birthday.CREATE_TABLE);
				db.execSQL(Countdown.CREATE_TABLE);
				// duty and dutydemo use inline schemas; the other tables take theirs from the
				// beans' CREATE_TABLE constants.
				db.execSQL("CREATE TABLE duty (id INTEGER PRIMARY KEY AUTOINCREMENT, date DATE, content VARCHAR, subject VARCHAR, finished INTEGER, more_setting INTEGER, begin_time DATE, end_time DATE, remind INTEGER, repeat INTEGER, repeat_begin_date DATE, repeat_end_date DATE, finish_date DATE);");
				db.execSQL("CREATE TABLE dutydemo (id INTEGER PRIMARY KEY AUTOINCREMENT, content VARCHAR, subject VARCHAR, type INTEGER);");
				db.execSQL(EnSentence.CREATE_TABLE);
				db.execSQL(EnTranslate.CREATE_TABLE);
				db.execSQL(EnWord.CREATE_TABLE);
				db.execSQL(History.CREATE_TABLE);
				db.execSQL(Motto.CREATE_TABLE);
				db.execSQL(PoJindaishi.CREATE_TABLE);
				db.execSQL(PoMakesi.CREATE_TABLE);
				db.execSQL(PoMaoZhongTe.CREATE_TABLE);
				db.execSQL(PoSiXiu.CREATE_TABLE);
				db.execSQL(SendSms.CREATE_TABLE);
				db.execSQL(Story.CREATE_TABLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Only the notes table is dropped before onCreate runs again.
			db.execSQL("DROP TABLE IF EXISTS notes");
			onCreate(db);
		}
	}

}
