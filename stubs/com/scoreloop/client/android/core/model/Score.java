/*
 * Stand-in for Scoreloop (an online leaderboard and sign-in service that is gone): a score with
 * its level and mode. See the README.
 */
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {

	private Double mResult;
	private Map<String, Object> mContext;
	private Integer mLevel;
	private Integer mMode;

	public Score(Double result, Map<String, Object> context) {
		mResult = result;
		mContext = context;
	}

	public void setLevel(Integer level) {
		mLevel = level;
	}

	public void setMode(Integer mode) {
		mMode = mode;
	}

}
