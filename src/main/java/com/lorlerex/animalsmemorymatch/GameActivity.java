/*
 * Runs one round of the memory game. onCreate builds a grid of tiles for the level, collects the
 * tile views into parallel arrays by their numeric ids, fills and shuffles a table of picture and
 * sound pairs, and gives each tile a click listener. Each accepted click flips a tile and plays
 * its sound. On the second distinct tile, compareImages scores the pair: a match adds 50 and,
 * after the last pair, hands the score and clock text to EndGameActivity; a miss subtracts 10 and
 * flips both tiles back. The fields currentTime, elapsedTime and resume keep the shown time across
 * pauses.
 */
package com.lorlerex.animalsmemorymatch;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Random;

public class GameActivity extends Activity {
	private AdRequest request;
	/**
	 * Tiles opened in the current attempt: 1 after the first pick, then set back to 0 by
	 * compareImages after the second.
	 */
	private int imagesSelected = 0;
	private Handler handler = new Handler();
	private MediaPlayer mp;
	/**
	 * Static, so the value is shared with everything in the process; onCreate sets it to true, and
	 * while it is false, tile clicks are ignored.
	 */
	public static boolean canClickImage = true;
	private int level, correctSum;
	private int score = 0, firstImageId, firstImageIndex = 0,
			secondImageIndex = 0, correctCount = 0;
	private String firstImageTag, secondImageTag;
	private Chronometer watch;
	/**
	 * One row per tile, as {drawable id, raw sound id}; each animal fills two rows, so each
	 * picture appears twice. After shuffling, row i belongs to tile i.
	 */
	private int[][] animal;
	String currentTime = "";
	/**
	 * Clock reading at the last tick; after a pause it is advanced by hand instead of being read
	 * from the clock.
	 */
	long elapsedTime = 0L;
	private TextView scoreTV;
	private ImageView[] animalsImageViews;
	private FrameLayout[] whiteLayout, brownLayout, tileLayout;
	/**
	 * Set on the first onPause and never cleared; it switches both onResume and the tick listener
	 * into their after-pause mode.
	 */
	boolean resume = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Create an ad
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// screen width divided by the scaled density factor
		float scaledDPI = display.getWidth() / dm.scaledDensity;
		AdView adView = null;
		if(scaledDPI>=728)					//choose an ad view according to screen size
		 adView = new AdView(this, AdSize.IAB_LEADERBOARD, "YOUR_AD_UNIT_ID");
		else if(scaledDPI>=468)
			  adView = new AdView(this, AdSize.IAB_BANNER, "YOUR_AD_UNIT_ID");
			else{
				  adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
				  }
		  
		  
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		    lp.gravity = Gravity.CENTER_HORIZONTAL;
		    adView.setLayoutParams(lp);
		// Find the layout to put the ad in
		LinearLayout layout = (LinearLayout) findViewById(R.id.bannerMain);
		
		// Add the ad to the layout
		layout.addView(adView);
		
		// Create an ad request
		request = new AdRequest();
		// Start loading the ad request
		adView.loadAd(request);

		// The static flag survives from an earlier round, so it is reset here.
		canClickImage = true;

		// Order matters: checkLevel creates the views and fills the arrays that
		// generateRandomImages and the listener loop below use.
		checkLevel();

		scoreTV = (TextView) findViewById(R.id.scoreText);
		watch = (Chronometer) findViewById(R.id.chrono);

		generateRandomImages();
		timeListener();

		for (int i = 0; i < tileLayout.length; i++) {
			tileLayout[i].setOnClickListener(initializeListeners(i));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// A player that ran to completion has already released itself and cleared mp through its
		// completion listener.
		if (mp != null && mp.isPlaying()) {
			mp.stop();
			mp.release();
			mp = null;
		}
		watch.stop();
		// Puts back the last formatted time so the stopped clock shows mm:ss.
		watch.setText(currentTime);
		resume = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first resume, the base is set to now, so the clock starts at 00:00. Later resumes
		// keep the old base, and the tick listener counts from elapsedTime so that time spent
		// paused is not added.
		if (resume == false) {
			watch.setBase(SystemClock.elapsedRealtime());
			watch.start();
		} else
			watch.start();
	}

