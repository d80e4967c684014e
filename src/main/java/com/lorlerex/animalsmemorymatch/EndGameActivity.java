/*
 * Shows the result of a finished round. It adds a banner ad sized to the screen width, shows the
 * score and time passed in the intent extras "scoreParam" and "timeParam", and routes the two
 * image buttons to a fresh game or back to the menu. GameActivity supplies both extras when every
 * pair has been matched.
 */
package com.lorlerex.animalsmemorymatch;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class EndGameActivity extends Activity {
	private AdRequest request;
	private TextView finalScoreText, finalTimeText, commentText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.end);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		finishActivity(0);
		// Create an ad
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in scaled density-independent units, which also include the user's font
		// scale. For example, 1080 pixels at scaledDensity 3 gives 360, below 468, so the plain
		// BANNER size is chosen.
		float scaledDPI = display.getWidth() / dm.scaledDensity;
		AdView adView = null;
		if (scaledDPI >= 728)
			adView = new AdView(this, AdSize.IAB_LEADERBOARD,
					"YOUR_AD_UNIT_ID");
		else if (scaledDPI >= 468)
			adView = new AdView(this, AdSize.IAB_BANNER, "YOUR_AD_UNIT_ID");
		else
			adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		adView.setLayoutParams(lp);

		// Find the layout to put the ad in
		LinearLayout layout = (LinearLayout) findViewById(R.id.bannerEnd);

		// Add the ad to the layout
		layout.addView(adView);

		// Create an ad request
		request = new AdRequest();
		// Start loading the ad request
		adView.loadAd(request);
		
		finalScoreText = (TextView) findViewById(R.id.finalScoreText);
		finalTimeText = (TextView) findViewById(R.id.finalTimeText);
		commentText = (TextView) findViewById(R.id.commentText);
		// The extras are read without a null check, so this screen must be started with an intent
		// that carries them.
		Bundle bu = getIntent().getExtras();
		int score = bu.getInt("scoreParam");
		finalScoreText.setText(Integer.toString(score));
		finalTimeText.setText(bu.getCharSequence("timeParam"));
		// Only a score of zero or less replaces the comment text; a positive score keeps whatever
		// the layout shows. Level 1 with 20 misses gives 4*50-20*10 = 0, which gets this text.
		if(score<=0)
			commentText.setText("Not good enough ...");

	}

	@Override
	public void onPause() {
		super.onPause(); // Always call the superclass method first

	}

	/**
	 * Chooses the action by the clicked view's id; any other id does nothing.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tryAgainImage:
			// The new game reads MenuActivity.level again, so the same difficulty is replayed.
			Intent myIntent = new Intent(EndGameActivity.this, GameActivity.class);
			finish();
			startActivity(myIntent);
			break;
		case R.id.mainMenuImage:
			Intent myIntent2 = new Intent(EndGameActivity.this,
					MenuActivity.class);
			// If a MenuActivity is already in the back stack, the activities above it are cleared
			// and it comes to the front instead of a second copy being stacked.
			myIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			startActivity(myIntent2);
			break;
		}
	}
}
