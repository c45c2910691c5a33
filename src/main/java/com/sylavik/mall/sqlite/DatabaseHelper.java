package com.sylavik.mall.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Area database read by DatabaseManager: provinces, their cities and the cities' areas, each
 * child row pointing at its parent's code through "father".
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "area.db";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE hat_province (id INTEGER PRIMARY KEY, provinceID TEXT, province TEXT)");
        db.execSQL("CREATE TABLE hat_city (id INTEGER PRIMARY KEY, cityID TEXT, city TEXT, father TEXT)");
        db.execSQL("CREATE TABLE hat_area (id INTEGER PRIMARY KEY, areaID TEXT, area TEXT, father TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
