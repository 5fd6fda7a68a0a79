package com.minemex.automaticcallrecorder.ads;

// one ad of the promo server's list
public class AdBean {

	String slno;
	String appname;
	String gurl;
	String imageurl;
	String packagename;
	String adtype;
	String downloadType;

	public AdBean(String slno, String appname, String gurl, String imageurl,
			String packagename, String adtype, String downloadType) {
		this.slno = slno;
		this.appname = appname;
		this.gurl = gurl;
		this.imageurl = imageurl;
		this.packagename = packagename;
		this.adtype = adtype;
		this.downloadType = downloadType;
	}

	public String getSlno() {
		return slno;
	}

	public String getAppname() {
		return appname;
	}

	public String getGurl() {
		return gurl;
	}

	public String getImageUrl() {
		return imageurl;
	}

	public String getPackagename() {
		return packagename;
	}

	public String getAdtype() {
		return adtype;
	}

	public String getDownloadType() {
		return downloadType;
	}
}
