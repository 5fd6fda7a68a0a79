package com.minemex.automaticcallrecorder;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveRecorderPreference {

	SharedPreferences preferences;
	String RECORD_ON_OFF = "recordonoff";

	public SaveRecorderPreference(Context context) {
		preferences = context.getSharedPreferences("recorder", Context.MODE_PRIVATE);
	}

	public boolean GetRecordOnOff() {
		return preferences.getBoolean(RECORD_ON_OFF, false);
	}

	public void SaveRecordOnOff(boolean value) {
		preferences.edit().putBoolean(RECORD_ON_OFF, value).commit();
	}
}
