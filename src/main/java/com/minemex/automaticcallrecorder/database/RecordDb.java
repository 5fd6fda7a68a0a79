/*
 * Stores call recordings as rows of a SQLite table named "record", and reads, counts and deletes
 * them. Each public method builds its own DatabaseHelper from the passed Context, does one
 * operation and closes the helper, so the db and dbhelper fields are simply overwritten on every
 * call. Rows come back as RecordBean objects whose values, the id included, are all strings.
 */
package com.minemex.automaticcallrecorder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minemex.automaticcallrecorder.bean.RecordBean;

import java.util.ArrayList;

public class RecordDb {

	SQLiteDatabase db;
	String TNAME = "record";
	String type = "type";
	String namenum = "namenum";
	String timedur = "timedur";
	String mediaurl = "mediaurl";
	String favourites = "favourites";
	String datetime = "datetime";

	/**
	 * RetreiveValues reads columns by position, so this column order must stay in step with the
	 * indexes used there.
	 */
	String sql = "CREATE TABLE IF NOT EXISTS " + TNAME
			+ " (id INTEGER PRIMARY KEY, " + type + " text not null, "
			+ namenum + " text not null, " + timedur + " text not null, "
			+ mediaurl + " text not null, " + favourites + " text not null, "
			+ datetime + " text not null);";
	DatabaseHelper dbhelper;


	/**
	 * IF NOT EXISTS makes a repeat call on an existing table do nothing.
	 */
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(sql);

	}

	public double insertRecords(Context context, RecordBean recordBean) {
		
		dbhelper = new DatabaseHelper(context);
		db = dbhelper.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		
		cv.put(type, recordBean.getType());
		cv.put(namenum, recordBean.getNamenum());
		cv.put(timedur, recordBean.getTimedur());
		cv.put(mediaurl, recordBean.getMediaurl());
		cv.put(favourites, recordBean.getFavourites());
		cv.put(datetime, recordBean.getDatetime());
		
		
		// The new row id is a long widened to double; a null bean value breaks a not-null
		// constraint, and insertOrThrow then throws SQLException instead of returning -1.
		double result = db.insertOrThrow(TNAME, null, cv);
		dbhelper.close();
		return result;
	}

	public int Count(Context context) {

	      // Every row is fetched only to take its count, so an empty table gives 0.
	      String sql = "SELECT * FROM " + TNAME;
	      dbhelper = new DatabaseHelper(context);
	      db = dbhelper.getReadableDatabase();
	      Cursor lCursor = db.rawQuery(sql, null);
	      int count = lCursor.getCount();
	      lCursor.close();
	      dbhelper.close();
	      return count;
	      
	     }


	public ArrayList<RecordBean> RetreiveValues(Context context) {
		ArrayList<RecordBean> retreive_records = new ArrayList<RecordBean>();
		dbhelper = new DatabaseHelper(context);
		db = dbhelper.getWritableDatabase();
		String sql = "SELECT * FROM " + TNAME;
		Cursor TCursor1 = db.rawQuery(sql, null);
		if (TCursor1 != null ) {
			// looping through all rows and adding to list
			if (TCursor1.moveToFirst()) {
				do {
					RecordBean bean = new RecordBean();
					// Index 0 is the integer id read back as text; 1 to 6 follow the CREATE order.
					bean.setId(TCursor1.getString(0));
					bean.setType(TCursor1.getString(1));
					bean.setNamenum(TCursor1.getString(2));
					bean.setTimedur(TCursor1.getString(3));
					bean.setMediaurl(TCursor1.getString(4));
					bean.setFavourites(TCursor1.getString(5));
					bean.setDatetime(TCursor1.getString(6));
					retreive_records.add(bean);
				} while (TCursor1.moveToNext());
			}
			TCursor1.close();
		}
		dbhelper.close();
		return retreive_records;

	}

	public void DeleteParticularRecord(Context context, String id) {
	    dbhelper = new DatabaseHelper(context);
		db = dbhelper.getWritableDatabase();
		// The id is bound as a parameter, and an id with no matching row deletes nothing.
		db.delete(TNAME,  "id = ?", new String[]{id});
		dbhelper.close();
	}
	
	
	
}
