/*
 * Stand-in for Scoreloop (an online leaderboard and sign-in service that is gone): a plain
 * screen that lists the scores kept by ScoreloopManagerSingleton. See the README.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LeaderboardsScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder("Leaderboard\n");
		int rank = 0;
		// Lists locally kept scores in stored order, with no server.
		for (Double score : ScoreloopManagerSingleton.get().getScores())
			text.append(++rank).append(". ").append(score.longValue()).append('\n');
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}

}
