package com.minemex.automaticcallrecorder.ads;

import android.graphics.Bitmap;

// an exit ad, as the grids show it
public class ExitBean {

	Bitmap appIcon;
	String slno;
	String packagename;
	String appname;
	String url;
	String downloadType;

	public ExitBean(Bitmap appIcon, String slno, String packagename,
			String appname, String url, String downloadType) {
		this.appIcon = appIcon;
		this.slno = slno;
		this.packagename = packagename;
		this.appname = appname;
		this.url = url;
		this.downloadType = downloadType;
	}

	public Bitmap getAppIcon() {
		return appIcon;
	}

	public String getAppname() {
		return appname;
	}
}
