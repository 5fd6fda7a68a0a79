package com.minemex.automaticcallrecorder.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

// the config id of the ad list that is stored
public class SaveConfigId {

	SQLiteDatabase db;
	String TNAME = "config";
	String configid = "configid";

	String sql = "CREATE TABLE IF NOT EXISTS " + TNAME
			+ " (id INTEGER PRIMARY KEY, " + configid + " text not null);";
	AdsDbHelper dbhelper;

	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sql);
	}

	/**
	 * Counts the rows by fetching them all. The count is zero when nothing was inserted since the
	 * last deleteConfig.
	 */
	public int Count(Context context) {
		dbhelper = new AdsDbHelper(context);
		db = dbhelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TNAME, null);
		int count = cursor.getCount();
		cursor.close();
		dbhelper.close();
		return count;
	}

	public String RetreiveConfig(Context context) {
		dbhelper = new AdsDbHelper(context);
		db = dbhelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT " + configid + " FROM " + TNAME
				+ " ORDER BY id", null);
		// An empty table gives null. With several rows, the one with the lowest id wins.
		String config = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		dbhelper.close();
		return config;
	}

	public void insertConfig(String config, Context context) {
		dbhelper = new AdsDbHelper(context);
		db = dbhelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(configid, config);
		db.insertOrThrow(TNAME, null, cv);
		dbhelper.close();
	}

	public void deleteConfig(Context context) {
		dbhelper = new AdsDbHelper(context);
		db = dbhelper.getWritableDatabase();
		db.delete(TNAME, null, null);
		dbhelper.close();
	}
}
