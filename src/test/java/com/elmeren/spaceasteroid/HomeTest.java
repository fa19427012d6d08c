/*
 * Runs the Home menu under Robolectric and checks its titles, its ad banner and what each entry
 * starts or does. JUnit builds a new instance per test, so each test gets a fresh Home from the
 * field initializer. Started activities are read back through the activity's shadow. Profile and
 * scores go through a terms dialog that answerTerms answers by button.
 */
package com.elmeren.spaceasteroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ProfileScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * setup drives the activity through create, start and resume before any test code runs.
	 */
	private Home home = Robolectric.buildActivity(Home.class).setup().get();

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private void answerTerms(int button) {
		// The click must have shown the terms dialog by the time it returns, since this takes the
		// latest one.
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		terms.getButton(button).performClick();
		// Runs whatever the button posted to the main thread before the test checks started
		// activities.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheMenuAndTheBanner() {
		ScoreloopManagerSingleton.get(); // Global has set the leaderboard service up
		assertEquals("SpaceAsteroid", text(R.id.textViewTitre));
		assertEquals(home.getString(R.string.new_game), text(R.id.textViewNewGame));
		assertEquals(home.getString(R.string.my_profil), text(R.id.textViewMyProfile));
		assertEquals(home.getString(R.string.scores), text(R.id.textViewScores));
		assertEquals(home.getString(R.string.exit), text(R.id.textViewExit));
		FrameLayout banner = (FrameLayout) home.findViewById(R.id.adview);
		// The banner holds this word only if loadAd ran with an ad unit id set.
		assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText());
	}

	@Test
	public void newGameFinishesHomeAndOpensTheGame() {
		home.findViewById(R.id.textViewNewGame).performClick();
		assertTrue(home.isFinishing());
		assertEquals(SpaceAsteroid.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitAndBackSendTheTaskToTheBackground() {
		home.findViewById(R.id.textViewExit).performClick();
		assertTrue(shadowOf(home).isTaskMovedToBack());
		// Moving to the back must not finish Home.
		assertFalse(home.isFinishing());

		// A second Home, so the back key is checked apart from the exit click.
		Home other = Robolectric.buildActivity(Home.class).setup().get();
		other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(other).isTaskMovedToBack());
		assertFalse(other.isFinishing());
	}

	@Test
	public void myProfileOpensOnlyWhenTheTermsAreAccepted() {
		home.findViewById(R.id.textViewMyProfile).performClick();
		answerTerms(DialogInterface.BUTTON_NEGATIVE);
		// A refusal starts nothing; the same Home is then asked again and accepts.
		assertNull(shadowOf(home).getNextStartedActivity());

		home.findViewById(R.id.textViewMyProfile).performClick();
		answerTerms(DialogInterface.BUTTON_POSITIVE);
		assertEquals(ProfileScreenActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scoresOpenTheLeaderboardWhenTheTermsAreAccepted() {
		home.findViewById(R.id.textViewScores).performClick();
		answerTerms(DialogInterface.BUTTON_POSITIVE);
		assertEquals(LeaderboardsScreenActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

}
