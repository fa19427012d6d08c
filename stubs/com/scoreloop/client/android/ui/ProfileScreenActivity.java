/*
 * Stand-in for Scoreloop (an online leaderboard and sign-in service that is gone): a plain
 * screen that shows the player's best score kept by ScoreloopManagerSingleton. See the README.
 */
package com.scoreloop.client.android.ui;

import java.util.List;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ProfileScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Double> scores = ScoreloopManagerSingleton.get().getScores();
		TextView view = new TextView(this);
		view.setText("My profile\nBest score: "
				+ (scores.isEmpty() ? "none" : scores.get(0).longValue()));
		setContentView(view);
	}

}
