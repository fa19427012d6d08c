/*
 * Main menu screen: it styles the title with a bundled font, routes taps on four text items, shows
 * a banner ad, and checks for an app update on a background thread at each start when the device
 * is online. New game finishes this screen before launching the game activity. Profile and scores
 * open Scoreloop screens only after the user accepts the terms of service. Exit and the back key
 * send the task to the background instead of finishing it.
 */
package com.elmeren.spaceasteroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elmeren.lib.Network;
import com.elmeren.lib.Update;
import com.mopub.mobileads.MoPubView;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ProfileScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class Home extends Activity implements View.OnClickListener {
	private static String TAG = "Home";
	/**
	 * Local debug switch that gates the terms-of-service and onStart log lines; the lifecycle log
	 * lines in this class are written regardless of it.
	 */
	private static boolean D = true;

	private MoPubView mAdView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		Log.d(TAG, "onCreate");

		TextView textViewTitre = (TextView) findViewById(R.id.textViewTitre);
		TextView textViewNewGame = (TextView) findViewById(R.id.textViewNewGame);
		TextView textViewMyProfile = (TextView) findViewById(R.id.textViewMyProfile);
		TextView textViewScores = (TextView) findViewById(R.id.textViewScores);
		TextView textViewExit = (TextView) findViewById(R.id.textViewExit);

		// The font is read from the assets folder on every onCreate, and only the title uses it.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/ut.ttf");
		textViewTitre.setTypeface(tf);

		textViewNewGame.setOnClickListener(this);
		textViewMyProfile.setOnClickListener(this);
		textViewScores.setOnClickListener(this);
		textViewExit.setOnClickListener(this);

		/* ajout d'une pub */

		mAdView = (MoPubView) findViewById(R.id.adview);
		// The ad unit id must be set before loadAd, which requests the banner.
		mAdView.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");

		mAdView.loadAd();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(TAG, "onRestart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewNewGame:
			Log.d(TAG, "onClick new game");
			// Finishing first removes the menu from the back stack, so leaving the game does not
			// return to this instance.
			this.finish();
			Intent i = new Intent(this, SpaceAsteroid.class);
			startActivity(i);
			break;
		case R.id.textViewMyProfile:
			// The continuation runs once the user answers. The profile screen opens only for a
			// non-null true answer; a refusal or a null answer does nothing.
			ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService(
					this,
					new Continuation<Boolean>() {

						@Override
						public void withValue(final Boolean value,
								final Exception error) {
							if (value != null) {
								if (value) {
									if (D)
										Log.d(TAG, "TOS value:" + value
												+ " error:" + error);
									startActivity(new Intent(Home.this,
											ProfileScreenActivity.class));
								}
							}

						}
					});
			break;
		case R.id.textViewScores:
			// Same terms check as the profile item, but a null answer is also logged when D is
			// set.
			ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService(
					this,
					new Continuation<Boolean>() {

						@Override
						public void withValue(final Boolean value,
								final Exception error) {
							if (value != null) {
								if (value) {
									if (D)
										Log.d(TAG, "TOS value:" + value
												+ " error:" + error);
									final Intent intent = new Intent(Home.this,
											LeaderboardsScreenActivity.class);
									startActivity(intent);
								}
							} else

							{
								if (D)
									Log.d(TAG, "TOS value:" + value + " error:"
											+ error);
							}
						}
					});
			break;
		case R.id.textViewExit:
			// Sends the whole task to the background rather than finishing, so the menu activity
			// stays alive.
			moveTaskToBack(true);
			break;
		}
	}

	/**
	 * Back acts like the exit item; returning false reports the key as not handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d(TAG, "Back is pressed");
			moveTaskToBack(true);
		}
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();

		if (D)
			Log.d(TAG, "++ onstart ++");
		// Runs on every onStart, so each return to this screen repeats the update check, and only
		// while Network reports the device online.
		Network net = new Network();
		if (net.isOnline(getApplicationContext())) {

			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {

					// Looper.prepare gives this worker thread a message queue, so Handlers created
					// during the update check have one. Looper.loop then blocks, keeping the
					// thread running until its looper is quit.
					Looper.prepare();
					new Update().startCheck(Home.this, "SpaceAsteroid", "apk",
							"SpaceAsteroid", "jdownloads/Jeux");

					Looper.loop();

				}
			});

			t.start();

		}

	}

}
