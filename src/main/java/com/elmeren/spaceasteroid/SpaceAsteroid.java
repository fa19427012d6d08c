/*
 * Game screen that inflates the main layout, casts it to ArcadeGame for lifecycle calls, and
 * overlays two centred text buttons for submitting the score and starting a new game. The buttons
 * start hidden and are exposed through static getters. Pause and stop halt the game, while resume
 * and restart resume it. Submitting asks for Scoreloop terms acceptance and then reports the
 * stored score, and the observer registered in onCreate opens the leaderboard after each
 * submission. An interstitial ad is loaded unless the application's first-time flag is true, and
 * it is shown as soon as it has loaded.
 */
package com.elmeren.spaceasteroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmeren.spaceasteroid.fonctions.Prefs;
import com.elmeren.spaceasteroid.fonctions.Tools;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class SpaceAsteroid extends Activity implements SpaceConstants,
		OnClickListener, OnScoreSubmitObserver,
		MoPubInterstitial.InterstitialAdListener {
	private static String TAG = "SpaceAsteroid";
	private View view;
	Score myComplexScore;
	private boolean isFullScreenShow = false;

	// create an interstitial ad view
	private MoPubInterstitial mMoPubInterstitial;
	/**
	 * Static so the static getters can return them; each onCreate replaces them with the views of
	 * the newest instance.
	 */
	static TextView tvSubmit;
	static TextView tvNewGame;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		view = LayoutInflater.from(this).inflate(R.layout.main, null);

		tvSubmit = new TextView(this);
		RelativeLayout.LayoutParams tvSubmit_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		tvSubmit_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The top margin is a third of the screen height with integer division, e.g. a height of
		// 1920 gives 640, which places the submit button in the upper middle.
		tvSubmit_params.topMargin = Tools.getScreenHeight(this) / 3;

		tvSubmit.setLayoutParams(tvSubmit_params);
		tvSubmit.setVisibility(TextView.INVISIBLE);
		tvSubmit.setTextColor(Color.WHITE);
		// The size is 30 dp converted to pixels, so the text scales with screen density.
		tvSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, inDip(30));

		tvSubmit.setText(R.string.submit_score);
		// The fixed id lets onClick switch on it, and it must be set before the new-game BELOW
		// rule reads getId.
		tvSubmit.setId(BUTTON_SUBMIT_ID);
		// Semi-transparent black background in ARGB, alpha 0x40 here and 0x35 for the new-game
		// button.
		tvSubmit.setBackgroundColor(0x40000000);
		tvSubmit.setOnClickListener(this);

		((ViewGroup) view).addView(tvSubmit);

		tvNewGame = new TextView(this);
		RelativeLayout.LayoutParams tvNewGame_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		tvNewGame_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Resolved against the sibling with the submit button's id in the same parent, so the
		// new-game button sits 20 dp under it.
		tvNewGame_params.addRule(RelativeLayout.BELOW, tvSubmit.getId());
		tvNewGame_params.topMargin = inDip(20);

		tvNewGame.setLayoutParams(tvNewGame_params);
		tvNewGame.setVisibility(TextView.INVISIBLE);
		tvNewGame.setTextColor(Color.WHITE);
		tvNewGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, inDip(30));

		tvNewGame.setText(R.string.start);
		tvNewGame.setId(BUTTON_NEW_GAME_ID);
		tvNewGame.setBackgroundColor(0x35000000);
		tvNewGame.setOnClickListener(this);

		((ViewGroup) view).addView(tvNewGame);

		setContentView(view);

		// Focusable in touch mode so the game view can receive key events while the screen is
		// touched.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);

		/* initialisation de scoreloop */
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);

		/* interstitial loaded only when the first-time flag is not set */
		Global gv = ((Global) SpaceAsteroid.this.getApplicationContext());
		// While the flag is false, as Global leaves it at creation, each onCreate creates and
		// loads a new interstitial.
		isFullScreenShow = gv.getFirstTime();
		if (!isFullScreenShow) {
			mMoPubInterstitial = new MoPubInterstitial(SpaceAsteroid.this,
					"YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
			mMoPubInterstitial.setInterstitialAdListener(this);
			mMoPubInterstitial.load();
		}

	}

	/**
	 * Returns the button from the latest onCreate, or null before any onCreate has run.
	 */
	static public TextView returnSubmitButton() {
		return tvSubmit;
	}

	static public TextView returnNewGameButton() {
		return tvNewGame;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (D)
			Log.d(TAG, "onStop");

		((ArcadeGame) view).halt();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (D)
			Log.d(TAG, "onResume");

		((ArcadeGame) view).resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (D)
			Log.d(TAG, "onPause");

		// halt() runs on pause and again on the real stop; halt must accept repeated calls.
		((ArcadeGame) view).halt();
	}

	/**
	 * The game resumes here after a stop, and again in onResume; resume must accept repeated calls.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (D)
			Log.d(TAG, "onRestart");

		((ArcadeGame) view).resume();
	}

	/**
	 * Back is only logged; returning false reports the key as not handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (D)
				Log.d(TAG, "Back is pressed");
		}

		return false;
	}

	/**
	 * Converts dp to pixels using the current display density and truncates the result, e.g. 30 dp
	 * at density 2.0 gives 60, and 20 dp at 1.5 gives 30.
	 */
	public int inDip(int value) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				value,
				getResources().getDisplayMetrics()
				);
	}

	@Override
	public void onScoreSubmit(final int status, final Exception error) {
		if (D)
			Log.d(TAG, "onScoreSubmit status:" + status + " error:" + error);

		final Intent intent = new Intent(this,
				LeaderboardsScreenActivity.class);
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		if (D)
			Log.d(TAG, "onClick");

		switch (v.getId()) {

		case BUTTON_SUBMIT_ID:

			// Hidden at once so it cannot be tapped again while the terms dialog is open.
			tvSubmit.setVisibility(View.INVISIBLE);

			// Used only for the log line; the submission reads Prefs again inside the
			// continuation.
			final long scoreTournament = Prefs.returnScore(this);

			myComplexScore = new Score(400.00, null);
			myComplexScore.setLevel(2);
			myComplexScore.setMode(0);
			ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService(
					this, new Continuation<Boolean>() {

						@Override
						public void withValue(final Boolean value,
								final Exception error) {
							// Only an explicit true submits. A null or false answer submits
							// nothing and leaves the submit button hidden.
							if (value != null) {
								if (value) {
									Log.d(TAG, "on va envoyer le score:"
											+ scoreTournament);
									// The result of this submission reaches onScoreSubmit through
									// the observer set in onCreate.
									ScoreloopManagerSingleton
											.get()
											.onGamePlayEnded(
													(double) Prefs
															.returnScore(SpaceAsteroid.this),
													null);

								}
							}

						}
					});

			break;

		case BUTTON_NEW_GAME_ID:
			// Both overlay buttons are hidden before the static GameStart call.
			tvSubmit.setVisibility(View.INVISIBLE);
			tvNewGame.setVisibility(View.INVISIBLE);

			SpaceAsteroidGame.GameStart();

			break;

		}

	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		Log.d(TAG, "Interstitial loaded successfully.");

		// Shown immediately on load, but only if the ad reports itself ready.
		if (interstitial.isReady()) {
			interstitial.show();
		}
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
		// A failed load is only logged, and no retry is made.
		Log.d(TAG,
				"Interstitial failed to load with error: "
						+ errorCode.toString());

	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		Log.d(TAG, "Interstitial shown.");
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		Log.d(TAG, "Interstitial dismissed.");
	}

}
