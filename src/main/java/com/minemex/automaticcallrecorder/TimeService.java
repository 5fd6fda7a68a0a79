package com.minemex.automaticcallrecorder;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeService extends Service {

	public static final long NOTIFY_INTERVAL = 24 * 60 * 60 * 1000; // 24
																		// hours
	public static final long NOTIFY_INTERVAL1 = 15 * 1000; // 15 seconds

	private Handler mHandler = new Handler();
	// timer handling
	private Timer mTimer = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// On first create mTimer is null, so a new Timer is made. A delay of 0 runs the task at
		// once, and then again every NOTIFY_INTERVAL.
		if (mTimer != null) {
			mTimer.cancel();
		} else {
			// recreate new
			mTimer = new Timer();
		}
		// schedule task
		mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), 0,
				NOTIFY_INTERVAL);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mTimer.cancel();
	}

	// class TimeDisplayTimerTask which will be used as TimerTask
	class TimeDisplayTimerTask extends TimerTask {
		private DBhelper DbHelper; //data base variable

		// run is a abstract method that defines task performed at scheduled
		// interval.
		@Override
		public void run() {
			try {
				// The rest of the refresh runs only when the switch text is "on", in any case. Any
				// other reply skips it until the next period.
				String mainSwitch = ConnectionUtil
						.getData("https://promo.example/add/mainswitch.php")
						.trim();
				if (mainSwitch != null && mainSwitch.equalsIgnoreCase("on")) {
					DbHelper = new DBhelper(getApplicationContext());
					try {
						String det = ConnectionUtil
								.getData("https://promo.example/add/details.txt");
						if (det != null) {
							det = det.trim();
							JSONObject json = new JSONObject(det);
							JSONArray jarray = json.getJSONArray("data");

							// This is fetched once and stored with every row. A null reply is
							// stored as an empty string.
							String install = ConnectionUtil
									.getData("https://promo.example/add/switch.php");
							DbHelper.open();

							for (int i = 0; i < jarray.length(); i++) {
								// Images are named by 1-based position in the data array, so entry
								// 0 uses 1.png and 1_bg.png. A failed download gives a null
								// bitmap, and the row is still inserted.
								Bitmap b = getImage(
										"https://promo.example/add/" + (i + 1)
												+ ".png", 512, 512);
								Bitmap bg = getImage(
										"https://promo.example/add/" + (i + 1)
												+ "_bg.png", 800, 600);
								if (install == null) {
									install = "";
								}
								Employee employee_One = new Employee(b, bg,
										jarray.getJSONObject(i).getString("name"),
										jarray.getJSONObject(i).getString("disc"),
										jarray.getJSONObject(i).getString(
												"package"), install,
										jarray.getJSONObject(i).getString("size"));
								DbHelper.insertEmpDetails(employee_One);
							}
						}
					} catch (CustomException e) {
						Log.w("exception", e.getMessage());
					} finally {
						DbHelper.close();
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {

						}
					});
				}
			} catch (Exception e) {
				Log.e("TimeService", e.toString());
			}
		}

		/**
		 * Decodes in two passes over two connections, because the first pass reads only the size
		 * and consumes its stream. Returns null on any error.
		 */
		private Bitmap getImage(String imageUrl, int desiredWidth,
				int desiredHeight) {
			Bitmap bitmap = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inSampleSize = 0;
			int REQUIRED_SIZE = 0;

			try {
				URL url = new URL(imageUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				bitmap = BitmapFactory.decodeStream(conn.getInputStream(), null,
						options);
				conn.disconnect();
				int imageWidth = options.outWidth;
				int imageHeight = options.outHeight;

				// The sample size is 2 whenever either side is too large, which halves each side.
				// A 1600x1200 background decodes as 800x600, while a 2000x2000 icon decodes as
				// 1000x1000, still over 512.
				if (imageWidth > desiredWidth || imageHeight > desiredHeight) {
					REQUIRED_SIZE = REQUIRED_SIZE + 2;
					options.inSampleSize = REQUIRED_SIZE;
				}
				// decode the image from a new connection, scaled down where its bounds don't fit
				options.inJustDecodeBounds = false;
				HttpURLConnection conn1 = (HttpURLConnection) url
						.openConnection();
				bitmap = BitmapFactory.decodeStream(conn1.getInputStream(),
						null, options);
				conn1.disconnect();
			} catch (Exception e) {
				Log.e("getImage", e.toString());
			}
			return bitmap;
		}

		private String getDateTime() {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"[yyyy/MM/dd - HH:mm:ss]");
			Date date = new Date();
			return sdf.format(date);
		}

	}
}
