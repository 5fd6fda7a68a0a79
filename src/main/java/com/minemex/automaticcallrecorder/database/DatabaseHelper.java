package com.minemex.automaticcallrecorder.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "callrecorder.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		new RecordDb().onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// the record table is made only where it is missing
		onCreate(db);
	}
}
