/*
 * Runs the app's launch screen and its house ads. When online, it first waits up to about ten
 * seconds for a full-screen interstitial, then builds the welcome layout, loads a banner and POSTs
 * for an ad configuration with Volley. The response's config_id is compared with the id kept by
 * SaveConfigId. A match reuses ads from the local tables; a new or changed id rewrites those
 * tables from the response's startup and exit arrays. Chosen ads travel through parallel string
 * lists to DownloadImagesAsyncTask, whose bitmaps are saved and turned into a startup dialog or
 * alert, an exit-ad grid dialog and an in-page grid. Taps post the ad's slno to a click endpoint
 * and either open the store link with a referrer or broadcast an APK download, and the back key
 * shows the exit grid once it exists.
 */
package com.minemex.automaticcallrecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.minemex.automaticcallrecorder.ads.AdBean;
import com.minemex.automaticcallrecorder.ads.AdsApi;
import com.minemex.automaticcallrecorder.ads.AdsDbHelper;
import com.minemex.automaticcallrecorder.ads.AdsTable;
import com.minemex.automaticcallrecorder.ads.ConnectionDetector;
import com.minemex.automaticcallrecorder.ads.DownloadReceiver;
import com.minemex.automaticcallrecorder.ads.ExitBean;
import com.minemex.automaticcallrecorder.ads.GridAdapter;
import com.minemex.automaticcallrecorder.ads.InAppSingleGridAdapter;
import com.minemex.automaticcallrecorder.ads.SaveConfigId;
import com.minemex.automaticcallrecorder.ads.SavedAds;
import com.minemex.automaticcallrecorder.ads.SavedAdsBean;
import com.minemex.automaticcallrecorder.ads.downloadImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all ad state in fields rather than passing it along, because the Volley callbacks, the
 * dialog and grid listeners and the inner AsyncTask all read and write the same lists and flags.
 * Any change to one of these fields affects every one of those paths.
 */
public class WelcomeActivity extends Activity {

	// Ads Related
	Context context;
	/**
	 * Queue for the configuration request. It is created together with clicksQueue, and only while
	 * queue is still null, so the two are either both set or both null; onDestroy relies on that
	 * when it stops both after checking only queue.
	 */
	RequestQueue queue;
	/**
	 * Separate queue used only for the click-count POSTs sent when a startup or exit ad is tapped.
	 */
	RequestQueue clicksQueue;
	AdsDbHelper mDbHelper;
	ConnectionDetector detect_connection;

	/**
	 * Wait spinner shown by startTimer while the interstitial loads. It is dismissed when the ad
	 * shows or when the ten-second wait runs out.
	 */
	ProgressDialog dialog;

	// Saving Ids
	SaveConfigId saveId;
	/**
	 * Table of every ad parsed from the latest server response, stored as AdBean rows with icon
	 * URLs only. It is read back when the stored config id still matches the server's.
	 */
	AdsTable AdTable;
	/**
	 * Table of the ads picked for display, stored as SavedAdsBean rows together with their
	 * downloaded bitmaps and queried by the type startup or exit.
	 */
	SavedAds ads_saved;
	SavedAds saveAds;
	SavedAdsBean saved_bean;
	AdBean ads_bean;
	/**
	 * Ads parsed from a fresh response, in response order with all startup entries before all exit
	 * entries; they are scanned to pick what to show.
	 */
	ArrayList<AdBean> StoreAllAds;

	/**
	 * d is the startup dialog built straight from saved ads, d1 the one built after an icon
	 * download, and exitAd the exit grid that onBackPressed shows.
	 */
	Dialog d, d1, exitAd;
	ImageView close;

	/**
	 * AppName_List through AdType_List are parallel lists: index i in each describes the same
	 * chosen ad, and AdIcon_List gives the order of the downloaded bitmaps, so onPostExecute can
	 * pair them by index. Adding to one without the others breaks that pairing.
	 */
	ArrayList<String> AppName_List;
	ArrayList<String> DownloadType_List;
	ArrayList<String> Slno_List;
	ArrayList<Bitmap> AdsImages;
	ArrayList<String> Url_List;
	ArrayList<String> AdIcon_List;
	ArrayList<String> Package_List;
	ArrayList<String> AdType_List;
	/**
	 * exitAdList feeds the grid in the exit dialog and InAppExitAdList the grid on the welcome
	 * page. Both receive the same ExitBean objects in the same order.
	 */
	ArrayList<ExitBean> exitAdList;
	ArrayList<ExitBean> InAppExitAdList;
	ExitBean exitBean;

	// OnClicks Of Grid
	String selectedgridslno, selectedgridurl, selectedgridappname,
			selectedgridpkgname;

	// Startup Ads Related
	String startupurl, startupslno, startuppkgname, startupapppname,
			startupdownloadtype;
	Bitmap startupIcon;
	/**
	 * alert1 is the startup alert built from saved ads and alert the one built after a download;
	 * their click-count callbacks dismiss them.
	 */
	AlertDialog alert1, alert;

	// Applications Installed
	PackageManager packageManager;
	List<ApplicationInfo> Apps_Installed_list;
	/**
	 * Package names of every installed application, used to skip ads for apps the user already has
	 * and to purge saved ads whose apps have since been installed.
	 */
	ArrayList<String> InstalledAppsList;

	/**
	 * startupdialog means the startup icon is not square and goes into a full-screen dialog.
	 * exitupdialog is set once an exit grid has its adapter, which turns the back key into showing
	 * that grid.
	 */
	boolean startupdialog, exitupdialog;
	/**
	 * Set while choosing ads: startupexist when a startup candidate has been queued for download,
	 * and exitupexist when at least one exit candidate has been. Either flag starts the icon
	 * download.
	 */
	boolean startupexist, exitupexist;
	/**
	 * Set instead of startupdialog when the startup icon is square, so the ad is shown as a
	 * standard alert with the icon.
	 */
	boolean showStartupAlert;

	// Saved Startup And Exit Ads whose apps are now installed
	boolean erasestartupad, eraseexitad;

	// Current Application Package
	String CurrentmPackageName;

	// OnClickListeners
	ImageView letsgo;

	/**
	 * The Grid lists are filled in the same order as the ExitBeans in exitAdList, so a grid
	 * click's position indexes them directly.
	 */
	ArrayList<String> GridUrl;
	ArrayList<String> GridPackageName;
	ArrayList<String> GridDownloadType;
	ArrayList<String> GridSlno;
	ArrayList<String> GridAppName;
	GridView InAppgridView;
	RelativeLayout show_ads;
	ProgressBar pbar;

	// Timer
	Timer timer;
	Handler handler;
	/**
	 * Counts one-second timer ticks; once it passes 10, the interstitial wait gives up.
	 */
	int elapsedTicks = 0;

	// Interstitials
	InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		detect_connection = new ConnectionDetector(WelcomeActivity.this);
		// The connection check decides between the interstitial path and building the welcome page
		// at once.
		boolean ConDetector1 = detect_connection.isConnectingToInternet();
		
