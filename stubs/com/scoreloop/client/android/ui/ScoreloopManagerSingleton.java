/*
 * Stand-in for Scoreloop (an online leaderboard and sign-in service that is gone): the manager
 * asks for the terms of service with a plain dialog and keeps submitted scores in memory, best
 * first, as its own leaderboard. No network, no account. See the README.
 */
package com.scoreloop.client.android.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.scoreloop.client.android.core.model.Continuation;

/**
 * Every call to init replaces the instance, dropping kept scores and the observer.
 */
public class ScoreloopManagerSingleton {

	/** Status told to the observer when a score is kept. */
	public static final int STATUS_SUCCESS = 1;

	private static ScoreloopManagerSingleton sManager;

	private final List<Double> mScores = new ArrayList<Double>();
	private OnScoreSubmitObserver mObserver;

	public static void init(Context context, String secret) {
		sManager = new ScoreloopManagerSingleton();
	}

	public static void destroy() {
		sManager = null;
	}

	public static ScoreloopManagerSingleton get() {
		if (sManager == null)
			throw new IllegalStateException("ScoreloopManagerSingleton.init was not called");
		return sManager;
	}

	public void askUserToAcceptTermsOfService(Activity activity,
			final Continuation<Boolean> continuation) {
		new AlertDialog.Builder(activity)
				.setTitle("Terms of service")
				.setMessage("Accept the terms of service of the leaderboard?")
				.setPositiveButton("Accept", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						continuation.withValue(true, null);
					}
				})
				.setNegativeButton("Decline", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						continuation.withValue(false, null);
					}
				}).show();
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		mObserver = observer;
	}

	/**
	 * Mode is ignored and the observer always gets STATUS_SUCCESS at once, unlike Scoreloop, which
	 * submitted over the network and could report failure.
	 */
	public void onGamePlayEnded(Double score, Integer mode) {
		mScores.add(score);
		Collections.sort(mScores, Collections.reverseOrder());
		if (mObserver != null)
			mObserver.onScoreSubmit(STATUS_SUCCESS, null);
	}

	/** The kept scores, best first. */
	List<Double> getScores() {
		return mScores;
	}

}
