package com.minemex.automaticcallrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.minemex.automaticcallrecorder.bean.RecordBean;
import com.minemex.automaticcallrecorder.database.RecordDb;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

// records each call while Automatic Call Recorder Mode is on
public class CallRecorder extends BroadcastReceiver {

	// a call spans several broadcasts, each to a new receiver
	static String type, number, datetime, mediaurl;
	static long started;
	static MediaRecorder recorder;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			type = "outgoing";
			number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			return;
		}
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			type = "incoming";
			number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			if (type != null && recorder == null
					&& new SaveRecorderPreference(context).GetRecordOnOff()) {
				startRecording(context);
			}
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			if (recorder != null) {
				stopRecording(context);
			}
			type = null;
		}
	}

	private void startRecording(Context context) {
		started = System.currentTimeMillis();
		File file = new File(context.getExternalFilesDir(null), "call_" + started + ".3gp");
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			Log.e("CallRecorder", e.toString());
			recorder.release();
			recorder = null;
			return;
		}
		mediaurl = file.getAbsolutePath();
		datetime = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(started));
	}

	private void stopRecording(Context context) {
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// no audio was taken before the call ended
			Log.e("CallRecorder", e.toString());
		}
		recorder.release();
		recorder = null;
		long seconds = (System.currentTimeMillis() - started) / 1000;
		String timedur = String.format("%02d:%02d", seconds / 60, seconds % 60);
		new RecordDb().insertRecords(context, new RecordBean(type, datetime,
				mediaurl, "no", number != null ? number : "Unknown", timedur));
	}
}
