package com.minemex.automaticcallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.minemex.automaticcallrecorder.ads.AdBean;
import com.minemex.automaticcallrecorder.ads.AdsTable;
import com.minemex.automaticcallrecorder.ads.ExitBean;
import com.minemex.automaticcallrecorder.ads.SaveConfigId;
import com.minemex.automaticcallrecorder.ads.SavedAds;
import com.minemex.automaticcallrecorder.ads.SavedAdsBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromoAdsTest {

	static final String APP = "com.minemex.automaticcallrecorder";

	@Rule
	public Promo promo = new Promo();

	@Before
	public void online() {
		Phone.online();
		WelcomeActivityTest.notFirstStart();
	}

	// one ad of the list, its icon served at its addicon URL
	String ad(int slno, String pkg, String dtype, int width, int height) throws Exception {
		promo.image("add/icons/" + slno + ".png", width, height);
		String gurl = dtype.equals("APK") ? "https://promo.example/add/apk/app" + slno + ".apk"
				: "https://play.google.com/store/apps/details?id=" + pkg;
		return "{\"package\":\"" + pkg + "\",\"slno\":\"" + slno + "\",\"appname\":\"App " + slno + "\",\"gurl\":\""
				+ gurl + "\",\"addicon\":\"https://promo.example/add/icons/" + slno + ".png\",\"dtype\":\"" + dtype + "\"}";
	}

	String ad(int slno) throws Exception {
		return ad(slno, "com.promo.app" + slno, "GOOGLE PLAY", 48, 48);
	}

	void adList(String configId, String startup, String exit) throws Exception {
		promo.text("add/adsapi.php", "{\"config_id\":\"" + configId + "\",\"adds\":{\"startup\":[" + startup
				+ "],\"exit\":[" + exit + "]}}");
	}

	static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(Phone.app().getPackageManager()).installPackage(info);
	}

	static WelcomeActivity start() {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Phone.waitUntil(() -> activity.findViewById(R.id.imageView1) != null);
		return activity;
	}

	static List<String> grid(WelcomeActivity activity) {
		GridView grid = (GridView) activity.findViewById(R.id.gridView1);
		List<String> names = new ArrayList<String>();
		// A grid with no adapter yet reads as empty.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			names.add(((ExitBean) grid.getAdapter().getItem(i)).getAppname());
		}
		return names;
	}

	static List<String> saved() {
		List<String> names = new ArrayList<String>();
		for (SavedAdsBean bean : new SavedAds().GetAllAds(Phone.app())) {
			names.add(bean.getType() + " " + bean.getAppname());
		}
		return names;
	}

	// the requests the stand-in has had since the last call
	String requests() {
		String requests = promo.server.requests.toString();
		promo.server.requests.clear();
		return requests;
	}

	static ImageView startupImage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return (ImageView) dialog.findViewById(R.id.imageView1);
	}

	@Test
	public void firstStartStoresTheAdsAndShowsTheStartupAdAndTheGrid() throws Exception {
		install("com.installed");
		StringBuilder exit = new StringBuilder(ad(10, "com.installed", "APK", 48, 48) + "," + ad(11, APP, "APK", 48, 48));
		for (int slno = 12; slno < 23; slno++) {
			exit.append(",").append(ad(slno));
		}
		adList("c1", ad(1, "com.installed", "GOOGLE PLAY", 48, 48) + "," + ad(2, APP, "GOOGLE PLAY", 48, 48) + ","
				+ ad(3, "com.promo.app3", "GOOGLE PLAY", 80, 40), exit.toString());

		WelcomeActivity activity = start();
		Phone.waitUntil(() -> activity.findViewById(R.id.relative).getVisibility() == View.VISIBLE);

		assertEquals("c1", new SaveConfigId().RetreiveConfig(activity));
		// All 16 ads are stored as fetched: 3 startup and 13 exit, including the installed one and
		// this app's own.
		assertEquals(16, new AdsTable().GetAllAds(activity).size());
		List<String> expected = new ArrayList<String>();
		expected.add("POST /add/adsapi.php");
		// Only ad 3's icon is fetched, because ad 1's package is installed and ad 2 is this app.
		// Exit icons are fetched for 12 to 20 only, nine of the eleven that remain.
		expected.add("GET /add/icons/3.png");
		for (int slno = 12; slno < 21; slno++) {
			expected.add("GET /add/icons/" + slno + ".png");
		}
		assertEquals(expected.toString(), requests());
		// 10 saved rows: App 3 for startup, plus the nine exit ads that fill the grid.
		assertEquals(10, saved().size());
		assertEquals("startup App 3", saved().get(0));
		// Ad 3's icon is 80 wide, unlike the 48 of the others, so the width shows which icon the
		// dialog holds.
		assertEquals(80, ((BitmapDrawable) startupImage().getDrawable()).getBitmap().getWidth());
		assertEquals(9, grid(activity).size());
		assertEquals("App 12", grid(activity).get(0));
	}

	@Test
	public void nextStartShowsTheSavedAdsAndReplacesThoseSinceInstalled() throws Exception {
		adList("c1", ad(1, "com.promo.app1", "GOOGLE PLAY", 80, 40) + "," + ad(2, "com.promo.app2", "APK", 48, 48),
				ad(10) + "," + ad(11) + "," + ad(12));
		start();
		// Four rows: one startup ad, App 1, plus the three exit ads.
		Phone.waitUntil(() -> saved().size() == 4);
		requests();

		WelcomeActivity second = start();
		Phone.waitUntil(() -> second.findViewById(R.id.relative).getVisibility() == View.VISIBLE);
		// A later start with the same config id posts for the list but fetches no icons, and shows
		// the saved ads.
		assertEquals("[POST /add/adsapi.php]", requests());
		assertEquals(80, ((BitmapDrawable) startupImage().getDrawable()).getBitmap().getWidth());
		assertEquals("[App 10, App 11, App 12]", grid(second).toString());

		// Installing packages of saved ads makes the next start drop them. App 2 replaces App 1,
		// and icons 11 and 12 are fetched again while 10 is left out.
		install("com.promo.app1");
		install("com.promo.app10");
		WelcomeActivity third = start();
		// Waits until the progress dialog gives way. The startup ad then shows as an alert titled
		// App 2.
		Phone.waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("[POST /add/adsapi.php, GET /add/icons/2.png, GET /add/icons/11.png, GET /add/icons/12.png]",
				requests());
		assertEquals("App 2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("[App 11, App 12]", grid(third).toString());
		assertEquals("[exit App 11, exit App 12, startup App 2]", saved().stream().sorted().toList().toString());
	}

	@Test
	public void newConfigIdReplacesTheStoredAds() throws Exception {
		adList("c1", ad(1), ad(10) + "," + ad(11));
		start();
		Phone.waitUntil(() -> saved().size() == 3);

		// A different config id makes the next start drop every stored ad and keep only the new
		// list.
		adList("c2", ad(2), ad(20));
		WelcomeActivity second = start();
		Phone.waitUntil(() -> !grid(second).isEmpty());

		assertEquals("c2", new SaveConfigId().RetreiveConfig(second));
		List<String> ads = new ArrayList<String>();
		for (AdBean bean : new AdsTable().GetAllAds(second)) {
			ads.add(bean.getAdtype() + " " + bean.getAppname());
		}
		assertEquals("[startup App 2, exit App 20]", ads.toString());
		assertEquals("[startup App 2, exit App 20]", saved().toString());
		assertEquals("[App 20]", grid(second).toString());
	}

	@Test
	public void anAdListMissingAFieldIsFetchedWholeOnTheNextStart() throws Exception {
		// Dropping dtype makes the list incomplete. With the same config id, the next start must
		// still fetch the list again and store both ads.
		adList("c1", ad(1), ad(10).replace(",\"dtype\":\"GOOGLE PLAY\"", ""));
		start();

		adList("c1", ad(1), ad(10));
		WelcomeActivity second = start();
		Phone.waitUntil(() -> !grid(second).isEmpty());
		assertEquals("[App 10]", grid(second).toString());
		assertEquals(2, new AdsTable().GetAllAds(second).size());
	}

	@Test
	public void aStartupAdWhoseIconCannotBeHadIsLeftOut() throws Exception {
		adList("c1", ad(1).replace("icons/1.png", "icons/none.png"), ad(10));
		for (int start = 0; start < 2; start++) {
			WelcomeActivity activity = start();
			Phone.waitUntil(() -> !grid(activity).isEmpty());
			assertEquals("[App 10]", grid(activity).toString());
		}
	}

	@Test
	public void tappingAnAdOpensItAndCountsTheClick() throws Exception {
		adList("c1", ad(3, "com.promo.app3", "GOOGLE PLAY", 80, 40), ad(10) + "," + ad(11, "com.promo.app11", "APK", 48, 48));
		WelcomeActivity activity = start();
		Phone.waitUntil(() -> activity.findViewById(R.id.relative).getVisibility() == View.VISIBLE);
		requests();

		// A touch down on the startup image opens the Play link with this app as referrer and
		// posts the ad's slno to adsclicks.php.
		startupImage().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.promo.app3&referrer=" + APP, play.getDataString());
		Phone.waitUntil(() -> !promo.server.requests.isEmpty());
		assertEquals("[POST /add/adsclicks.php slno=3&]", requests());

		GridView grid = (GridView) activity.findViewById(R.id.gridView1);
		// Position 1 is App 11, an APK ad. Its click is counted, and the apk is queued with
		// DownloadManager under its own file name.
		grid.performItemClick(null, 1, 1);
		Phone.waitUntil(() -> !promo.server.requests.isEmpty());
		assertEquals("[POST /add/adsclicks.php slno=11&]", requests());
		DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(manager).getRequestCount());
		DownloadManager.Request request = shadowOf(manager).getRequest(0);
		assertEquals("https://promo.example/add/apk/app11.apk", shadowOf(request).getUri().toString());
		assertTrue(shadowOf(request).getDestination().toString().endsWith("/app11.apk"));
	}

	@Test
	public void backOpensTheExitDialogWhoseButtonsHideItOrLeave() throws Exception {
		adList("c1", "", ad(10));
		WelcomeActivity activity = start();
		Phone.waitUntil(() -> activity.findViewById(R.id.relative).getVisibility() == View.VISIBLE);

		activity.onBackPressed();
		Dialog exitAd = ShadowDialog.getLatestDialog();
		assertTrue(exitAd.isShowing());
		// Button 1 only hides the exit dialog and leaves the activity running.
		exitAd.findViewById(R.id.button1).performClick();
		assertFalse(exitAd.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		// Back shows the same dialog again, not a new one.
		assertTrue(exitAd.isShowing());
		// Button 2 sends the user to the home screen and finishes the activity.
		exitAd.findViewById(R.id.button2).performClick();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(activity.isFinishing());
	}
}
