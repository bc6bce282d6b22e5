/*
 * Stores user id, name and value strings as rows of one SQLite table, userdata, which the nested
 * SQLiteOpenHelper creates the first time the database file is opened. Callers must call open
 * before inserting, deleting or querying, because open creates the helper and the writable
 * database those methods use. Callers should call close when done. Inserts and deletes each run in
 * their own transaction and report success as a boolean, and QueryData joins every matching value
 * with slashes.
 */
package com.soltetix.sunrise.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库帮助类
 * 
 *
 */
public class DatabaseUtil {

	private static final String TAG = "DatabaseUtil";

	private static final String DATABASE_NAME = "app_user.db";// 数据库名
	private static final String DATABASE_TABLE = "userdata";// 表名
	private static final int DATABASE_VERSION = 1;// 数据库版本号

	public static final String KEY_USERID = "userid";// 表格中用户ID域
	public static final String KEY_NAME = "name";// name域
	public static final String KEY_VALUE = "value";// value域

	/**
	 * Null until open runs, so insertDatabase and deleteDatabase fail before that call.
	 */
	private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;
	private final Context mCtx;

	/**
	 * 建立数据库
	 */
	private static final String CREATE_TABLE = "create table userdata("
			+ "id integer primary key autoincrement," + "userid varchar(20),"
			+ "name varchar(20),value varchar(100))";// 数据库建立的字符串格式

	/**
	 * onCreate runs only when the database file does not exist yet. onUpgrade only logs, so
	 * raising the version leaves the existing table and rows unchanged.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			Log.e(TAG, "Creating DataBase: " + CREATE_TABLE);
			db.execSQL(CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.e(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion);

		}
	}

	/**
	 * 构造函数
	 * 
	 * @param ctx
	 */
	public DatabaseUtil(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * 打开数据库
	 * 
	 * @return
	 * @throws SQLException
	 */
	public DatabaseUtil open() throws SQLException {
		// Each call builds a fresh helper and replaces the previous helper and database
		// references.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		// Requires a prior open, because mDbHelper is null until then.
		mDbHelper.close();
	}

	/**
	 * 增加数据
	 * 
	 * @param userid
	 *            用户ID
	 * @param name
	 * @param value
	 * @return
	 */
	public boolean insertDatabase(String userid, String name, String value) {
		mDb.beginTransaction();
		try {
			ContentValues cValue = new ContentValues();
			cValue.put(KEY_USERID, userid);
			cValue.put(KEY_NAME, name);
			cValue.put(KEY_VALUE, value);
			// insert returns the new row id, or -1 on failure. Autoincrement ids start at 1, so a
			// positive value means a row was added.
			int s = (int) mDb.insert(DATABASE_TABLE, null, cValue);// 插入初始值
			// The transaction commits only because it is marked successful before the finally
			// block ends it. An exception thrown earlier skips this mark, and the insert is rolled
			// back.
			mDb.setTransactionSuccessful();
			return (s > 0);
		} finally {
			mDb.endTransaction();
		}

	}

	/**
	 * 删除数据
	 * 
	 * @return
	 */
	public boolean deleteDatabase(String userid, String name) {
		mDb.beginTransaction();
		try {
			// The table has no unique constraint, so duplicate userid and name pairs can exist;
			// this deletes all of them and returns true when at least one row went.
			String whereClause = KEY_USERID + "=? and " + KEY_NAME + "=?";
			String[] whereArgs = { userid, name };
			int s = mDb.delete(DATABASE_TABLE, whereClause, whereArgs);
			mDb.setTransactionSuccessful();
			return s > 0;
		} finally {
			mDb.endTransaction();
		}

	}

	/**
	 * 查询数据
	 * 
	 * @param userid
	 * @param name
	 * @return
	 * @throws SQLException
	 */
	public String QueryData(String userid, String name) throws SQLException {
		StringBuilder sb = new StringBuilder();
		//查询满足条件的数据
		SQLiteDatabase sdb = this.mDbHelper.getReadableDatabase();
		String sql = "SELECT " + KEY_VALUE + " FROM " +DATABASE_TABLE+" WHERE "+ KEY_USERID+"=? and "+KEY_NAME+"=?";
		String[] strUserID={userid,name};
		Cursor cursor= sdb.rawQuery(sql,strUserID);

		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty string is returned.
		cursor.moveToFirst();
		Log.e("aaa", "001:" + cursor);
		while (!cursor.isAfterLast()) {
			String value2 = cursor.getString(0);
			// Each value is followed by a slash, so two matches "a" and "b" give "a/b/" with a
			// trailing separator.
			sb.append(value2);
			sb.append("/");
			cursor.moveToNext();


		}
		cursor.close();
		return sb.toString();

	}
}
