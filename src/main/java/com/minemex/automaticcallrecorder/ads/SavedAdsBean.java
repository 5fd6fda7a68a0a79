package com.minemex.automaticcallrecorder.ads;

import android.graphics.Bitmap;

// an ad chosen to be shown, kept with its downloaded icon
public class SavedAdsBean {

	String appname;
	String googleplayurl;
	String slno;
	String packagename;
	String type;
	Bitmap appIcon;
	String downloadType;

	public SavedAdsBean(String appname, String googleplayurl, String slno,
			String packagename, String type, Bitmap appIcon, String downloadType) {
		this.appname = appname;
		this.googleplayurl = googleplayurl;
		this.slno = slno;
		this.packagename = packagename;
		this.type = type;
		this.appIcon = appIcon;
		this.downloadType = downloadType;
	}

	public String getAppname() {
		return appname;
	}

	public String getGoogleplayurl() {
		return googleplayurl;
	}

	public String getSlno() {
		return slno;
	}

	public String getPackagename() {
		return packagename;
	}

	public String getType() {
		return type;
	}

	public Bitmap getAppIcon() {
		return appIcon;
	}

	public String getDownloadType() {
		return downloadType;
	}
}
