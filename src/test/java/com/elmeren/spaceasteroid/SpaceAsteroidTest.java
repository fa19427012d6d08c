/*
 * Opens the SpaceAsteroid screen and finds the game view as the first child of the content. The
 * tests advance the main looper's clock in steps of FRAME_DELAY, so each step plays one frame.
 * They shoot meteors, let one fall on the ship, and check the saved score, the buttons, and that
 * the loop stops and starts with the activity's lifecycle. They also cover the button text size,
 * score submission to the leaderboard screen, and the interstitial ad.
 */
package com.elmeren.spaceasteroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmeren.spaceasteroid.fonctions.Prefs;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class SpaceAsteroidTest {

	private ActivityController<SpaceAsteroid> controller;
	private SpaceAsteroid activity;
	private SpaceAsteroidGame game;

	/* ouvre l'écran de jeu, sans interstitiel si firstTime */
	private void open(boolean firstTime) {
		((Global) RuntimeEnvironment.getApplication()).setFirstTime(firstTime);
		// The tests rely on the view having its size after setup, since the first game starts only
		// then.
		controller = Robolectric.buildActivity(SpaceAsteroid.class).setup();
		activity = controller.get();
		game = (SpaceAsteroidGame) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void frames(int count) {
		// Each frame reposts itself 40 ms later, so frames(40) idles 1.6 s and plays 40 frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(count * ArcadeGame.FRAME_DELAY));
	}

	private PointF firstMeteor() {
		// Loops until a meteor exists, up to 25 frames after a new game. After a game over the
		// list is not cleared, so it returns at once.
		while (game.meteors.isEmpty())
			frames(1);
		return game.meteors.get(0);
	}

	private void touch(int action, float x) {
		// Only x matters to the game; y is just placed inside the ship's row.
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, game.getHeight() - 10, 0));
	}

	/* abat une météore, puis se place sous la suivante */
	private void playUntilOver() {
		// Fires one bullet 16 px right of the first meteor's left edge. The bullet rises 15 px a
		// frame and the meteor falls 4, so 40 frames give them time to meet.
		touch(MotionEvent.ACTION_DOWN, firstMeteor().x + 16);
		frames(40);
		assertEquals(10, game.score);
		// A move steers without firing, putting the ship under the next meteor; 200 frames, eight
		// seconds, let it land.
		touch(MotionEvent.ACTION_MOVE, firstMeteor().x + 16);
		frames(200);
	}

	@Test
	public void aShotMeteorScoresAndAMeteorOnTheShipEndsTheGame() {
		open(true);
		assertEquals(View.INVISIBLE, SpaceAsteroid.returnSubmitButton().getVisibility());
		playUntilOver();

		assertEquals(10, Prefs.returnScore(activity));
		// A score of 10 gives level 1 + 10/100 = 1.
		assertEquals(1, Prefs.returnLevel(activity));
		assertEquals(View.VISIBLE, SpaceAsteroid.returnSubmitButton().getVisibility());
		assertEquals(View.VISIBLE, SpaceAsteroid.returnNewGameButton().getVisibility());
		float y = firstMeteor().y;
		controller.pause().stop().restart(); // no resume once the game is over
		frames(100);
		// The meteor that hit the ship stays in the list, so its y must not have moved.
		assertEquals("the loop has stopped", y, firstMeteor().y, 0);
	}

	@Test
	public void newGameHidesTheButtonsAndStartsAfresh() {
		open(true);
		playUntilOver();
		SpaceAsteroid.returnNewGameButton().performClick();

		assertEquals(View.INVISIBLE, SpaceAsteroid.returnSubmitButton().getVisibility());
		assertEquals(View.INVISIBLE, SpaceAsteroid.returnNewGameButton().getVisibility());
		assertEquals(0, game.score);
		assertEquals(1, game.level);
		assertTrue(game.meteors.isEmpty());
		// Returns only once the loop has spawned a meteor.
		firstMeteor(); // the loop runs
	}

	@Test
	public void pauseAndStopHaltTheLoopAndResumeOrRestartStartsItAgain() {
		open(true);
		PointF meteor = firstMeteor();
		controller.pause();
		float y = meteor.y;
		frames(20);
		// Paused, the meteor must not move at all over 20 frames.
		assertEquals(y, meteor.y, 0);
		controller.resume();
		frames(20);
		assertNotEquals(y, meteor.y, 0);

		controller.pause().stop(); // halt, then halt again
		y = meteor.y;
		frames(20);
		assertEquals(y, meteor.y, 0);

		controller.restart();
		frames(20);
		// The restart must have started the loop again, since the game is not over.
		assertNotEquals(y, meteor.y, 0);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void buttonTextIsThirtyDip() {
		open(true);
		// At xhdpi, density 2 turns 30 dip into 60 px, the value getTextSize returns.
		assertEquals(60, SpaceAsteroid.returnSubmitButton().getTextSize(), 0);
		assertEquals(60, SpaceAsteroid.returnNewGameButton().getTextSize(), 0);
	}

	private Intent submit(int button) {
		open(true);
		playUntilOver();
		SpaceAsteroid.returnSubmitButton().performClick();
		assertEquals(View.INVISIBLE, SpaceAsteroid.returnSubmitButton().getVisibility());
		// Answers the dialog the submit click opens, then idles so any activity start is posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void acceptedSubmitSendsTheSavedScoreToTheLeaderboard() {
		Intent leaderboard = submit(DialogInterface.BUTTON_POSITIVE);
		LeaderboardsScreenActivity screen = Robolectric.buildActivity(
				LeaderboardsScreenActivity.class, leaderboard).setup().get();
		String text = ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0))
				.getText().toString();
		// Rank 1 with the saved score 10, printed as a whole number.
		assertTrue(text, text.contains("1. 10\n"));
	}

	@Test
	public void refusedSubmitSendsNothing() {
		assertNull(submit(DialogInterface.BUTTON_NEGATIVE));
	}

	@Test
	public void interstitialShowsUnlessTheFirstTimeFlagIsSet() {
		open(false);
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		ad.dismiss();

		// Clears the first dialog so it cannot satisfy the null check that follows.
		ShadowDialog.reset();
		open(true);
		assertNull(ShadowDialog.getLatestDialog());
	}

}