		if (ConDetector1){
		// The polling timer starts before the ad is requested, so the spinner and the ten-second
		// fallback are in place however the load ends.
		startTimer();

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		AdRequest adRequestInterstital = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		mInterstitialAd.loadAd(adRequestInterstital);

		// On this path the welcome layout is inflated only after the interstitial is closed. A
		// failed load does nothing here, and the timer fallback inflates the layout instead.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();

				
				setContentView(R.layout.welcome_activity);
				intializeWidgets();

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

			}

		});
		} else {
			// Offline there is no interstitial to wait for, so the page is built straight away.
			// CallingAds still runs, but its own connection check skips the request, so no ad
			// dialogs or grids appear.
			setContentView(R.layout.welcome_activity);
			intializeWidgets();
		}

	}

	// Timer
	private void startTimer() {
		// The two false arguments make the spinner non-indeterminate and non-cancelable, so the
		// user cannot dismiss it while the wait is running.
		dialog = ProgressDialog.show(WelcomeActivity.this, null,
				"please wait...", false, false);
		timer = new Timer();
		elapsedTicks = 0;
		handler = new Handler();
		// Fires every 1000 ms starting at once. Each tick is posted to the main thread through
		// handler, because showing the ad, dismissing the spinner and calling setContentView must
		// run on the UI thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						elapsedTicks++;
						// A loaded interstitial is shown and the timer stopped and cleared; the
						// page is then built by the listener's onAdClosed rather than here.
						if (mInterstitialAd.isLoaded()) {
							mInterstitialAd.show();
							if (timer != null) {
								timer.cancel();
								timer = null;
								dialog.dismiss();
							}

						}
						// Tick n runs about n-1 seconds after the start, so elapsedTicks first
						// exceeds 10 on the eleventh tick, roughly ten seconds in. The wait then
						// ends without an ad and the page is built here.
						if (elapsedTicks > 10) {
							if (timer != null) {
								timer.cancel();
							}
							timer = null;
							dialog.dismiss();
							
							// Intialize All the Widgets
							setContentView(R.layout.welcome_activity);
							intializeWidgets();
						}
					}
				});

			}
		}, 0, 1000);
	}

	// Intialize All the Widgets
	private void intializeWidgets() {

		// Intialize all the Widgets
		letsgo = (ImageView) findViewById(R.id.imageView1);
		// These views are used later by CallingAds and by onPostExecute, so this method must run
		// after setContentView and before CallingAds. show_ads and InAppgridView hold the in-page
		// exit-ad grid, which is made visible only when there are exit ads.
		show_ads = (RelativeLayout) findViewById(R.id.relative);
		InAppgridView = (GridView) findViewById(R.id.gridView1);

		// The layout's banner is loaded each time the page is built.
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// The app's own package name serves two uses: skipping ads that point at this app, and the
		// referrer value appended to store links.
		CurrentmPackageName = getApplicationContext().getPackageName();

		// Calling Ads
		CallingAds();

		// Lets Go OnClickListener
		letsgo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The letsgo image opens MainActivity, and this screen stays on the back stack.
				Intent i = new Intent(WelcomeActivity.this, MainActivity.class);
				startActivity(i);
			}
		});
		
		// First launch only: start the time service and report the install
		boolean firstRun = getPreferences(MODE_PRIVATE).getBoolean("shortcut",false);
		Editor edit=getPreferences(MODE_PRIVATE).edit();
		// The flag lives in this activity's private preferences and stays false until the first
		// run writes it. commit stores it before the service and the report thread start, so on
		// every later launch firstRun is true and this block is skipped.
		if (!firstRun) {
			edit.putBoolean("shortcut", true);
			edit.commit();

			// TimeService is started from here only on that first launch.
			startService(new Intent(this, TimeService.class));
			// The install report is sent from a separate thread so the request does not block the
			// UI thread.
			new Thread(new Runnable() {
				
				
				@Override
				public void run() {
					
					// the app's own id for this device, not the phone's hardware id
					String imei_no = Settings.Secure.getString(WelcomeActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);

					// The device's ANDROID_ID goes in the query string of the report. A
					// CustomException is only printed; because the flag was already committed, a
					// failed report is not attempted again on later launches.
					try {
						ConnectionUtil
								.getData("http://stats.example/saveappcount.php?name=sampleapp&imei="
										+ imei_no);
					} catch (CustomException e) {
						e.printStackTrace();
					}
				}
			}).start();

		}
		
	}

	/**
	 * Lists the installed packages, then POSTs to AdsApi.Api_server and decides in the response
	 * which startup and exit ads to show. When the stored config id equals the response's, the ads
	 * come from the local tables; otherwise the tables are rewritten from the response first. Ads
	 * that still need icons are handed to DownloadingImages.
	 */
	private void CallingAds() {

		context = WelcomeActivity.this;

		// Reusing the queues means a repeated call does not create more of them.
		if (queue == null) {
			queue = Volley.newRequestQueue(context);
			clicksQueue = Volley.newRequestQueue(context);
		}

		detect_connection = new ConnectionDetector(context);
		mDbHelper = new AdsDbHelper(context);

		// Applications Installed in Mobile
		packageManager = getPackageManager();
		// GET_META_DATA only shapes the query; just the package names are kept below.
		Apps_Installed_list = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

		// Array LIst for Installed Apps
		InstalledAppsList = new ArrayList<String>();

		saveId = new SaveConfigId();
		AdTable = new AdsTable();
		ads_saved = new SavedAds();

		for (ApplicationInfo packageInfo : Apps_Installed_list) {
			InstalledAppsList.add(packageInfo.packageName);
		}

		boolean connectDetect = detect_connection.isConnectingToInternet();
		// Without a connection no request is made, so no ad dialogs or grids are built and the
		// back key keeps its normal behaviour.
		if (connectDetect) {
			// POST with a null JSON body. The response must carry config_id and an adds object
			// holding startup and exit arrays.
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(
					com.android.volley.Request.Method.POST, AdsApi.Api_server,
					null, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {

							try {
								if (response != null) {

									// getString throws JSONException when config_id is absent.
									// That goes to the handler at the end, which clears the stored
									// config and tables.
									final String configId = response
											.getString("config_id");

									// Checking Config Id
									int Count = saveId.Count(context);
									// A count of zero means no config id has been stored yet,
									// which leads to the first-time path at the bottom of this
									// callback.
									if (Count != 0) {
										String DbConfigId = saveId
												.RetreiveConfig(context);

										if (configId != null) {
											// The server's id equals the stored one, so the ad
											// data comes from AdsTable and the saved-ads table and
											// the response's adds object is not parsed.
											if (DbConfigId.equals(configId)) {
												Log.d("test"," Db values to Fetch");

												
												// All parallel lists and grid lists are recreated
												// empty for this pass, so nothing from an earlier
												// call is mixed in.
												ads_saved = new SavedAds();
												AdTable = new AdsTable();

												AdType_List = new ArrayList<String>();

												DownloadType_List = new ArrayList<String>();

												Slno_List = new ArrayList<String>();
												AppName_List = new ArrayList<String>();
												AdIcon_List = new ArrayList<String>();
												Url_List = new ArrayList<String>();
												Package_List = new ArrayList<String>();
												exitAdList = new ArrayList<ExitBean>();
												InAppExitAdList = new ArrayList<ExitBean>();
												GridUrl = new ArrayList<String>();
												GridSlno = new ArrayList<String>();
												GridDownloadType = new ArrayList<String>();
												GridPackageName = new ArrayList<String>();
												GridAppName = new ArrayList<String>();

												// GotAds holds the ads already chosen for display,
												// with their bitmaps; totalAds holds every ad from
												// the last configuration, with icon URLs only.
												ArrayList<SavedAdsBean> GotAds = ads_saved
														.GetAllAds(context);
												final ArrayList<AdBean> totalAds = AdTable
														.GetAllAds(context);

												Log.i("test",
														"total ads size is "
																+ totalAds
																		.size());

												// Checking StartupAd whether it
												// belongs to Installed App or
												// not in saved Ads
												for (int i = 0; i < GotAds
														.size(); i++) {
													String type = GotAds.get(i)
															.getType();
													if (type.equals("startup")) {
														String SavedPackagaeName = GotAds
																.get(i)
																.getPackagename();

														if (InstalledAppsList
																.contains(SavedPackagaeName)) {

															// The saved startup ad points at an app that is now
															// installed, so DeleteStartAdTable is called with
															// the type startup, and erasestartupad sends the
															// code below to pick a replacement from totalAds
															// instead of showing the saved ad.
															ads_saved
																	.DeleteStartAdTable(
																			context,
																			"startup");
															erasestartupad = true;

														}
													}
												}
												// Checking ExitAd whether it
												// belongs to Installed App
												// Or Not in saved Ads
												for (int i = 0; i < GotAds
														.size(); i++) {
													String type = GotAds.get(i)
															.getType();
													if (type.equals("exit")) {
														String SavedPackagaeName = GotAds
																.get(i)
																.getPackagename();

														if (InstalledAppsList
																.contains(SavedPackagaeName)) {

															// Same for exit ads. With eraseexitad set,
															// exitAdList stays empty in this pass, so the grids
															// are built only after the replacement icons have
															// been downloaded.
															ads_saved
																	.DeleteExitAdTable(
																			context,
																			"exit");

															eraseexitad = true;
														}
													}
												}

												// Checking For StartupAd Alert
												if (erasestartupad) {

													// Takes the first stored startup ad that is neither
													// this app nor installed, queues it at index 0 of
													// the parallel lists and stops. If none qualifies,
													// startupexist stays false and no startup ad is
													// shown.
													if (totalAds.size() != 0) {
														for (int i = 0; i < totalAds
																.size(); i++) {
															String webAppPackage = totalAds
																	.get(i)
																	.getPackagename();
															// Checking whether
															// the
															// WebAdPackage is
															// Matching with
															// CurrentPackage
															// Or not
															boolean currentPkg = CurrentmPackageName
																	.equals(webAppPackage);
															// Checking whether
															// the
															// InstalledApps
															// contains the
															// WebAppPackage
															// Or not
															boolean InstalledPkg = InstalledAppsList
																	.contains(webAppPackage);

															// Ad type of the
															// stored web ad
															String cat = totalAds
																	.get(i)
																	.getAdtype();

															// The empty branch means skip: the row is this app,
															// an installed app, or not a startup row.
															if (currentPkg
																	|| InstalledPkg
																	|| !cat.equals("startup")) {
															} else {

																String startupappname = totalAds
																		.get(i)
																		.getAppname();

																String startupslno = totalAds
																		.get(i)
																		.getSlno();

																String startuppkgname = totalAds
																		.get(i)
																		.getPackagename();

																String startupgoogleplayurl = totalAds
																		.get(i)
																		.getGurl();

																String startupimageurl = totalAds
																		.get(i)
																		.getImageUrl();

																String downloadType = totalAds
																		.get(i)
																		.getDownloadType();

																String adtype = "startup";

																AdType_List.add(adtype);
																AppName_List.add(startupappname);
																DownloadType_List
																		.add(downloadType);
																Slno_List
																		.add(startupslno);
																Package_List
																		.add(startuppkgname);
																AdIcon_List
																		.add(startupimageurl);
																Url_List.add(startupgoogleplayurl);
																Log.e("test",
																		"How many times iterated");
																startupexist = true;
																break;

															}
														}
													}
												} else if (!erasestartupad) {

													// No saved startup row was removed, so the first
													// saved startup row that has an icon is shown as it
													// is, with no download.
													for (int i = 0; i < GotAds
															.size(); i++) {
														String Adtype = GotAds
																.get(i)
																.getType();
														// a startup ad whose icon could not be had is not shown
														if (Adtype
																.equals("startup") && GotAds.get(i).getAppIcon() != null) {

															startupIcon = GotAds
																	.get(i)
																	.getAppIcon();
															startupslno = GotAds
																	.get(i)
																	.getSlno();
															startupdownloadtype = GotAds
																	.get(i)
																	.getDownloadType();
															startupurl = GotAds
																	.get(i)
																	.getGoogleplayurl();
															startupapppname = GotAds
																	.get(i)
																	.getAppname();
															startuppkgname = GotAds
																	.get(i)
																	.getPackagename();

															// A square icon, for example 512x512, gets the alert
															// box with the icon. Any other shape, for example
															// 480x800, is treated as a banner and gets the
															// full-screen dialog.
															if (startupIcon
																	.getWidth() == startupIcon
																	.getHeight()) {
																showStartupAlert = true;
															} else {
																startupdialog = true;
															}

															Log.i("test",
																	"startupicon height and width is "
																			+ startupIcon
																					.getHeight()
																			+ " "
																			+ startupIcon
																					.getWidth());
															break;
														}
													}

													if (startupIcon != null) {
														if (startupdialog) {
															// Startup Alert
															// Dialog
															d = new Dialog(
																	context,
																	android.R.style.Theme_Black_NoTitleBar_Fullscreen);
															// requestFeature must be called before
															// setContentView, or the window throws.
															d.getWindow()
																	.requestFeature(
																			Window.FEATURE_NO_TITLE);
															// The dialog is not cancelable, so the back key does
															// not close it by itself; the key listener set below
															// handles back.
															d.setCancelable(false);
															d.setContentView(R.layout.startupad);
															d.getWindow()
																	.setBackgroundDrawableResource(
																			android.R.color.transparent);

															ImageView iv = (ImageView) d
																	.findViewById(R.id.imageView1);
															close = (ImageView) d
																	.findViewById(R.id.imageView2);

															// Set the Image
															iv.setImageBitmap(startupIcon);

															// Any touch on the banner starts the install. APK
															// ads are broadcast to DownloadReceiver, and store
															// ads open the link in a viewer. Returning false
															// leaves the touch unconsumed.
															iv.setOnTouchListener(new OnTouchListener() {

																@Override
																public boolean onTouch(
																		View v,
																		MotionEvent event) {


																	if (startupdownloadtype
																			.equals("APK")) {
																		Uri selectedUri = Uri
																				.parse(startupurl);
																		// receiver_path is the URL's last path segment; a
																		// link whose path ends in files/app.apk gives
																		// app.apk.
																		String receiverpath = selectedUri
																				.getLastPathSegment();


																		CallingClicks();

																				Intent i = new Intent(
																						WelcomeActivity.this,
																						DownloadReceiver.class);
																				i.putExtra(
																						"receiver_path",
																						receiverpath);
																				i.putExtra(
																						"url",
																						startupurl);
																				i.putExtra(
																						"appname",
																						startupapppname);
																				i.putExtra(
																						"apppkg",
																						startuppkgname);
																				sendBroadcast(i);


																	} else if (startupdownloadtype
																			.equals("GOOGLE PLAY")) {

																		// Adds a referrer pair naming this package, joined
																		// with an ampersand, so the stored link is expected
																		// to already have a query part.
																		startupurl = startupurl
																				+ "&"
																				+ "referrer="
																				+ CurrentmPackageName;
																		Intent browserIntent = new Intent(
																				Intent.ACTION_VIEW,
																				Uri.parse(startupurl));
																		startActivity(browserIntent);
																		CallingClicks();

																	}



																	return false;
																}

																// Posts the ad's slno as a form field to the click
																// endpoint. The dialog is dismissed on either reply
																// or error, so the banner closes once the click has
																// been counted or has failed.
																private void CallingClicks() {
																	StringRequest stringRequest = new StringRequest(
																			Request.Method.POST,
																			AdsApi.Api_server_clicks,
																			new Response.Listener<String>() {

																				@Override
																				public void onResponse(
																						String response) {
																					d.dismiss();

																				}
																			},
																			new Response.ErrorListener() {

																				@Override
																				public void onErrorResponse(
																						VolleyError error) {
																					d.dismiss();
																				}
																			}) {

																		@Override
																		protected Map<String, String> getParams()
																				throws com.android.volley.AuthFailureError {
																			Map<String, String> params = new HashMap<String, String>();

																			params.put(
																					"slno",
																					startupslno);

																			return params;
																		}
																	};
																	clicksQueue
																			.add(stringRequest);
																}
															});
															// Close Button
															close.setOnClickListener(new OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	d.dismiss();

																}
															});

															// Returns true for every key, so all keys are
															// consumed. Back waits 300 ms on the UI thread and
															// then dismisses the dialog.
															d.setOnKeyListener(new DialogInterface.OnKeyListener() {

																@Override
																public boolean onKey(
																		DialogInterface dialog,
																		int keyCode,
																		KeyEvent event) {
																	// Handle
																	// the
																	// input
																	if (keyCode == KeyEvent.KEYCODE_BACK) {

																		try {
																			Thread.sleep(300);
																			d.dismiss();
																		} catch (InterruptedException e) {
																			e.printStackTrace();
																		}
																	}
																	return true;
																}
															});

														} else if (showStartupAlert) {
															// Startup Alert
															// Box
															runOnUiThread(new Runnable() {

																@Override
																public void run() {
																	// The alert is skipped when the activity is already
																	// finishing, because showing a dialog on a closing
																	// window fails.
																	boolean isFinishing = isFinishing();
																	if (!isFinishing) {

																			alert1 = new AlertDialog.Builder(
																					WelcomeActivity.this)
																					.setTitle(
																							startupapppname)
																					.setMessage(
																							"Install and Enjoy the Best app which is top Rated")

																					.setPositiveButton(
																							"Install",
																							new DialogInterface.OnClickListener() {
																								public void onClick(
																										DialogInterface dialog,
																										int which) {

																									try {

																										// The same two download types as the banner; any
																										// other type only closes the alert.
																										if (startupdownloadtype
																												.equals("GOOGLE PLAY")) {
																											startupurl = startupurl
																													+ "&"
																													+ "referrer="
																													+ CurrentmPackageName;
																											Intent browserIntent = new Intent(
																													Intent.ACTION_VIEW,
																													Uri.parse(startupurl));
																											startActivity(browserIntent);

																											CallingAlertClicks();

																										} else if (startupdownloadtype
																												.equals("APK")) {

																											Uri selectedUri = Uri
																													.parse(startupurl);
																											String receiverpath = selectedUri
																													.getLastPathSegment();

																											CallingAlertClicks();

																											Intent i = new Intent(
																													WelcomeActivity.this,
																													DownloadReceiver.class);
																											i.putExtra(
																													"receiver_path",
																													receiverpath);
																											i.putExtra(
																													"url",
																													startupurl);
																											i.putExtra(
																													"appname",
																													startupapppname);
																											i.putExtra(
																													"apppkg",
																													startuppkgname);
																											sendBroadcast(i);

																										}
																									} catch (Exception e) {

																										e.printStackTrace();
																									}


																									// Here dialog is the callback's own interface, that
																									// is the alert, which is closed whether or not the
																									// install step threw.
																									dialog.dismiss();
																								}

																								
																								// Posts startupslno to the click endpoint and
																								// dismisses alert1 when the reply or the error
																								// arrives.
																								private void CallingAlertClicks() {
																									StringRequest stringRequest = new StringRequest(Method.POST,
																											AdsApi.Api_server_clicks, new Listener<String>() {

																												@Override
																												public void onResponse(String response) {
																													alert1.dismiss();


																												}
																											}, new ErrorListener() {

																												@Override
																												public void onErrorResponse(VolleyError error) {
																													
																													alert1.dismiss();
																												
																												}
																											}){

																										
																										@Override
																										protected Map<String, String> getParams() throws AuthFailureError {
																											Map<String, String> params = new HashMap<String,String>();
																											
																											params.put("slno", startupslno);
																											
																											
																											return params;
																										}
																									};
																									
																									clicksQueue.add(stringRequest);
																								}

																							})

																					.setNegativeButton(
																							"Close",
																							new DialogInterface.OnClickListener() {
																								public void onClick(
																										DialogInterface dialog,
																										int which) {
																									dialog.dismiss();

																								}
																							})
																					.setIcon(
																							new BitmapDrawable(
																									getResources(),
																									startupIcon))
																					.show();

																	}
																}
															});

														}
													}

												}

												// The banner dialog built above is shown here, after
												// both startup branches have run.
												if (startupdialog) {
													// Show StartUp Alert
													// Dialog
													d.show();
													close.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															d.dismiss();
														}
													});
												}

												// Getting Exit Ad Alert From
												// Saved Ads For Grid
												if (eraseexitad) {

													// Replacement exit ads are queued after any startup
													// candidate. The size check keeps the parallel lists
													// to at most 10 entries when there is a startup ad
													// and 9 without one.
													if (totalAds.size() != 0) {
														for (int i = 0; i < totalAds
																.size(); i++) {
															String webAppPackage = totalAds
																	.get(i)
																	.getPackagename();
															boolean currentPkg = CurrentmPackageName
																	.equals(webAppPackage);
															boolean InstalledPkg = InstalledAppsList
																	.contains(webAppPackage);
															String cat = totalAds
																	.get(i)
																	.getAdtype();

															if (currentPkg
																	|| InstalledPkg
																	|| !cat.equals("exit")) {
															} else {


																String exitappname = totalAds
																		.get(i)
																		.getAppname();
																String exitslno = totalAds
																		.get(i)
																		.getSlno();
																String exitpkgname = totalAds
																		.get(i)
																		.getPackagename();
																String exitgoogleplayurl = totalAds
																		.get(i)
																		.getGurl();
																String exitimageurl = totalAds
																		.get(i)
																		.getImageUrl();
																String downloadType = totalAds
																		.get(i)
																		.getDownloadType();

																String adtype = "exit";

																AdType_List.add(adtype);
																AppName_List.add(exitappname);
																DownloadType_List
																		.add(downloadType);
																Slno_List.add(exitslno);
																Package_List
																		.add(exitpkgname);
																AdIcon_List
																		.add(exitimageurl);
																Url_List.add(exitgoogleplayurl);

																
																// Worked example: with a startup ad at index 0, each
																// exit ad raises the size to 2, 3 and on up to 10;
																// at 10 the loop stops with nine exit ads queued.
																// The ad that reaches the limit stays in the lists,
																// and exitupexist was already set by the earlier
																// ones.
																if (startupexist) {
																	
																	int size = AdIcon_List.size();
																	if (size == 10) {
																		break;
																	} else {
																		exitupexist = true;
																	}
																	
																} else if (!startupexist) {
																
																	int size = AdIcon_List.size();
																	if (size == 9) {
																		break;
																	} else {
																		exitupexist = true;
																	}
																}

															}

														}
													}
													
													
												} else if (!eraseexitad) {

													// Getting Adtype from Saved
													// Database
													for (int i = 0; i < GotAds
															.size(); i++) {
														// Saved exit rows already hold their bitmaps, so
														// they go straight into the grid lists and ExitBeans
														// without a download.
														String Adtype = GotAds
																.get(i)
																.getType();
														if (Adtype
																.equals("exit")) {

															String pname = GotAds
																	.get(i)
																	.getPackagename();
															String nameapp = GotAds
																	.get(i)
																	.getAppname();
															String googleurl = GotAds
																	.get(i)
																	.getGoogleplayurl();
															String slno = GotAds
																	.get(i)
																	.getSlno();
															Bitmap appIcon = GotAds
																	.get(i)
																	.getAppIcon();

															String downloadType = GotAds
																	.get(i)
																	.getDownloadType();

															
															GridSlno.add(slno);
															GridAppName
																	.add(nameapp);
															GridPackageName
																	.add(pname);
															GridUrl.add(googleurl);
															GridDownloadType
																	.add(downloadType);

															exitBean = new ExitBean(
																	appIcon,
																	slno,
																	pname,
																	nameapp,
																	googleurl, downloadType);
															InAppExitAdList.add(exitBean);

															exitAdList
																	.add(exitBean);

														}
													}

												}

												// Builds the exit dialog only when saved exit ads
												// were loaded directly; after a download,
												// onPostExecute builds its own.
												if (exitAdList.size() != 0) {
													exitAd = new Dialog(context);

													exitAd.getWindow()
															.requestFeature(
																	Window.FEATURE_NO_TITLE);
													exitAd.setCancelable(false);
													exitAd.setContentView(R.layout.exitad);
													exitAd.getWindow()
															.setBackgroundDrawableResource(
																	android.R.color.transparent);

													GridView grid = (GridView) exitAd
															.findViewById(R.id.gridView1);

													Button moreApps = (Button) exitAd
															.findViewById(R.id.button1);
													Button exit = (Button) exitAd
															.findViewById(R.id.button2);
													TextView view = (TextView) exitAd
															.findViewById(R.id.textView1);

													if (exitAdList.size() != 0) {

														GridAdapter adapter = new GridAdapter(
																context,
																R.layout.single_grid,
																exitAdList);
														grid.setAdapter(adapter);
														exitupdialog = true;
														// More apps only hides the dialog, keeping it for
														// the next back press.
														moreApps.setOnClickListener(new OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																exitAd.hide();
															}
														});

														// Exit dismisses the dialog, starts the home screen
														// and finishes this activity.
														exit.setOnClickListener(new OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																exitAd.dismiss();
																Intent i = new Intent();
																i.setAction(Intent.ACTION_MAIN);
																i.addCategory(Intent.CATEGORY_HOME);
																context.startActivity(i);
																finish();
															}
														});

														// Grid Adapter
														grid.setOnItemClickListener(new OnItemClickListener() {

															@Override
															public void onItemClick(
																	AdapterView<?> parent,
																	View view,
																	int position,
																	long id) {

																// position comes from the GridAdapter over
																// exitAdList, whose order matches the Grid lists, so
																// the same index finds this ad's type, slno and URL.
																String getDownloadType = GridDownloadType
																		.get(position);
																if (getDownloadType
																		.equals("GOOGLE PLAY")) {
																	selectedgridslno = GridSlno
																			.get(position);
																	selectedgridurl = GridUrl
																			.get(position);

																	// selectedgridslno is a field that getParams reads
																	// later, so it must be set before CallingGridClicks
																	// queues the request.
																	selectedgridurl = selectedgridurl
																			+ "&"
																			+ "referrer="
																			+ CurrentmPackageName;

																	exitAd.dismiss();
																	CallingGridClicks();
																	Intent i = new Intent(
																			Intent.ACTION_VIEW,
																			Uri.parse(selectedgridurl));
																	startActivity(i);
																} else if (getDownloadType
																		.equals("APK")) {

																	selectedgridslno = GridSlno
																			.get(position);
																	selectedgridurl = GridUrl
																			.get(position);
																	selectedgridappname = GridAppName
																			.get(position);
																	selectedgridpkgname = GridPackageName
																			.get(position);

																	Uri selectedUri = Uri
																			.parse(selectedgridurl);
																	String receiverpath = selectedUri
																			.getLastPathSegment();
																	Log.d("test",
																			"Receiver Path is "
																					+ receiverpath);

																	exitAd.dismiss();
																	CallingGridClicks();
																	Intent i = new Intent(
																			WelcomeActivity.this,
																			DownloadReceiver.class);
																	i.putExtra(
																			"receiver_path",
																			receiverpath);
																	i.putExtra(
																			"url",
																			selectedgridurl);
																	i.putExtra(
																			"appname",
																			selectedgridappname);
																	i.putExtra(
																			"apppkg",
																			selectedgridpkgname);
																	sendBroadcast(i);

																	

																}

															}

															// Counts a grid click by posting selectedgridslno to
															// the click endpoint; the exit dialog is dismissed
															// on reply or on error.
															private void CallingGridClicks() {

																Log.i("test",
																		"Calling Grid Clicks");

																StringRequest stringRequest = new StringRequest(
																		Request.Method.POST,
																		AdsApi.Api_server_clicks,
																		new Listener<String>() {

																			@Override
																			public void onResponse(
																					String response) {

																				Log.d("test",
																						"the response is "
																								+ response);
																				exitAd.dismiss();

																			}
																		},
																		new ErrorListener() {

																			@Override
																			public void onErrorResponse(
																					VolleyError error) {

																				Log.d("test",
																						"the error is "
																								+ error);
																				exitAd.dismiss();
																			}
																		}) {

																	// Volley asks for these params when it encodes the
																	// POST body on its own thread after queuing, so the
																	// field's value at send time is what gets posted.
																	protected java.util.Map<String, String> getParams()
																			throws com.android.volley.AuthFailureError {

																		java.util.Map<String, String> params = new HashMap<String, String>();

																		Log.d("test",
																				"slno of grid is "
																						+ selectedgridslno);
																		params.put(
																				"slno",
																				selectedgridslno);

																		return params;
																	};
																};
																clicksQueue
																		.add(stringRequest);

															}

														});

													}
												}

												// The same saved exit ads also fill the grid on the
												// welcome page, which is made visible here.
												if (InAppExitAdList.size() != 0) {


													show_ads.setVisibility(View.VISIBLE);

													InAppSingleGridAdapter adapter = new InAppSingleGridAdapter(
															context,
															R.layout.inapp_single_grid,
															InAppExitAdList);
													InAppgridView
															.setAdapter(adapter);

													InAppgridView
															.setOnItemClickListener(new OnItemClickListener() {

																@Override
																public void onItemClick(
																		AdapterView<?> parent,
																		View view,
																		int position,
																		long id) {

																	// Uses the same Grid lists as the dialog grid, since
																	// both adapters received the same ExitBeans in the
																	// same order.
																	String getDownloadType = GridDownloadType
																			.get(position);
																	if (getDownloadType
																			.equals("GOOGLE PLAY")) {
																		selectedgridslno = GridSlno
																				.get(position);
																		selectedgridurl = GridUrl
																				.get(position);

																		selectedgridurl = selectedgridurl
																				+ "&"
																				+ "referrer="
																				+ CurrentmPackageName;

																		exitAd.dismiss();
																		CallingInAppGridClicks();
																		Intent i = new Intent(
																				Intent.ACTION_VIEW,
																				Uri.parse(selectedgridurl));
																		startActivity(i);
																	} else if (getDownloadType
																			.equals("APK")) {

																		selectedgridslno = GridSlno
																				.get(position);
																		selectedgridurl = GridUrl
																				.get(position);
																		selectedgridappname = GridAppName
																				.get(position);
																		selectedgridpkgname = GridPackageName
																				.get(position);

																		Uri selectedUri = Uri
																				.parse(selectedgridurl);
																		String receiverpath = selectedUri
																				.getLastPathSegment();
																		Log.d("test",
																				"Receiver Path is "
																						+ receiverpath);

																		exitAd.dismiss();
																		CallingInAppGridClicks();
																		Intent i = new Intent(
																				WelcomeActivity.this,
																				DownloadReceiver.class);
																		i.putExtra(
																				"receiver_path",
																				receiverpath);
																		i.putExtra(
																				"url",
																				selectedgridurl);
																		i.putExtra(
																				"appname",
																				selectedgridappname);
																		i.putExtra(
																				"apppkg",
																				selectedgridpkgname);
																		sendBroadcast(i);

																		
																	}

																}

																private void CallingInAppGridClicks() {
																	Log.i("test",
																			"Calling In App Grid Clicks");

																	StringRequest stringRequest = new StringRequest(
																			Request.Method.POST,
																			AdsApi.Api_server_clicks,
																			new Listener<String>() {

																				@Override
																				public void onResponse(
																						String response) {

																					Log.d("test",
																							"the response is "
																									+ response);
																					exitAd.dismiss();

																				}
																			},
																			new ErrorListener() {

																				@Override
																				public void onErrorResponse(
																						VolleyError error) {

																					Log.d("test",
																							"the error is "
																									+ error);
																					exitAd.dismiss();
																				}
																			}) {

																		protected java.util.Map<String, String> getParams()
																				throws com.android.volley.AuthFailureError {

																			java.util.Map<String, String> params = new HashMap<String, String>();

																			Log.d("test",
																					"slno of grid is "
																							+ selectedgridslno);
																			params.put(
																					"slno",
																					selectedgridslno);

																			return params;
																		};
																	};
																	clicksQueue
																			.add(stringRequest);

																}
															});

												}

												// The three branches together start the icon
												// download whenever at least one candidate was
												// queued. When neither flag is set, nothing more
												// happens.
												if (startupexist
														&& exitupexist) {

													
													Log.e("test",
															"To download db cmg in download Images");
													DownloadingImages();

												} else if (!startupexist
														&& exitupexist) {

													Log.e("test",
															"To download db cmg in download Images");
													DownloadingImages();

												} else if (startupexist
														&& !exitupexist) {

													Log.e("test",
															"To download db cmg in download Images");
													DownloadingImages();

												}

											} else {

												// Refresh DbHelper
												saveId.deleteConfig(context);
												saveId.insertConfig(configId,
														context);
												AdTable.deleteAllRecords(context);
												ads_saved
														.deleteAllRecords(context);

												AdType_List = new ArrayList<String>();

												DownloadType_List = new ArrayList<String>();

												Slno_List = new ArrayList<String>();
												AppName_List = new ArrayList<String>();
												AdIcon_List = new ArrayList<String>();
												Url_List = new ArrayList<String>();
												Package_List = new ArrayList<String>();

												StoreAllAds = new ArrayList<AdBean>();

												saveId.insertConfig(configId,
														context);

												// Each entry's package, slno, appname, gurl, addicon
												// and dtype keys are read. A missing key or array
												// throws JSONException, which goes to the handler
												// that clears the stores.
												JSONObject jobj = response
														.getJSONObject("adds");

												// Startup Object
												JSONArray startuparray = jobj
														.getJSONArray("startup");

												// Exit Object
												JSONArray exitarray = jobj
														.getJSONArray("exit");

												// Startup rows are inserted before exit rows, so
												// StoreAllAds and AdsTable keep that order.
												if (startuparray.length() != 0) {
													for (int i = 0; i < startuparray
															.length(); i++) {
														String packagename = startuparray
																.getJSONObject(i)
																.getString(
																		"package");
														String slno = startuparray
																.getJSONObject(i)
																.getString(
																		"slno");
														String appname = startuparray
																.getJSONObject(i)
																.getString(
																		"appname");
														String googleplayurl = startuparray
																.getJSONObject(i)
																.getString(
																		"gurl");
														String imageurl = startuparray
																.getJSONObject(i)
																.getString(
																		"addicon");

														String downloadType = startuparray
																.getJSONObject(i)
																.getString(
																		"dtype");
														String adtype = "startup";

														ads_bean = new AdBean(
																slno,
																appname,
																googleplayurl,
																imageurl,
																packagename,
																adtype,
																downloadType);
														StoreAllAds
																.add(ads_bean);

														// Every parsed ad is stored, installed or not;
														// filtering happens only when choosing what to show.
														AdTable.Insert(context,
																ads_bean);
														

													}
												}

												if (exitarray.length() != 0) {

													for (int i = 0; i < exitarray
															.length(); i++) {
														String packagename = exitarray
																.getJSONObject(i)
																.getString(
																		"package");
														String slno = exitarray
																.getJSONObject(i)
																.getString(
																		"slno");
														String appname = exitarray
																.getJSONObject(i)
																.getString(
																		"appname");
														String googleplayurl = exitarray
																.getJSONObject(i)
																.getString(
																		"gurl");
														String imageurl = exitarray
																.getJSONObject(i)
																.getString(
																		"addicon");

														String downloadType = exitarray
																.getJSONObject(i)
																.getString(
																		"dtype");

														String adtype = "exit";

														ads_bean = new AdBean(
																slno,
																appname,
																googleplayurl,
																imageurl,
																packagename,
																adtype,
																downloadType);

														StoreAllAds
																.add(ads_bean);
														AdTable.Insert(context,
																ads_bean);

													}
												}

												// Checking For StartupAd Alert
												if (StoreAllAds.size() != 0) {

													// Picks at most one startup ad, the first eligible
													// one, and queues it at index 0.
													for (int i = 0; i < StoreAllAds
															.size(); i++) {
														String webAppPackage = StoreAllAds
																.get(i)
																.getPackagename();
														boolean currentPkg = CurrentmPackageName
																.equals(webAppPackage);
														boolean InstalledPkg = InstalledAppsList
																.contains(webAppPackage);

														String cat = StoreAllAds
																.get(i)
																.getAdtype();

														if (currentPkg
																|| InstalledPkg
																|| !cat.equals("startup")) {
														} else {

															String startupappname = StoreAllAds
																	.get(i)
																	.getAppname();
															String startupslno = StoreAllAds
																	.get(i)
																	.getSlno();

															String startuppkgname = StoreAllAds
																	.get(i)
																	.getPackagename();

															String startupgoogleplayurl = StoreAllAds
																	.get(i)
																	.getGurl();
															String startupimageurl = StoreAllAds
																	.get(i)
																	.getImageUrl();

															String downloadType = StoreAllAds
																	.get(i)
																	.getDownloadType();

															String adtype = "startup";

															AdType_List
																	.add(adtype);
															AppName_List
																	.add(startupappname);

															DownloadType_List
																	.add(downloadType);

															Slno_List
																	.add(startupslno);
															Package_List
																	.add(startuppkgname);
															AdIcon_List
																	.add(startupimageurl);

															Url_List.add(startupgoogleplayurl);

															startupexist = true;

															break;

														}

													}

													// Exit selection stops once the lists reach 10
													// entries. With a startup ad the sizes run 2 to 10,
													// giving nine exit ads; without one they run 1 to
													// 10, giving ten.
													for (int i = 0; i < StoreAllAds
															.size(); i++) {
														String webAppPackage = StoreAllAds
																.get(i)
																.getPackagename();
														boolean currentPkg = CurrentmPackageName
																.equals(webAppPackage);
														boolean InstalledPkg = InstalledAppsList
																.contains(webAppPackage);

														String cat = StoreAllAds
																.get(i)
																.getAdtype();

														if (currentPkg
																|| InstalledPkg
																|| !cat.equals("exit")) {
														} else {

															String exitappname = StoreAllAds
																	.get(i)
																	.getAppname();
															String exitslno = StoreAllAds
																	.get(i)
																	.getSlno();
															String exitpkgname = StoreAllAds
																	.get(i)
																	.getPackagename();
															String exitgoogleplayurl = StoreAllAds
																	.get(i)
																	.getGurl();
															String exitimageurl = StoreAllAds
																	.get(i)
																	.getImageUrl();

															String downloadType = StoreAllAds
																	.get(i)
																	.getDownloadType();

															String adtype = "exit";

															AdType_List
																	.add(adtype);
															AppName_List
																	.add(exitappname);
															DownloadType_List
																	.add(downloadType);
															Slno_List
																	.add(exitslno);
															Package_List
																	.add(exitpkgname);
															AdIcon_List
																	.add(exitimageurl);
															Url_List.add(exitgoogleplayurl);

															int size = AdIcon_List
																	.size();
															if (size == 10) {
																break;
															} else {
																exitupexist = true;
															}
														}

													}
												}

											
												if (startupexist
														&& exitupexist) {

												

													DownloadingImages();

												} else if (!startupexist
														&& exitupexist) {

												

													DownloadingImages();

												} else if (startupexist
														&& !exitupexist) {

												

													DownloadingImages();

												}

											}
										}

									} else {

										
										// No id has been stored yet, so the response is parsed and
										// stored as in the changed-id path, but with nothing to
										// delete first.
										if (configId != null) {

											AdType_List = new ArrayList<String>();

											DownloadType_List = new ArrayList<String>();

											Slno_List = new ArrayList<String>();
											AppName_List = new ArrayList<String>();
											AdIcon_List = new ArrayList<String>();
											Url_List = new ArrayList<String>();
											Package_List = new ArrayList<String>();

											StoreAllAds = new ArrayList<AdBean>();

											saveId.insertConfig(configId,
													context);

											JSONObject jobj = response
													.getJSONObject("adds");

											// Startup Object
											JSONArray startuparray = jobj
													.getJSONArray("startup");

											// Exit Object
											JSONArray exitarray = jobj
													.getJSONArray("exit");

											if (startuparray.length() != 0) {
												for (int i = 0; i < startuparray
														.length(); i++) {
													String packagename = startuparray
															.getJSONObject(i)
															.getString(
																	"package");
													String slno = startuparray
															.getJSONObject(i)
															.getString("slno");
													String appname = startuparray
															.getJSONObject(i)
															.getString(
																	"appname");
													String googleplayurl = startuparray
															.getJSONObject(i)
															.getString("gurl");
													String imageurl = startuparray
															.getJSONObject(i)
															.getString(
																	"addicon");

													String downloadType = startuparray
															.getJSONObject(i)
															.getString("dtype");

													String adtype = "startup";

													ads_bean = new AdBean(slno,
															appname,
															googleplayurl,
															imageurl,
															packagename,
															adtype,
															downloadType);
													StoreAllAds.add(ads_bean);

													AdTable.Insert(context,
															ads_bean);

												}
											}

											// If Exit Length is not equal to 0
											if (exitarray.length() != 0) {

												for (int i = 0; i < exitarray
														.length(); i++) {
													String packagename = exitarray
															.getJSONObject(i)
															.getString(
																	"package");
													String slno = exitarray
															.getJSONObject(i)
															.getString("slno");
													String appname = exitarray
															.getJSONObject(i)
															.getString(
																	"appname");
													String googleplayurl = exitarray
															.getJSONObject(i)
															.getString("gurl");
													String imageurl = exitarray
															.getJSONObject(i)
															.getString(
																	"addicon");

													String downloadType = exitarray
															.getJSONObject(i)
															.getString("dtype");

													String adtype = "exit";

													ads_bean = new AdBean(slno,
															appname,
															googleplayurl,
															imageurl,
															packagename,
															adtype,
															downloadType);

													StoreAllAds.add(ads_bean);

													AdTable.Insert(context,
															ads_bean);

												}
											}

											// Checking For StartupAd Alert
											if (StoreAllAds.size() != 0) {

												for (int i = 0; i < StoreAllAds
														.size(); i++) {

													String webAppPackage = StoreAllAds
															.get(i)
															.getPackagename();

													boolean currentPkg = CurrentmPackageName
															.equals(webAppPackage);
													boolean InstalledPkg = InstalledAppsList
															.contains(webAppPackage);

													String cat = StoreAllAds
															.get(i).getAdtype();

													// continue skips rows that don't qualify, so the
													// break below is reached only after one startup ad
													// has been queued.
													if (currentPkg
															|| InstalledPkg
															|| !cat.equals("startup")) {
														continue;
													} else {

														String startupappname = StoreAllAds
																.get(i)
																.getAppname();
														String startupslno = StoreAllAds
																.get(i)
																.getSlno();

														String startuppkgname = StoreAllAds
																.get(i)
																.getPackagename();
														String startupgoogleplayurl = StoreAllAds
																.get(i)
																.getGurl();
														String startupimageurl = StoreAllAds
																.get(i)
																.getImageUrl();

														String downloadType = StoreAllAds
																.get(i)
																.getDownloadType();

														String adtype = "startup";

														AdType_List
																.add(adtype);
														AppName_List
																.add(startupappname);
														DownloadType_List
																.add(downloadType);

														Slno_List
																.add(startupslno);

														Package_List
																.add(startuppkgname);

														AdIcon_List
																.add(startupimageurl);

														Url_List.add(startupgoogleplayurl);
														startupexist = true;
													}

													break;

												}

												for (int i = 0; i < StoreAllAds
														.size(); i++) {
													String webAppPackage = StoreAllAds
															.get(i)
															.getPackagename();
													boolean currentPkg = CurrentmPackageName
															.equals(webAppPackage);
													boolean InstalledPkg = InstalledAppsList
															.contains(webAppPackage);

													String cat = StoreAllAds
															.get(i).getAdtype();

													if (currentPkg
															|| InstalledPkg
															|| !cat.equals("exit")) {
													} else {

														String exitappname = StoreAllAds
																.get(i)
																.getAppname();
														String exitslno = StoreAllAds
																.get(i)
																.getSlno();
														String exitpkgname = StoreAllAds
																.get(i)
																.getPackagename();
														String exitgoogleplayurl = StoreAllAds
																.get(i)
																.getGurl();
														String exitimageurl = StoreAllAds
																.get(i)
																.getImageUrl();

														String downloadType = StoreAllAds
																.get(i)
																.getDownloadType();

														String adtype = "exit";

														AdType_List
																.add(adtype);
														AppName_List
																.add(exitappname);

														DownloadType_List
																.add(downloadType);

														Slno_List.add(exitslno);
														Package_List
																.add(exitpkgname);

														AdIcon_List
																.add(exitimageurl);
														Url_List.add(exitgoogleplayurl);

														int size = AdIcon_List
																.size();
														// Same cap of 10 entries as in the changed-id path:
														// nine exit ads with a startup ad, ten without.
														if (size == 10) {
															break;
														} else {
															exitupexist = true;
														}
													}

												}
											}

											

											// If Startup and exit Both are there
											if (startupexist && exitupexist) {

												

												DownloadingImages();

											}

											// If only Exit is there
											else if (!startupexist
													&& exitupexist) {

											
												DownloadingImages();
											}

											// If only Startup is there
											else if (startupexist
													&& !exitupexist) {

												DownloadingImages();

											}

										}

									}

								}

							} catch (JSONException e) {
								e.printStackTrace();
								// keep no config id for ads stored only in part, so the next start fetches them again
								saveId.deleteConfig(context);
								AdTable.deleteAllRecords(context);
								ads_saved.deleteAllRecords(context);
							}

						}
					}, new Response.ErrorListener() {

						// Network errors are ignored, so nothing is stored and no ad dialog or
						// grid is built.
						@Override
						public void onErrorResponse(VolleyError error) {

							
						}
					});

			queue.add(jsonObjReq);
		} 

	}

	/**
	 * Downloads the icons named in AdIcon_List in the background. The parallel lists must not
	 * change until onPostExecute has read them.
	 */
	protected void DownloadingImages() {
		new DownloadImagesAsyncTask(AdIcon_List).execute();

	}

	/**
	 * Downloads the chosen icons off the UI thread, saves each ad with its bitmap, then rebuilds
	 * the startup and exit views from everything in the saved-ads table.
	 */
	class DownloadImagesAsyncTask extends
			AsyncTask<Void, Void, ArrayList<Bitmap>> {
		downloadImage imageDownlaod;
		ArrayList<String> adIcon_List;

		public DownloadImagesAsyncTask(ArrayList<String> adIcon_List) {
			imageDownlaod = new downloadImage();
			this.adIcon_List = adIcon_List;
		}

		/**
		 * Each URL becomes one bitmap in the same order, so result index i matches AppName_List
		 * index i. The list is also kept in AdsImages.
		 */
		@Override
		protected ArrayList<Bitmap> doInBackground(Void... params) {
			AdsImages = new ArrayList<Bitmap>();

			for (int i = 0; i < adIcon_List.size(); i++) {
				Bitmap bmp = imageDownlaod.downloadingImage(adIcon_List.get(i));
				AdsImages.add(bmp);
			}

			return AdsImages;
		}

		@Override
		protected void onPostExecute(ArrayList<Bitmap> result) {
			super.onPostExecute(result);

			// Recreated so the grids show only what the saved table holds after the inserts below.
			exitAdList = new ArrayList<ExitBean>();
			InAppExitAdList = new ArrayList<ExitBean>();
			GridUrl = new ArrayList<String>();
			GridSlno = new ArrayList<String>();
			GridAppName = new ArrayList<String>();
			GridPackageName = new ArrayList<String>();
			GridDownloadType = new ArrayList<String>();

			
			// Stores each downloaded ad with its bitmap. result has one entry per AdIcon_List
			// entry, so every parallel list is read at the same index.
			for (int i = 0; i < result.size(); i++) {

				String appname = AppName_List.get(i);
				String slno = Slno_List.get(i);
				String googleplayurl = Url_List.get(i);
				String pkgname = Package_List.get(i);
				String Adtype = AdType_List.get(i);
				Bitmap AdIcon = result.get(i);
				String DownloadType = DownloadType_List.get(i);

				saved_bean = new SavedAdsBean(appname, googleplayurl, slno,
						pkgname, Adtype, AdIcon, DownloadType);
				ads_saved.Insert(context, saved_bean);

			}

			// d1 is built even when there is no startup ad; in that case it is dismissed at the
			// end without being shown.
			d1 = new Dialog(context,
					android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			d1.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			d1.setCancelable(false);
			d1.setContentView(R.layout.startupad);
			d1.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			ImageView iv = (ImageView) d1.findViewById(R.id.imageView1);
			ImageView close = (ImageView) d1.findViewById(R.id.imageView2);

			
			exitAd = new Dialog(context);

			exitAd.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			exitAd.setCancelable(false);
			exitAd.setContentView(R.layout.exitad);
			exitAd.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			GridView grid = (GridView) exitAd.findViewById(R.id.gridView1);

			Button moreApps = (Button) exitAd.findViewById(R.id.button1);
			Button exit = (Button) exitAd.findViewById(R.id.button2);
			TextView view = (TextView) exitAd.findViewById(R.id.textView1);

			// Reads back every saved row, including rows kept from earlier runs, not only those
			// inserted just above.
			ArrayList<SavedAdsBean> getAds = ads_saved
					.GetAllAds(WelcomeActivity.this);

			// This loop has no break, so when several saved startup rows have icons, the fields
			// keep the values of the last one.
			for (int k = 0; k < getAds.size(); k++) {
				String AdType = getAds.get(k).getType();
				// a startup ad whose icon could not be had is not shown
				if (AdType.equals("startup") && getAds.get(k).getAppIcon() != null) {

					startupIcon = getAds.get(k).getAppIcon();
					startupurl = getAds.get(k).getGoogleplayurl();
					startupslno = getAds.get(k).getSlno();
					startupdownloadtype = getAds.get(k).getDownloadType();
					startupapppname = getAds.get(k).getAppname();
					startuppkgname = getAds.get(k).getPackagename();

					if (startupIcon.getWidth() == startupIcon.getHeight()) {
						showStartupAlert = true;
					} else {
						startupdialog = true;
					}
					Log.i("test", "startup Icon Height and width is "
							+ startupIcon.getWidth() + "  "+ startupIcon.getHeight());
				}
			}

			// Each saved exit row becomes one ExitBean plus one entry in every Grid list, in table
			// order, which keeps grid positions and list indexes aligned.
			for (int i = 0; i < getAds.size(); i++) {
				String AdType = getAds.get(i).getType();

				if (AdType.equals("exit")) {

					String packagename = getAds.get(i).getPackagename();
					Bitmap ExitAdIcon = getAds.get(i).getAppIcon();
					String url = getAds.get(i).getGoogleplayurl();
					String slno = getAds.get(i).getSlno();
					String appname = getAds.get(i).getAppname();
					String downloadType = getAds.get(i).getDownloadType();

					GridSlno.add(slno);
					GridAppName.add(appname);
					GridPackageName.add(packagename);
					GridUrl.add(url);
					GridDownloadType.add(downloadType);

					exitBean = new ExitBean(ExitAdIcon, slno, packagename,
							appname, url, downloadType);

					exitAdList.add(exitBean);
					InAppExitAdList.add(exitBean);
				}
			}
			if (exitAdList.size() != 0) {
				GridAdapter adapter = new GridAdapter(context,
						R.layout.single_grid, exitAdList);
				grid.setAdapter(adapter);
				// From here on, the back key shows this exit dialog instead of leaving.
				exitupdialog = true;
				moreApps.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						exitAd.hide();
					}
				});

				exit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						exitAd.dismiss();
						Intent i = new Intent();
						i.setAction(Intent.ACTION_MAIN);
						i.addCategory(Intent.CATEGORY_HOME);
						context.startActivity(i);
						finish();

					}
				});

				grid.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						String getDownloadType = GridDownloadType
								.get(position);
						// A store ad dismisses the grid, counts the click and opens the link with
						// this package as referrer.
						if (getDownloadType.equals("GOOGLE PLAY")) {
							selectedgridslno = GridSlno.get(position);
							selectedgridurl = GridUrl.get(position);

							selectedgridurl = selectedgridurl + "&"
									+ "referrer=" + CurrentmPackageName;

							exitAd.dismiss();
							CallingGridClicks();
							Intent i = new Intent(Intent.ACTION_VIEW,
									Uri.parse(selectedgridurl));
							startActivity(i);
						} else if (getDownloadType.equals("APK")) {
							selectedgridslno = GridSlno.get(position);
							selectedgridurl = GridUrl.get(position);
							selectedgridappname = GridAppName.get(position);
							selectedgridpkgname = GridPackageName.get(position);

							Uri selectedUri = Uri.parse(selectedgridurl);
							String receiverpath = selectedUri
									.getLastPathSegment();
							Log.i("test", "Receiver Path is " + receiverpath);
							exitAd.dismiss();
							CallingGridClicks();
							Intent i = new Intent(WelcomeActivity.this,
									DownloadReceiver.class);
							i.putExtra("receiver_path", receiverpath);
							i.putExtra("url", selectedgridurl);
							i.putExtra("appname", selectedgridappname);
							i.putExtra("apppkg", selectedgridpkgname);
							sendBroadcast(i);

							
						}

					}

					protected void CallingGridClicks() {

						StringRequest stringRequest = new StringRequest(
								Request.Method.POST, AdsApi.Api_server_clicks,
								new Listener<String>() {

									@Override
									public void onResponse(String response) {

										
										exitAd.dismiss();

									}
								}, new ErrorListener() {

									@Override
									public void onErrorResponse(
											VolleyError error) {

										
										exitAd.dismiss();
									}
								}) {

							protected java.util.Map<String, String> getParams()
									throws com.android.volley.AuthFailureError {

								java.util.Map<String, String> params = new HashMap<String, String>();

								
								params.put("slno", selectedgridslno);

								return params;
							};
						};
						clicksQueue.add(stringRequest);

					}

				});

			}

			if (InAppExitAdList.size() != 0) {

				// The in-page grid is shown only when saved exit ads exist; it stays hidden
				// otherwise.
				show_ads.setVisibility(View.VISIBLE);

				InAppSingleGridAdapter adapter = new InAppSingleGridAdapter(
						context, R.layout.inapp_single_grid, InAppExitAdList);
				InAppgridView.setAdapter(adapter);

				InAppgridView
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								// Same index mapping as the dialog grid, because InAppExitAdList
								// and the Grid lists were filled together.
								String getDownloadType = GridDownloadType
										.get(position);
								if (getDownloadType.equals("GOOGLE PLAY")) {
									selectedgridslno = GridSlno.get(position);
									selectedgridurl = GridUrl.get(position);

									selectedgridurl = selectedgridurl + "&"
											+ "referrer=" + CurrentmPackageName;

									exitAd.dismiss();
									CallingInAppGridClicks();
									Intent i = new Intent(Intent.ACTION_VIEW,
											Uri.parse(selectedgridurl));
									startActivity(i);
								} else if (getDownloadType.equals("APK")) {

									selectedgridslno = GridSlno.get(position);
									selectedgridurl = GridUrl.get(position);
									selectedgridappname = GridAppName
											.get(position);
									selectedgridpkgname = GridPackageName
											.get(position);

									Uri selectedUri = Uri
											.parse(selectedgridurl);
									String receiverpath = selectedUri
											.getLastPathSegment();
									Log.i("test", "Receiver Path is "
											+ receiverpath);
									exitAd.dismiss();
									CallingInAppGridClicks();
									Intent i = new Intent(
											WelcomeActivity.this,
											DownloadReceiver.class);
									i.putExtra("receiver_path", receiverpath);
									i.putExtra("url", selectedgridurl);
									i.putExtra("appname", selectedgridappname);
									i.putExtra("apppkg", selectedgridpkgname);
									sendBroadcast(i);

								}

							}

							private void CallingInAppGridClicks() {

								StringRequest stringRequest = new StringRequest(
										Request.Method.POST,
										AdsApi.Api_server_clicks,
										new Listener<String>() {

											@Override
											public void onResponse(
													String response) {

												exitAd.dismiss();

											}
										}, new ErrorListener() {

											@Override
											public void onErrorResponse(
													VolleyError error) {

												exitAd.dismiss();
											}
										}) {

									protected java.util.Map<String, String> getParams()
											throws com.android.volley.AuthFailureError {

										java.util.Map<String, String> params = new HashMap<String, String>();

										params.put("slno", selectedgridslno);

										return params;
									};
								};
								clicksQueue.add(stringRequest);

							}
						});

			}

			// Startup Dialog And Startup Alert Box
			// Set the Startup Image to The ImageView
			if (startupIcon != null) {

				// The full-screen banner only gets its image and listeners when the icon is not
				// square.
				if (startupdialog) {
					iv.setImageBitmap(startupIcon);

					iv.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {

							// A touch opens the store link with a referrer, or counts the click
							// and broadcasts the APK download. Returning false leaves the event
							// unconsumed.
							if (startupdownloadtype.equals("GOOGLE PLAY")) {
								startupurl = startupurl + "&" + "referrer="
										+ CurrentmPackageName;

								Intent browserIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse(startupurl));
								startActivity(browserIntent);
								CallingClicks();

							} else if (startupdownloadtype.equals("APK")) {

								Uri selectedUri = Uri.parse(startupurl);
								String receiverpath = selectedUri
										.getLastPathSegment();

								CallingClicks();

								Intent i = new Intent(WelcomeActivity.this,
										DownloadReceiver.class);
								i.putExtra("receiver_path", receiverpath);
								i.putExtra("url", startupurl);
								i.putExtra("appname", startupapppname);
								i.putExtra("apppkg", startuppkgname);
								sendBroadcast(i);

							}

							return false;
						}
					});
					close.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							d1.dismiss();

						}
					});
				} else if (showStartupAlert) {
					// onPostExecute already runs on the UI thread, so runOnUiThread runs the block
					// at once.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							boolean isFinishing = isFinishing();
							if (!isFinishing) {
									alert = new AlertDialog.Builder(
											WelcomeActivity.this)

											.setTitle(startupapppname)
											.setMessage(
													"Install and Enjoy the Best app which is top Rated")

											.setPositiveButton("Install",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															try {

																if (startupdownloadtype
																		.equals("GOOGLE PLAY")) {
																	startupurl = startupurl
																			+ "&"
																			+ "referrer="
																			+ CurrentmPackageName;
																	Intent browserIntent = new Intent(
																			Intent.ACTION_VIEW,
																			Uri.parse(startupurl));
																	startActivity(browserIntent);


																	// A failure in counting the click is printed without
																	// stopping the store link, which has already been
																	// opened.
																	try {
																		CallingAlertClicks();
																	} catch (Exception e) {
																		e.printStackTrace();
																	}

																} else if (startupdownloadtype
																		.equals("APK")) {

																	Uri selectedUri = Uri
																			.parse(startupurl);
																	String receiverpath = selectedUri
																			.getLastPathSegment();

																	try {
																		
																		CallingAlertClicks();
																	} catch (Exception e) {
																		
																		e.printStackTrace();
																	}

																	Intent i = new Intent(
																			WelcomeActivity.this,
																			DownloadReceiver.class);
																	i.putExtra(
																			"receiver_path",
																			receiverpath);
																	i.putExtra(
																			"url",
																			startupurl);
																	i.putExtra(
																			"appname",
																			startupapppname);
																	i.putExtra(
																			"apppkg",
																			startuppkgname);
																	sendBroadcast(i);

																}
															} catch (Exception e) {

																e.printStackTrace();
															}
															// The alert is closed after the install step,
															// whether it succeeded or threw.
															dialog.dismiss();
														}

														
														// Posts startupslno to the click endpoint and
														// dismisses alert on reply or error.
														private void CallingAlertClicks() {
															StringRequest stringRequest = new StringRequest(Method.POST,
																	AdsApi.Api_server_clicks, new Listener<String>() {

																		@Override
																		public void onResponse(String response) {
																			alert.dismiss();


																		}
																	}, new ErrorListener() {

																		@Override
																		public void onErrorResponse(VolleyError error) {
																			
																			alert.dismiss();
																		
																		}
																	}){

																
																@Override
																protected Map<String, String> getParams() throws AuthFailureError {
																	Map<String, String> params = new HashMap<String,String>();
																	
																	params.put("slno", startupslno);
																	
																	
																	return params;
																}
															};
															
															clicksQueue.add(stringRequest);
														}

														

													})

											.setNegativeButton(
													"Close",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();

														}
													})
											.setIcon(
													new BitmapDrawable(
															getResources(),
															startupIcon))
											.show();

							}
						}
					});

				}
			}

			// The banner is shown only for a non-square icon; otherwise d1 is dismissed without
			// ever having been shown.
			if (startupdialog) {
				try {

					d1.show();

					// Consumes every key. Back waits 300 ms on the UI thread and then dismisses
					// d1.
					d1.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							// Handle the input
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								
								try {
									Thread.sleep(300);
									d1.dismiss();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							return true;
						}
					});
					// d1 is not cancelable, so this runs only if it is cancelled some other way;
					// it then dismisses the dialog.
					d1.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							d1.dismiss();

						}
					});

				} catch (Exception e) {
					e.printStackTrace();

				}

			} else {
				d1.dismiss();
			}

			}


		// Counting Clicks for Start Ads
		protected void CallingClicks() {

			// Counts a banner tap by posting startupslno, then closes d1 on either reply or error.
			StringRequest stringRequest = new StringRequest(Method.POST,
					AdsApi.Api_server_clicks, new Listener<String>() {

						@Override
						public void onResponse(String response) {
							d1.dismiss();


						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							d1.dismiss();

						}
					}) {

				
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> params = new HashMap<String, String>();
					
					params.put("slno", startupslno);
					
					return params;
				}
			};
			
			clicksQueue.add(stringRequest);
		}
	}

	/**
	 * Stops both queues so pending configuration and click requests are dropped when the activity
	 * is destroyed; clicksQueue is set whenever queue is.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (queue != null) {
			queue.stop();
			clicksQueue.stop();
		}
	}

	@Override
	public void onBackPressed() {

		// Once an exit grid has been prepared, back shows it instead of leaving. Leaving then
		// happens through its exit button, which also goes to the home screen.
		if (exitupdialog) {
			try{
				// show can throw if the activity's window is gone; the exception is only printed.
				exitAd.show();
				}
				catch(Exception e){
					e.printStackTrace();
				}					
		} else {
			super.onBackPressed();
		}
	}

}
