/*
 * Stand-in for MoPub (an ad service that is gone, not served on Maven Central): a banner view
 * that shows a plain placeholder word once an ad unit is set and an ad is loaded. No network.
 * See the README.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {

	private String mAdUnitId;

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	/**
	 * Shows the word at once; MoPub's loadAd requests a banner over the network.
	 */
	public void loadAd() {
		if (mAdUnitId == null)
			return;
		TextView ad = new TextView(getContext());
		ad.setText("Ad");
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.BLACK);
		ad.setBackgroundColor(Color.LTGRAY);
		removeAllViews();
		addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

}
