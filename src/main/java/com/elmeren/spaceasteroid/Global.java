/*
 * Application object that initialises the Scoreloop singleton when the process starts and destroys
 * it in onTerminate. It also holds a first-time flag, false at start, which the game screen reads.
 */
package com.elmeren.spaceasteroid;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class Global extends Application {

	private boolean isFirstTime;

	public void onCreate() {
		super.onCreate();
		isFirstTime = false;

		ScoreloopManagerSingleton.init(this,
				"YOUR_SCORELOOP_GAME_SECRET");

	}

	public void onTerminate() {


		super.onTerminate();

		ScoreloopManagerSingleton.destroy();

	}

	public void setFirstTime(boolean isFirst) {
		this.isFirstTime = isFirst;

	}

	public boolean getFirstTime() {
		return this.isFirstTime;
	}

}
