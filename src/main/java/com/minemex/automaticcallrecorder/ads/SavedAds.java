package com.minemex.automaticcallrecorder.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

// the ads chosen to be shown, with their downloaded icons
public class SavedAds {

	SQLiteDatabase db;
	String TNAME = "savedads";
	String appname = "appname";
	String googleplayurl = "googleplayurl";
	String slno = "slno";
	String packagename = "packagename";
	String type = "type";
	String appicon = "appicon";
	String downloadtype = "downloadtype";

	String sql = "CREATE TABLE IF NOT EXISTS " + TNAME
			+ " (id INTEGER PRIMARY KEY, " + appname + " text, "
			+ googleplayurl + " text, " + slno + " text, " + packagename
			+ " text, " + type + " text, " + appicon + " blob, "
			+ downloadtype + " text);";
	AdsDbHelper dbhelper;

	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sql);
	}

	public void Insert(Context context, SavedAdsBean bean) {
		dbhelper = new AdsDbHelper(context);
		db = dbhelper.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(appname, bean.getAppname());
		cv.put(googleplayurl, bean.getGoogleplayurl());
		cv.put(slno, bean.getSlno());
		cv.put(packagename, bean.getPackagename());
		cv.put(type, bean.getType());
		// A null icon leaves the blob column null, and GetAllAds turns that back into a null
		// bitmap.
		if (bean.getAppIcon() != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect. The icon is stored whole
			// and decoded again on read.
			bean.getAppIcon().compress(Bitmap.CompressFormat.PNG, 100, out);
			cv.put(appicon, out.toByteArray());
		}
		cv.put(downloadtype, bean.getDownloadType());
		db.insertOrThrow(TNAME, null, cv);
		dbhelper.close();
	}

	public ArrayList<SavedAdsBean> GetAllAds(Context context) {
		ArrayList<SavedAdsBean> ads = new ArrayList<SavedAdsBean>();
		dbhelper = new AdsDbHelper(context);
		db = dbhelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TNAME + " ORDER BY id", null);
		while (cursor.moveToNext()) {
			// Column 6 is appicon. The other indexes follow the create order, so the bean's
			// argument order must match it.
			byte[] icon = cursor.getBlob(6);
			Bitmap bitmap = icon == null ? null : BitmapFactory
					.decodeByteArray(icon, 0, icon.length);
			ads.add(new SavedAdsBean(cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor
							.getString(5), bitmap, cursor.getString(7)));
		}
		cursor.close();
		dbhelper.close();
		return ads;
	}

	/**
	 * Both delete methods remove only the rows whose type equals adtype. The method name does not
	 * choose the type.
	 */
	public void DeleteStartAdTable(Context context, String adtype) {
		deleteType(context, adtype);
	}

	public void DeleteExitAdTable(Context context, String adtype) {
		deleteType(context, adtype);
	}

	private void deleteType(Context context, String adtype) {
		dbhelper = new AdsDbHelper(context);
		db = dbhelper.getWritableDatabase();
		// The type is passed as a bound argument, so any text works as a value.
		db.delete(TNAME, type + " = ?", new String[] { adtype });
		dbhelper.close();
	}

	public void deleteAllRecords(Context context) {
		dbhelper = new AdsDbHelper(context);
		db = dbhelper.getWritableDatabase();
		db.delete(TNAME, null, null);
		dbhelper.close();
	}
}
