// Stand-in for Google Mobile Ads (an ad service, not served by any registry): a listener the stand-in never calls, since it never has an ad.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
