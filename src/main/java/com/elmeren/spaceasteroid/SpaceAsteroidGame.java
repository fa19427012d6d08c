/*
 * The first game starts from onSizeChanged once the view has its size; later games start through
 * GameStart. Each frame, step adds a meteor every METEOR_FRAMES frames, moves bullets up and
 * meteors down, and ends the game when a meteor meets the ship. hit trades a bullet and a meteor
 * for points, then onDraw paints the lists as they stand. Touch handling and the frames share the
 * lists, shipX, score and level, all on the UI thread. gameOver halts the loop, saves score and
 * level through Prefs and shows SpaceAsteroid's two buttons.
 */
package com.elmeren.spaceasteroid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.elmeren.spaceasteroid.fonctions.Prefs;

/**
 * The game itself, root of layout/main.xml: the ship at the bottom follows the finger and fires,
 * meteors fall from the top, faster as the level rises.
 */
public class SpaceAsteroidGame extends ArcadeGame implements SpaceConstants {
	private static String TAG = "SpaceAsteroidGame";

	/* vitesses en pixels par image */
	private static final int BULLET_SPEED = 15;
	/**
	 * Meteors actually fall METEOR_SPEED + level pixels per frame: 4 at level 1, 6 at level 3.
	 */
	private static final int METEOR_SPEED = 3;
	/* une météore toutes les METEOR_FRAMES images */
	private static final int METEOR_FRAMES = 25;
	/**
	 * Points for each meteor shot down.
	 */
	private static final int POINTS = 10;
	/* points pour passer au level suivant */
	private static final int LEVEL_POINTS = 100;

	/** The game view on screen, the one GameStart() restarts. */
	private static SpaceAsteroidGame sGame;

	private Bitmap mShip;
	private Bitmap mMeteor;
	private Bitmap mBullet;
	private Paint mPaint = new Paint();
	private Random mRandom = new Random();

	/* coins haut-gauche */
	ArrayList<PointF> meteors = new ArrayList<PointF>();
	private ArrayList<PointF> bullets = new ArrayList<PointF>();
	private float shipX;
	/**
	 * Package-visible, as are level and meteors, so the tests can read them.
	 */
	long score;
	int level;
	/**
	 * Frames since the last newGame, used only to time the meteors.
	 */
	private int mFrames;
	/**
	 * Keeps later size changes from resetting a game under way.
	 */
	private boolean mStarted = false;
	private boolean mGameOver = false;

	public SpaceAsteroidGame(Context context, AttributeSet attrs) {
		super(context, attrs);
		mShip = BitmapFactory.decodeResource(getResources(), R.drawable.sb_ship);
		mMeteor = BitmapFactory.decodeResource(getResources(), R.drawable.sb_meteor);
		mBullet = BitmapFactory.decodeResource(getResources(), R.drawable.sb_bullet);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(20);
		// The view built last is the one GameStart uses; calling GameStart before any view exists
		// throws NullPointerException.
		sGame = this;
	}

	/** Starts a new game on the game view on screen. */
	public static void GameStart() {
		sGame.newGame();
	}

	private void newGame() {
		if (D)
			Log.d(TAG, "newGame");
		mStarted = true;
		mGameOver = false;
		score = 0;
		level = 1;
		mFrames = 0;
		meteors.clear();
		bullets.clear();
		// Needs the view's width: a width of 480 and a ship of 64 give 208.
		shipX = (getWidth() - mShip.getWidth()) / 2;
		startLoop();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// la première partie démarre dès que la vue a sa taille
		if (!mStarted)
			newGame();
	}

	@Override
	protected boolean isGameOver() {
		return mGameOver;
	}

	private float shipY() {
		return getHeight() - mShip.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mGameOver)
			return false;
		// Centres the ship under the finger but keeps it on screen. With width 480 and ship 64: x
		// 10 gives -22, held at 0; x 470 gives 438, held at 416.
		shipX = Math.max(0, Math.min(getWidth() - mShip.getWidth(), event.getX() - mShip.getWidth() / 2));
		// Only a touch-down fires; moves just steer. The bullet starts centred on the ship, just
		// above its top.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			bullets.add(new PointF(shipX + (mShip.getWidth() - mBullet.getWidth()) / 2, shipY() - mBullet.getHeight()));
		return true;
	}

	@Override
	protected void step() {
		// The counter rises before the test, so the first meteor comes at frame 25, one second in.
		// max(1, …) keeps nextInt's bound positive on a view narrower than a meteor. The meteor
		// starts just above the top edge.
		if (++mFrames % METEOR_FRAMES == 0)
			meteors.add(new PointF(mRandom.nextInt(Math.max(1, getWidth() - mMeteor.getWidth())), -mMeteor.getHeight()));

		for (Iterator<PointF> b = bullets.iterator(); b.hasNext();) {
			PointF bullet = b.next();
			bullet.y -= BULLET_SPEED;
			// Dropped once wholly above the top.
			if (bullet.y + mBullet.getHeight() < 0)
				b.remove();
		}

		// Spans from the ship's top to the bottom of the view.
		RectF ship = new RectF(shipX, shipY(), shipX + mShip.getWidth(), getHeight());
		for (Iterator<PointF> m = meteors.iterator(); m.hasNext();) {
			PointF meteor = m.next();
			meteor.y += METEOR_SPEED + level;
			RectF rock = new RectF(meteor.x, meteor.y, meteor.x + mMeteor.getWidth(), meteor.y + mMeteor.getHeight());
			if (RectF.intersects(rock, ship)) {
				// The return leaves the other meteors unmoved for this frame; gameOver has already
				// halted the loop.
				gameOver();
				return;
			}
			// Bullets moved first, so hit sees this frame's positions. A meteor falling past the
			// bottom costs nothing.
			if (meteor.y > getHeight() || hit(rock)) {
				m.remove();
			}
		}
	}

	/* un tir touche la météore: les deux disparaissent et le score monte */
	private boolean hit(RectF rock) {
		// Only the first overlapping bullet is spent, so one shot removes one meteor.
		for (Iterator<PointF> b = bullets.iterator(); b.hasNext();) {
			PointF bullet = b.next();
			if (RectF.intersects(rock, new RectF(bullet.x, bullet.y, bullet.x + mBullet.getWidth(), bullet.y + mBullet.getHeight()))) {
				b.remove();
				score += POINTS;
				// Score 90 gives level 1, 100 gives 2 and 250 gives 3: one level every ten
				// meteors.
				level = 1 + (int) (score / LEVEL_POINTS);
				return true;
			}
		}
		return false;
	}

	private void gameOver() {
		if (D)
			Log.d(TAG, "gameOver score:" + score + " level:" + level);
		// While this is set, touches are ignored and resume does nothing, until newGame clears it.
		mGameOver = true;
		halt();
		Prefs.saveScore(getContext(), score);
		Prefs.saveLevel(getContext(), level);
		SpaceAsteroid.returnSubmitButton().setVisibility(View.VISIBLE);
		SpaceAsteroid.returnNewGameButton().setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Painted back to front, with the score text last so it stays on top.
		canvas.drawColor(Color.BLACK);
		for (PointF meteor : meteors)
			canvas.drawBitmap(mMeteor, meteor.x, meteor.y, null);
		for (PointF bullet : bullets)
			canvas.drawBitmap(mBullet, bullet.x, bullet.y, null);
		canvas.drawBitmap(mShip, shipX, shipY(), null);
		canvas.drawText("Score: " + score + "   Level: " + level, 10, 30, mPaint);
	}

}
