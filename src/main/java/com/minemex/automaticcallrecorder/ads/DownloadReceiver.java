package com.minemex.automaticcallrecorder.ads;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

// downloads the APK of an ad into the downloads folder
public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(intent.getStringExtra("url")));
		request.setTitle(intent.getStringExtra("appname"));
		request.setDescription(intent.getStringExtra("apppkg"));
		request.setDestinationInExternalPublicDir(
				Environment.DIRECTORY_DOWNLOADS,
				intent.getStringExtra("receiver_path"));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		DownloadManager manager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(request);
	}
}
