package com.elmeren.spaceasteroid;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class Global extends Application {

	private boolean isFistTime;

	public void onCreate() {
		super.onCreate();
		// Reset on every process start; while false, SpaceAsteroid loads an interstitial ad when
		// created.
		isFistTime = false;

		ScoreloopManagerSingleton.init(this,
				"YOUR_SCORELOOP_GAME_SECRET");

	}

	public void onTerminate() {


		super.onTerminate();

		ScoreloopManagerSingleton.destroy();

	}

	public void setFirtTime(boolean isFirt) {
		this.isFistTime = isFirt;

	}

	public boolean getFirstTime() {
		return this.isFistTime;
	}

}
