/*
 * Reads province, city and area rows from a local SQLite database through one shared instance
 * built on a DatabaseHelper. Provinces come back unfiltered. Cities and areas are filtered on
 * their father column, so a caller walks down the levels by passing a parent's value to the next
 * query.
 */
package com.sylavik.mall.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
	private DatabaseHelper mOpenHelper;
	private Context mContext;
	private static DatabaseManager mInstance = null;

	private DatabaseManager(Context context) {
		mContext = context;
		mOpenHelper = new DatabaseHelper(mContext);
	}

	/**
	 * Only the context from the first call is kept; later calls return the same instance and
	 * ignore their argument.
	 */
	public static  DatabaseManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DatabaseManager(context);
		}
		return mInstance;
	}

	/**
	 * 查询省
	 *
	 */
	public Cursor province_select() {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		return db.query("hat_province", null, null, null,
				null, null, null);
	}
	
	/**
	 * 查询市
	 *
	 */
	public Cursor city_select(String father) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// The value is bound to the ? placeholder rather than pasted into the SQL, and the cursor
		// is returned open for the caller to close.
		return db.query("hat_city", null, "father = ?", new String[]{father}, null,
				null, null);
	}
	/**
	 * 查询区
	 *
	 */
	public Cursor area_select(String father) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		return db.query("hat_area", null, "father = ?", new String[]{father}, null,
				null, null);
	}
}
