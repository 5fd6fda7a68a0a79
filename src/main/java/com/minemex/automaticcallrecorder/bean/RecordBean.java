/*
 * Holds one recording entry as plain strings: type, date and time, media location, favourite mark,
 * name or number, duration and id. The two filled constructors log every argument under the tag
 * "test" before assigning the fields. Getters and setters read and replace each field with no
 * checks or parsing.
 */
package com.minemex.automaticcallrecorder.bean;

import android.util.Log;

public class RecordBean {
	
	String type;
	String datetime;
	String mediaurl;
	String favourites;
	String namenum;
	String timedur;
	/**
	 * Only the seven-argument constructor or setId sets id; the other constructors leave it null.
	 */
	String id;
	
	
	/**
	 * Leaves every field null, so callers must fill it through the setters.
	 */
	public RecordBean()
	{
		
	}

	public RecordBean(String type, String datetime, String mediaurl,
			String favourites, String namenum, String timedur) {

		// Each bean built this way writes one info log line that holds all six values.
		Log.i("test","type and datetime and mediaurl and favourites and namenum and timedur "+type+" "+datetime+" "+mediaurl+" "+favourites+" "+namenum+" "+timedur);
		
		this.type = type;
		this.datetime = datetime;
		this.mediaurl = mediaurl;
		this.favourites = favourites;
		this.namenum = namenum;
		this.timedur = timedur;
		
	}
	
	/**
	 * OutgoingCalls uses this form, so the copies it builds keep the record's id.
	 */
	public RecordBean(String type, String datetime, String mediaurl,
			String favourites, String namenum, String timedur,String id) {

		Log.i("test","type and datetime and mediaurl and favourites and namenum and timedur and id "+type+" "+datetime+" "+mediaurl+" "+favourites+" "+namenum+" "+timedur+" "+id);
		
		this.type = type;
		this.datetime = datetime;
		this.mediaurl = mediaurl;
		this.favourites = favourites;
		this.namenum = namenum;
		this.timedur = timedur;
		this.id = id;
		
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDatetime() {
		return datetime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getMediaurl() {
		return mediaurl;
	}

	public void setMediaurl(String mediaurl) {
		this.mediaurl = mediaurl;
	}

	public String getFavourites() {
		return favourites;
	}

	public void setFavourites(String favourites) {
		this.favourites = favourites;
	}

	public String getNamenum() {
		return namenum;
	}

	public void setNamenum(String namenum) {
		this.namenum = namenum;
	}

	public String getTimedur() {
		return timedur;
	}

	public void setTimedur(String timedur) {
		this.timedur = timedur;
	}

	

}
