package com.minemex.automaticcallrecorder;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

// the promoted apps that TimeService keeps, images as blobs
public class DBhelper extends SQLiteOpenHelper {

	SQLiteDatabase db;
	String TNAME = "promoapps";

	String sql = "CREATE TABLE IF NOT EXISTS " + TNAME
			+ " (id INTEGER PRIMARY KEY, icon blob, background blob, "
			+ "name text not null, disc text not null, package text not null, "
			+ "install text not null, size text not null);";

	public DBhelper(Context context) {
		super(context, "promoapps.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TNAME);
		onCreate(db);
	}

	public void open() {
		db = getWritableDatabase();
	}

	public void insertEmpDetails(Employee employee) {
		ContentValues cv = new ContentValues();
		cv.put("icon", getBytes(employee.getIcon()));
		cv.put("background", getBytes(employee.getBackground()));
		cv.put("name", employee.getName());
		cv.put("disc", employee.getDisc());
		cv.put("package", employee.getPackageName());
		cv.put("install", employee.getInstall());
		cv.put("size", employee.getSize());
		db.insert(TNAME, null, cv);
	}

	// a missing image is kept as none
	private byte[] getBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
