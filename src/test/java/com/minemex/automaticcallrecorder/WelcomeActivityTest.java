package com.minemex.automaticcallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Rule
	public Promo promo = new Promo();

	/**
	 * Each test starts offline, and only the online-start test calls Phone.online.
	 */
	@Before
	public void offline() {
		Phone.offline();
	}

	/**
	 * Marks the first start as done, so setup skips starting TimeService and sending the install
	 * report. commit writes the flag before the activity reads it.
	 */
	static void notFirstStart() {
		Phone.app().getSharedPreferences("WelcomeActivity", Context.MODE_PRIVATE).edit().putBoolean("shortcut", true).commit();
	}

	@Test
	public void offlineStartShowsWelcomeAtOnceAndRequestsNothing() throws Exception {
		notFirstStart();
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

		assertNotNull(activity.findViewById(R.id.imageView1));
		assertEquals(View.GONE, activity.findViewById(R.id.relative).getVisibility());
		// Lets a background request reach the server before checking that none was made.
		Thread.sleep(300);
		assertTrue(promo.server.requests.toString(), promo.server.requests.isEmpty());
	}

	@Test
	public void onlineStartShowsWelcomeAfterTenTicks() {
		notFirstStart();
		Phone.online();
		long started = System.currentTimeMillis();
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		assertNull(activity.findViewById(R.id.imageView1));

		Phone.waitUntil(() -> activity.findViewById(R.id.imageView1) != null);

		// Real time passes, so this test runs for at least ten seconds.
		assertTrue(System.currentTimeMillis() - started >= 10000);
		assertFalse(wait.isShowing());
		// With nothing after the path, the POST went out with an empty body.
		assertEquals("POST /add/adsapi.php", promo.server.requests.get(0).toString());
	}

	@Test
	public void letsGoOpensMainActivityWithThreeTabs() {
		notFirstStart();
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

		// Here imageView1 is the start button, while in MainActivity the same id is the on/off
		// switch.
		activity.findViewById(R.id.imageView1).performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Home", pager.getAdapter().getPageTitle(0));
		assertEquals("Incoming", pager.getAdapter().getPageTitle(1));
		assertEquals("Outgoing", pager.getAdapter().getPageTitle(2));
	}

	@Test
	public void homeSwitchTurnsTheModeOnAndOffAndKeepsIt() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ImageView onoroff = (ImageView) controller.get().findViewById(R.id.imageView1);
		TextView text = (TextView) controller.get().findViewById(R.id.textView1);
		assertEquals("Automatic Call Recorder Mode is OFF", text.getText().toString());

		onoroff.performClick();
		assertEquals("Automatic Call Recorder Mode is ON", text.getText().toString());
		assertEquals(R.drawable.on, shadowOf(onoroff.getDrawable()).getCreatedFromResId());
		assertTrue(new SaveRecorderPreference(controller.get()).GetRecordOnOff());

		// A new activity shows ON, so the mode is read back from the saved preference.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView kept = (ImageView) again.findViewById(R.id.imageView1);
		assertEquals(R.drawable.on, shadowOf(kept.getDrawable()).getCreatedFromResId());
		assertEquals("Automatic Call Recorder Mode is ON", ((TextView) again.findViewById(R.id.textView1)).getText().toString());

		kept.performClick();
		assertEquals(R.drawable.off, shadowOf(kept.getDrawable()).getCreatedFromResId());
		assertFalse(new SaveRecorderPreference(again).GetRecordOnOff());
	}

	@Test
	public void firstStartStartsTimeServiceAndReportsTheInstallOnce() throws Exception {
		// as on newer phones, where the hardware id is refused
		TelephonyManager tm = (TelephonyManager) Phone.app().getSystemService(Context.TELEPHONY_SERVICE);
		// With the phone-state permission refused, the id sent is the ANDROID_ID set below.
		shadowOf(tm).setReadPhoneStatePermission(false);
		Settings.Secure.putString(Phone.app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		Robolectric.buildActivity(WelcomeActivity.class).setup();

		Intent service = shadowOf(Phone.app()).getNextStartedService();
		assertEquals(TimeService.class.getName(), service.getComponent().getClassName());
		Phone.waitUntil(() -> !promo.server.requests.isEmpty());
		assertEquals("GET /saveappcount.php?name=sampleapp&imei=9774d56d682e549c", promo.server.requests.get(0).toString());

		// A second launch starts no service and sends no second report.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertNull(shadowOf(Phone.app()).getNextStartedService());
		Thread.sleep(300);
		assertEquals(1, promo.server.requests.size());
	}

	@Test
	public void backWithoutExitAdsLeaves() {
		notFirstStart();
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

		// The InterstitialAd stub never loads, so back finishes at once and no ad is shown.
		activity.onBackPressed();

		assertTrue(activity.isFinishing());
	}
}