	private void checkLevel() {
		// MenuActivity sets this static value before it starts the game.
		level = MenuActivity.level;
		createLayout();
		initializeTables();
	}

	private void createLayout() {
		Display display = getWindowManager().getDefaultDisplay();
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLinear);

		int id = -1, lineCount = 0, rowCount = 0;
		float linePercent = 0.0f, rowPercent = 0.0f;

		// Level 1 builds 2x4 = 8 tiles, level 2 4x4 = 16, level 3 5x4 = 20 and level 4 6x4 = 24,
		// matching tableCount in initializeTables. Any other level leaves both counts at 0, so no
		// tiles are built.
		if (level == 1) {
			lineCount = 2;
			rowCount = 4;
			linePercent = 0.0f;
			rowPercent = 0.2f;
		} else if (level == 2) {
			lineCount = 4;
			rowCount = 4;
			linePercent = 0.0f;
			rowPercent = 0.2f;
		} else if (level == 3) {
			lineCount = 5;
			linePercent = 0.2f;
			rowCount = 4;
			rowPercent = 0.2f;
		} else if (level == 4) {
			lineCount = 6;
			linePercent = 0.16f;
			rowCount = 4;
			rowPercent = 0.2f;
		}

		for (int i = 0; i < lineCount; i++) {
			LinearLayout line = new LinearLayout(this);
			LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, linePercent);
			line.setLayoutParams(lineLP);

