package com.minemex.automaticcallrecorder.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// the ads database: the ad list, the saved ads with their icons, the config id
public class AdsDbHelper extends SQLiteOpenHelper {

	public AdsDbHelper(Context context) {
		super(context, "ads.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		new AdsTable().onCreate(db);
		new SavedAds().onCreate(db);
		new SaveConfigId().onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// each table is made only where it is missing
		onCreate(db);
	}
}
