package com.minemex.automaticcallrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

// what the phone does for the app in a test: its network, and the main thread that runs while the code waits
final class Phone {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void online() {
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED));
	}

	static void offline() {
		// A null active network is what ConnectionDetector reports as offline.
		network(null);
	}

	static void network(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	// runs the main thread's tasks, as they come from the code's timers and threads, until done holds
	static void waitUntil(BooleanSupplier done) {
		// Gives up after 30 seconds, so a condition that never holds fails the test instead of
		// hanging it.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The sleep gives background threads time to post their results before the next
				// drain.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A last drain runs the tasks posted just as done became true.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
