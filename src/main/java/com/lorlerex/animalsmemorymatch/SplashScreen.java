package com.lorlerex.animalsmemorymatch;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class SplashScreen extends Activity {

	private MediaPlayer mp;
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		// Let the volume buttons control the music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		final ImageView splashImage = (ImageView)findViewById(R.id.splashImage);
		final Animation toLeft = AnimationUtils.loadAnimation(this, R.anim.splash_toleft);
		final Animation toRight = AnimationUtils.loadAnimation(this, R.anim.splash_toright);

		// Play the lion sound 300 ms after creation; any earlier player is released first so only
		// one MediaPlayer is held at a time.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (mp != null) {
					mp.release();
				}
				mp = MediaPlayer.create(SplashScreen.this, R.raw.lion);
				// A finished player releases itself, also one that starts after a pause.
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						player.release();
						mp = null;
					}
				});
				mp.start();
				
			}
		}, 300);
		
		
		// Animation Listener
		toRight.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}

			// toRight and toLeft restart each other after a 250 ms pause, so the image swings back
			// and forth until the screen closes.
			@Override
			public void onAnimationEnd(Animation arg0) {
				// Run the "to left" animation after a delay
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						splashImage.startAnimation(toLeft);
						
					}
				}, 250);

			}
		});

		// Animation Listener
		toLeft.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Run the "to right" animation after a delay
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						splashImage.startAnimation(toRight);
						
					}
				}, 250);

			}
		});

		// Animate image
		splashImage.startAnimation(toLeft);

		// Go to the Menu Screen after some time
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Finishing keeps the splash off the back stack, so Back from the menu does not
				// return here; this runs 3000 ms after creation.
				finish();
				startActivity(new Intent("com.lorlerex.animalsmemorymatch.MenuActivity"));
			}
		}, 3000);

	} // onCreate
	
	@Override
	public void onPause() {
		super.onPause();
		if (mp != null && mp.isPlaying()) {
			mp.stop();
			mp.release();
			// Clearing mp after release keeps the delayed sound runnable from releasing it a
			// second time.
			mp = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaving before three seconds cancels the menu, the swings and a sound not yet started.
		handler.removeCallbacksAndMessages(null);
	}

} // SplashScreen
