/*
 * Shows the automatic call recording switch. On view creation it reads the stored on/off flag from
 * SaveRecorderPreference, shows the matching image and label, and sets `checked` to the opposite
 * of the flag. Each tap writes the new state back through the preference, updates the image and
 * text, and flips `checked`. This keeps the stored flag and the screen in step for as long as the
 * view lives.
 */
package com.minemex.automaticcallrecorder.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minemex.automaticcallrecorder.R;
import com.minemex.automaticcallrecorder.SaveRecorderPreference;

public class HomeFragment extends Fragment{
	
	ImageView onoroff;
	// true when the next tap should switch recording on
	boolean checked = true;
	TextView mTextView;
	SaveRecorderPreference mPreference;
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.homefragment, container, false);
	    onoroff = (ImageView) view.findViewById(R.id.imageView1);
	    mTextView = (TextView) view.findViewById(R.id.textView1);
	    // A new preference wrapper is made each time the view is created, so the stored flag is
	    // read again whenever the view is rebuilt.
	    mPreference = new SaveRecorderPreference(getActivity());
	    boolean value = mPreference.GetRecordOnOff();
	    if(value)
	    {
	    	// Recording is on, so checked becomes false and the next tap turns recording off.
	    	checked = false;
	        onoroff.setImageResource(R.drawable.on);
	        mTextView.setText("Automatic Call Recorder Mode is ON");
	    	
	    }
	    else
	    {
	        checked = true;
	        onoroff.setImageResource(R.drawable.off);
	        mTextView.setText("Automatic Call Recorder Mode is OFF");
	    }
	    
	    onoroff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: a stored flag of false gives checked true. A tap then saves true, shows
				// ON and sets checked false, and a second tap saves false again.
				if(checked)
				{
					onoroff.setImageResource(R.drawable.on);
					mPreference.SaveRecordOnOff(true);
					mTextView.setText("Automatic Call Recorder Mode is ON");
				    checked = false;
					
				}
				else
				{
					onoroff.setImageResource(R.drawable.off);
					mPreference.SaveRecordOnOff(false);
					mTextView.setText("Automatic Call Recorder Mode is OFF");
					checked = true;
				}
			}
		});
		return view;
	 }

}
