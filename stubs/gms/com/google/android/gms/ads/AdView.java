// Stand-in for Google Mobile Ads (an ad service, not served by any registry): a banner view that stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing in this stub, while the real AdView requests and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