			for (int y = 0; y < rowCount; y++) {
				// Ids run from 0 across all lines, so tile k gets id k. Its closed back gets
				// k+100, its open face k+200 and the animal image k+300; initializeTables finds
				// the views by these offsets. The offsets stay distinct while there are fewer than
				// 100 tiles.
				id++;

				FrameLayout tile = new FrameLayout(this);

				LinearLayout.LayoutParams tileLP;
				// On levels 1 and 2, the tile height is fixed at a quarter of the screen width,
				// matching four tiles per line. On levels 3 and 4, tiles wrap their content and
				// share the line by weight.
				if (level >= 3)
					tileLP = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, rowPercent);
				else
					tileLP = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							display.getWidth() / 4, rowPercent);

				tile.setClickable(true);
				tileLP.gravity = Gravity.CENTER;
				tile.setLayoutParams(tileLP);
				tile.setId(id);

				FrameLayout tileOpened = new FrameLayout(this);

				FrameLayout.LayoutParams tileOpenedLP = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				tileOpenedLP.gravity = Gravity.CENTER;
				// The face starts hidden under the closed back, which is added after it and so is
				// drawn on top. The click listener treats a visible face as an open tile.
				tileOpened.setVisibility(View.GONE);
				tileOpened.setBackgroundResource(R.drawable.tileopen);
				tileOpened.setLayoutParams(tileOpenedLP);
				tileOpened.setId(id + 200);

				ImageView animal = new ImageView(this);
				FrameLayout.LayoutParams animalLP = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				animalLP.gravity = Gravity.CENTER;
				animal.setLayoutParams(animalLP);
				animal.setId(id + 300);

				FrameLayout tileClosed = new FrameLayout(this);

				FrameLayout.LayoutParams tileClosedLP = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				tileClosedLP.gravity = Gravity.CENTER;
				tileClosed.setBackgroundResource(R.drawable.tileclosed);
				tileClosed.setLayoutParams(tileClosedLP);
				tileClosed.setId(id + 100);

				tileOpened.addView(animal);
				tile.addView(tileOpened);
				tile.addView(tileClosed);
				line.addView(tile);
			}

			// Inserting at index i puts the generated lines before any children the layout already
			// holds.
			mainLayout.addView(line, i);
		}
	}

	/**
	 * Formats the clock as mm:ss. For example, 125000 ms gives 125/60 = 2 minutes and 125%60 = 5
	 * seconds, shown as "02:05"; past 99 minutes the minutes simply get more digits.
	 */
	private void timeListener() {
		watch.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer chronometer) {

				String minutes, seconds;
				// Before any pause, the time is measured against the real clock and each tick
				// stores that clock in elapsedTime. After a pause, elapsedTime grows by 1000 per
				// tick from where it stopped, so the shown time skips the paused span.
				if (!resume) {
					long minutesValue = (SystemClock.elapsedRealtime() - watch
							.getBase()) / 1000 / 60;
					long secondsValue = (SystemClock.elapsedRealtime() - watch
							.getBase()) / 1000 % 60;
					if (secondsValue < 10)
						seconds = "0" + secondsValue;

					else
						seconds = "" + secondsValue;

					if (minutesValue < 10)
						minutes = "0" + minutesValue;

					else
						minutes = "" + minutesValue;

					currentTime = minutes + ":" + seconds;
					chronometer.setText(currentTime);

					elapsedTime = SystemClock.elapsedRealtime();
				} else {
					long minutesValue = (elapsedTime - watch.getBase()) / 1000 / 60;
					long secondsValue = (elapsedTime - watch.getBase()) / 1000 % 60;
					if (secondsValue < 10)
						seconds = "0" + secondsValue;

					else
						seconds = "" + secondsValue;

					if (minutesValue < 10)
						minutes = "0" + minutesValue;

					else
						minutes = "" + minutesValue;

					currentTime = minutes + ":" + seconds;
					chronometer.setText(currentTime);

					elapsedTime += 1000;

				}

			}

		});
	}

	private View.OnClickListener initializeListeners(final int i) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				// Clicks on a tile whose face is already showing, or any click while canClickImage
				// is false, are ignored.
				if (whiteLayout[i].getVisibility() == View.VISIBLE
						|| canClickImage == false)
					return;

				imagesSelected++;
				// The flip and sound start on every accepted click, before the pair is judged.
				openAnimation(0, 90, 0, brownLayout[i], whiteLayout[i]);

				playSounds(i);

				if (imagesSelected == 1) {
					firstImageTag = (String) animalsImageViews[i].getTag();
					firstImageId = animalsImageViews[i].getId();
					firstImageIndex = i;
				}

				else if (imagesSelected == 2) {
					// Image ids are unique per tile, so this rejects a second click on the same
					// tile. The count drops back to 1 and the first pick stays.
					if (firstImageId != animalsImageViews[i].getId()) {
						secondImageTag = (String) animalsImageViews[i].getTag();
						secondImageIndex = i;
						compareImages(firstImageIndex, secondImageIndex);
					} else
						imagesSelected = 1;
				}

			}
		};
	}

	private void compareImages(final int firstIndex, final int secondIndex) {
		imagesSelected = 0;
		correctSum = 0;
		// The number of pairs on the board, which is half the tiles: 8/2 = 4 up to 24/2 = 12.
		if (level == 1)
			correctSum = 4;
		else if (level == 2)
			correctSum = 8;
		else if (level == 3)
			correctSum = 10;
		else if (level == 4)
			correctSum = 12;

		// Tags hold the drawable id as text, so only the two tiles of the same animal are equal.
		if (firstImageTag.equals(secondImageTag)) {
			score += 50;
			correctCount++;

			// After 500 ms the win sound is queued, and playSounds adds another 200 ms. The end
			// check is inside the delay so that the last match is seen before the screen changes.
			handler.postDelayed(new Runnable() {
				public void run() {
					playSounds(-1);
					if (correctCount == correctSum) {
						watch.stop();
						Bundle send = new Bundle();
						send.putInt("scoreParam", score);
						// The chronometer text is the mm:ss string set by the tick listener.
						send.putCharSequence("timeParam", watch.getText());
						Intent myIntent = new Intent(GameActivity.this,
								EndGameActivity.class);
						myIntent.putExtras(send);
						// Finishing first takes the game off the back stack, so Back from the
						// result screen does not return to a finished board.
						finish();
						startActivity(myIntent);

					}
				}
			}, 500);

		} else {
			// The score may go below zero; for example, level 1 with 25 misses ends at 200-250 =
			// -50.
			score -= 10;

			// Both faces stay visible for 500 ms before they flip closed.
			handler.postDelayed(new Runnable() {
				public void run() {

					closeBothAnimation(0, 90, 0, brownLayout[firstIndex],
							whiteLayout[firstIndex], brownLayout[secondIndex],
							whiteLayout[secondIndex]);

				}
			}, 500);

		}

		// The display updates at once, before either delayed action runs.
		scoreTV.setText(Integer.toString(score));
	}

	/**
	 * Index -1 plays the win sound; any other index plays the sound of that tile's animal.
	 * Playback starts 200 ms after the call.
	 */
	private void playSounds(final int index) {

		handler.postDelayed(new Runnable() {
			public void run() {
				int i;
				if (index == -1) {
					if (mp != null) {
						mp.stop();
						mp.release();
						mp = null;
					}
					mp = MediaPlayer.create(GameActivity.this, R.raw.win);

				} else {
					// Finds the first row whose picture matches the tile's tag. Both rows of a
					// pair carry the same sound, so either row gives the right one.
					for (i = 0; i < animal.length; i++) {
						if ((animalsImageViews[index].getTag()).equals(Integer
								.toString(animal[i][0])))
							break;
					}
					// Any earlier sound is stopped and released, so only one player exists at a
					// time.
					if (mp != null) {
						mp.stop();
						mp.release();
						mp = null;
					}
					mp = MediaPlayer.create(GameActivity.this, animal[i][1]);
				}

				// A finished player releases itself, also one that starts after the round has closed.
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer player) {
						player.release();
						mp = null;
					}
				});
				mp.start();
			}
		}, 200);
	}

	/**
	 * Each row is swapped with a randomly chosen row, with both columns together so each picture
	 * keeps its sound. Tile i then shows row i.
	 */
	private void generateRandomImages() {
		Random rgen = new Random();
		int i, y, temp;

		for (i = 0; i < animal.length; i++) {
			int randomPosition = rgen.nextInt(animal.length);
			for (y = 0; y < 2; y++) {
				temp = animal[i][y];
				animal[i][y] = animal[randomPosition][y];
				animal[randomPosition][y] = temp;
			}
		}

		for (i = 0; i < animalsImageViews.length; i++) {
			animalsImageViews[i].setImageResource(animal[i][0]);
			// The tag is what compareImages and playSounds match on.
			animalsImageViews[i].setTag(Integer.toString(animal[i][0]));
		}

	}

	private void initializeTables() {
		int tableCount = 0, i;

		if (level == 1) {
			tableCount = 8;
			animalsImageViews = new ImageView[tableCount];
			whiteLayout = new FrameLayout[tableCount];
			brownLayout = new FrameLayout[tableCount];
			tileLayout = new FrameLayout[tableCount];
			animal = new int[tableCount][2];

		} else if (level == 2) {
			tableCount = 16;
			animalsImageViews = new ImageView[tableCount];
			whiteLayout = new FrameLayout[tableCount];
			brownLayout = new FrameLayout[tableCount];
			tileLayout = new FrameLayout[tableCount];
			animal = new int[tableCount][2];

		} else if (level == 3) {
			tableCount = 20;
			animalsImageViews = new ImageView[tableCount];
			whiteLayout = new FrameLayout[tableCount];
			brownLayout = new FrameLayout[tableCount];
			tileLayout = new FrameLayout[tableCount];
			animal = new int[tableCount][2];

		} else if (level == 4) {
			tableCount = 24;
			animalsImageViews = new ImageView[tableCount];
			whiteLayout = new FrameLayout[tableCount];
			brownLayout = new FrameLayout[tableCount];
			tileLayout = new FrameLayout[tableCount];
			animal = new int[tableCount][2];

		}

		// Relies on the ids given in createLayout, so this must run after it.
		for (i = 0; i < tableCount; i++) {
			animalsImageViews[i] = (ImageView) findViewById(300 + i);
			whiteLayout[i] = (FrameLayout) findViewById(200 + i);
			brownLayout[i] = (FrameLayout) findViewById(100 + i);
			tileLayout[i] = (FrameLayout) findViewById(i);
		}

		// The cases have no breaks and fall through. Level 4 fills rows 20-23 and then every lower
		// block; level 3 fills 16-19, 8-15 and 0-7, which is all 20 of its rows; level 1 fills
		// only 0-7.
		switch (level) {
		case 4:
			animal[20][0] = R.drawable.cat;
			animal[20][1] = R.raw.cat;
			animal[21][0] = R.drawable.cat;
			animal[21][1] = R.raw.cat;
			animal[22][0] = R.drawable.cow;
			animal[22][1] = R.raw.cow;
			animal[23][0] = R.drawable.cow;
			animal[23][1] = R.raw.cow;

		case 3:
			animal[16][0] = R.drawable.dog;
			animal[16][1] = R.raw.dog;
			animal[17][0] = R.drawable.dog;
			animal[17][1] = R.raw.dog;
			animal[18][0] = R.drawable.duck;
			animal[18][1] = R.raw.duck;
			animal[19][0] = R.drawable.duck;
			animal[19][1] = R.raw.duck;

		case 2:
			animal[8][0] = R.drawable.elephant;
			animal[8][1] = R.raw.elephant;
			animal[9][0] = R.drawable.elephant;
			animal[9][1] = R.raw.elephant;
			animal[10][0] = R.drawable.hen;
			animal[10][1] = R.raw.hen;
			animal[11][0] = R.drawable.hen;
			animal[11][1] = R.raw.hen;
			animal[12][0] = R.drawable.horse;
			animal[12][1] = R.raw.horse;
			animal[13][0] = R.drawable.horse;
			animal[13][1] = R.raw.horse;
			animal[14][0] = R.drawable.lion;
			animal[14][1] = R.raw.lion;
			animal[15][0] = R.drawable.lion;
			animal[15][1] = R.raw.lion;

		case 1:
			animal[0][0] = R.drawable.sheep;
			animal[0][1] = R.raw.sheep;
			animal[1][0] = R.drawable.sheep;
			animal[1][1] = R.raw.sheep;
			animal[2][0] = R.drawable.seal;
			animal[2][1] = R.raw.seal;
			animal[3][0] = R.drawable.seal;
			animal[3][1] = R.raw.seal;
			animal[4][0] = R.drawable.pig;
			animal[4][1] = R.raw.pig;
			animal[5][0] = R.drawable.pig;
			animal[5][1] = R.raw.pig;
			animal[6][0] = R.drawable.owl;
			animal[6][1] = R.raw.owl;
			animal[7][0] = R.drawable.owl;
			animal[7][1] = R.raw.owl;

		}

	}

	/**
	 * Turns the closed back from fromDegrees to toDegrees around its center over 100 ms. fillAfter
	 * keeps the end angle, and DisplayNextView gets both layouts with true for the opening
	 * direction.
	 */
	private void openAnimation(float fromDegrees, float toDegrees, int y,
			final FrameLayout backLayout, final FrameLayout frontLayout) {
		// Find the center of image
		final float centerX = backLayout.getWidth() / 2.0f;
		final float centerY = backLayout.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Flip3dAnimation rotation = new Flip3dAnimation(fromDegrees,
				toDegrees, centerX, centerY);
		rotation.setDuration(100);	//set the duration of the animation
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(true, backLayout,
				frontLayout));
		backLayout.startAnimation(rotation);
	}

	/**
	 * Both rotations pivot on the center computed from the first tile's size.
	 */
	private void closeBothAnimation(float fromDegrees, float toDegrees, int y,
			final FrameLayout backLayout1, final FrameLayout frontLayout1,
			final FrameLayout backLayout2, final FrameLayout frontLayout2) {
		// Find the center of image
		final float centerX = backLayout1.getWidth() / 2.0f;
		final float centerY = backLayout1.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Flip3dAnimation rotation1 = new Flip3dAnimation(fromDegrees,
				toDegrees, centerX, centerY);
		rotation1.setDuration(100);
		rotation1.setFillAfter(true);
		rotation1.setInterpolator(new AccelerateInterpolator());

		final Flip3dAnimation rotation2 = new Flip3dAnimation(fromDegrees,
				toDegrees, centerX, centerY);
		rotation2.setDuration(100);
		rotation2.setFillAfter(true);
		rotation2.setInterpolator(new AccelerateInterpolator());
		rotation1.setAnimationListener(new DisplayNextView(false, backLayout1,
				frontLayout1));
		rotation2.setAnimationListener(new DisplayNextView(false, backLayout2,
				frontLayout2));
		// The faces are rotated here, the reverse of openAnimation, and false is passed to
		// DisplayNextView for the closing direction.
		frontLayout1.startAnimation(rotation1);
		frontLayout2.startAnimation(rotation2);
	}

}
