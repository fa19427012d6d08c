/*
 * Stand-in for MoPub (an ad service that is gone, not served on Maven Central): a full-screen
 * ad that counts as loaded as soon as it has an ad unit, and shows a plain placeholder dialog
 * with a word, closed by a tap. No network. See the README.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MoPubInterstitial {

	public interface InterstitialAdListener {

		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private final Activity mActivity;
	private final String mAdUnitId;
	private InterstitialAdListener mListener;
	private boolean mReady = false;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		mActivity = activity;
		mAdUnitId = adUnitId;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		mListener = listener;
	}

	/**
	 * Reports at once on the calling thread, with no network; MoPub's load fetches an ad and
	 * answers later.
	 */
	public void load() {
		mReady = mAdUnitId != null;
		if (mReady)
			mListener.onInterstitialLoaded(this);
		else
			mListener.onInterstitialFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
	}

	public boolean isReady() {
		return mReady;
	}

	public void show() {
		if (!mReady)
			return;
		mReady = false;
		// A full-screen dialog with the word Ad takes the place of a fetched ad.
		final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView ad = new TextView(mActivity);
		ad.setText("Ad");
		ad.setTextSize(40);
		ad.setTextColor(Color.WHITE);
		ad.setGravity(Gravity.CENTER);
		ad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(ad);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				mListener.onInterstitialDismissed(MoPubInterstitial.this);
			}
		});
		dialog.show();
		mListener.onInterstitialShown(this);
	}

}
