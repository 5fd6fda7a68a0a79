package com.minemex.automaticcallrecorder.ads;

import android.content.Context;

import java.util.ArrayList;

// the welcome screen's grid of exit ads, bound as the exit dialog's grid
public class InAppSingleGridAdapter extends GridAdapter {

	public InAppSingleGridAdapter(Context context, int resource, ArrayList<ExitBean> objects) {
		super(context, resource, objects);
	}
}
