package com.minemex.automaticcallrecorder.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The ad list as fetched, one row per ad. Each method opens its own helper and closes it before
 * returning.
 */
public class AdsTable {

	SQLiteDatabase db;
	String TNAME = "ads";
	String slno = "slno";
	String appname = "appname";
	String gurl = "gurl";
	String imageurl = "imageurl";
	String packagename = "packagename";
	String adtype = "adtype";
	String downloadtype = "downloadtype";

	String sql = "CREATE TABLE IF NOT EXISTS " + TNAME
			+ " (id INTEGER PRIMARY KEY, " + slno + " text, " + appname
			+ " text, " + gurl + " text, " + imageurl + " text, "
			+ packagename + " text, " + adtype + " text, " + downloadtype
			+ " text);";
	AdsDbHelper dbhelper;

	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sql);
	}

	public void Insert(Context context, AdBean bean) {
		dbhelper = new AdsDbHelper(context);
		db = dbhelper.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(slno, bean.getSlno());
		cv.put(appname, bean.getAppname());
		cv.put(gurl, bean.getGurl());
		cv.put(imageurl, bean.getImageUrl());
		cv.put(packagename, bean.getPackagename());
		cv.put(adtype, bean.getAdtype());
		cv.put(downloadtype, bean.getDownloadType());
		// insertOrThrow throws when the row cannot be added, instead of returning -1.
		db.insertOrThrow(TNAME, null, cv);
		dbhelper.close();
	}

	public ArrayList<AdBean> GetAllAds(Context context) {
		ArrayList<AdBean> ads = new ArrayList<AdBean>();
		dbhelper = new AdsDbHelper(context);
		db = dbhelper.getReadableDatabase();
		// ORDER BY id gives the ads in insert order.
		Cursor cursor = db.rawQuery("SELECT * FROM " + TNAME + " ORDER BY id", null);
		while (cursor.moveToNext()) {
			// Columns 1 to 7 follow the create order after id, so the AdBean arguments must keep
			// that order.
			ads.add(new AdBean(cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor
							.getString(5), cursor.getString(6), cursor
							.getString(7)));
		}
		cursor.close();
		dbhelper.close();
		return ads;
	}

	public void deleteAllRecords(Context context) {
		dbhelper = new AdsDbHelper(context);
		db = dbhelper.getWritableDatabase();
		db.delete(TNAME, null, null);
		dbhelper.close();
	}
}
