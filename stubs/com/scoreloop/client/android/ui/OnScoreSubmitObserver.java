/*
 * Stand-in for Scoreloop (an online leaderboard and sign-in service that is gone): told when a
 * score has been submitted. See the README.
 */
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {

	void onScoreSubmit(int status, Exception error);

}
