package com.minemex.automaticcallrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import promo.PromoServer;

// The start (mvn -B test -Dtest=StartApp): the phone's part under Robolectric, with the promo stand-in serving
// stubs/sample; prints the welcome screen, taps let's go and prints the main screen.
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Serves the files under stubs/sample instead of a temporary folder.
		PromoServer server = new PromoServer(new File("stubs/sample"));
		Phone.online();
		// A fixed ANDROID_ID makes every run use the same device id.
		Settings.Secure.putString(Phone.app().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		System.out.println("== WelcomeActivity: please wait...");
		// relative may not exist yet while the layout loads, hence the null check before reading
		// its visibility.
		Phone.waitUntil(() -> welcome.findViewById(R.id.relative) != null
				&& welcome.findViewById(R.id.relative).getVisibility() == View.VISIBLE);
		System.out.println("== WelcomeActivity");
		print(welcome.getWindow().getDecorView(), "");
		// Dismissed dialogs stay in the shown list, so only those still showing are printed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("== Dialog " + (shadowOf(dialog).getTitle() != null ? shadowOf(dialog).getTitle() : ""));
				print(dialog.getWindow().getDecorView(), "");
			}
		}

		System.out.println("== tap let's go");
		welcome.findViewById(R.id.imageView1).performClick();
		// Robolectric does not launch the started activity, so MainActivity is built from the
		// intent the tap started.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity())
				.setup().get();
		System.out.println("== MainActivity");
		print(main.getWindow().getDecorView(), "");
		server.stop();
	}

	// each view on the screen: its text, or its id and image
	static void print(View view, String indent) {
		// Skips views hidden by themselves or by a parent, and views with no part on screen.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		String id = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": " + ((TextView) view).getText());
		} else if (view instanceof ImageView) {
			Drawable image = ((ImageView) view).getDrawable();
			String shows = image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap().getWidth() + "x"
					+ ((BitmapDrawable) image).getBitmap().getHeight() : "no";
			// A drawable loaded from a resource prints the resource name. Any other prints its
			// bitmap size, or "no image".
			int res = image != null ? shadowOf(image).getCreatedFromResId() : 0;
			System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": "
					+ (res != 0 ? "@drawable/" + view.getResources().getResourceEntryName(res) : shows + " image"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
