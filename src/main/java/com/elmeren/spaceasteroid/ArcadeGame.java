/*
 * Subclasses supply step and isGameOver, and startLoop, halt and resume switch the chain of frames
 * on and off. mRunning keeps at most one chain posted, so a second startLoop cannot double the
 * speed.
 */
package com.elmeren.spaceasteroid;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of a game view: a RelativeLayout (SpaceAsteroid adds its buttons to it) that draws itself.
 * The game loop runs on the UI thread: each frame steps the game, redraws it and posts the next
 * frame after FRAME_DELAY.
 */
public abstract class ArcadeGame extends RelativeLayout {

	/* délai entre deux images, en millisecondes */
	protected static final int FRAME_DELAY = 40;

	private Handler mHandler = new Handler();
	private boolean mRunning = false;

	private Runnable mFrame = new Runnable() {

		@Override
		public void run() {
			step();
			invalidate();
			// Checked after the step, so a step that calls halt (as a game over does) ends the
			// chain here.
			if (mRunning)
				mHandler.postDelayed(this, FRAME_DELAY);
		}
	};

	public ArcadeGame(Context context, AttributeSet attrs) {
		super(context, attrs);
		// a ViewGroup draws nothing of its own unless told so
		setWillNotDraw(false);
	}

	/** Advances the game by one frame. */
	protected abstract void step();

	protected abstract boolean isGameOver();

	protected void startLoop() {
		if (!mRunning) {
			mRunning = true;
			// The first frame comes one delay after the start, not at once.
			mHandler.postDelayed(mFrame, FRAME_DELAY);
		}
	}

	/** Stops the loop; a second call does nothing more. */
	public void halt() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}

	/** Starts the loop again, unless the game is over. */
	public void resume() {
		// Keeps a finished game still when the screen comes back; only a new game clears the flag.
		if (!isGameOver())
			startLoop();
	}

}
