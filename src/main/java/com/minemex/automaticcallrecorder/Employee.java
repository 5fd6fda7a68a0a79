package com.minemex.automaticcallrecorder;

import android.graphics.Bitmap;

// one promoted app, as TimeService reads it from the promo server
public class Employee {

	Bitmap icon;
	Bitmap background;
	String name;
	String disc;
	String packageName;
	String install;
	String size;

	public Employee(Bitmap icon, Bitmap background, String name, String disc,
			String packageName, String install, String size) {
		this.icon = icon;
		this.background = background;
		this.name = name;
		this.disc = disc;
		this.packageName = packageName;
		this.install = install;
		this.size = size;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public Bitmap getBackground() {
		return background;
	}

	public String getName() {
		return name;
	}

	public String getDisc() {
		return disc;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getInstall() {
		return install;
	}

	public String getSize() {
		return size;
	}
}
