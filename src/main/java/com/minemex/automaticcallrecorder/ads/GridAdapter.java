package com.minemex.automaticcallrecorder.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minemex.automaticcallrecorder.R;

import java.util.ArrayList;

// each exit ad's icon and name
public class GridAdapter extends ArrayAdapter<ExitBean> {

	int resource;

	public GridAdapter(Context context, int resource, ArrayList<ExitBean> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.imageView1);
		TextView name = (TextView) convertView.findViewById(R.id.textView1);
		icon.setImageBitmap(getItem(position).getAppIcon());
		name.setText(getItem(position).getAppname());
		return convertView;
	}
}
