/*
 * Handles the menu: each difficulty button stores a level in the static field that GameActivity
 * reads in onCreate, then starts the game through an intent action string. The about button opens
 * another screen in the same way.
 */
package com.lorlerex.animalsmemorymatch;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

public class MenuActivity extends Activity {
	 
	/**
	 * Holds 1 to 4. It is static, so it stays set after this activity leaves and must be assigned
	 * before the game starts.
	 */
	public static int level;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		
	}
	
	public void onPause() {
		super.onPause(); // Always call the superclass method first

	}

	public void onClick(View view) {
		Display display = getWindowManager().getDefaultDisplay();
		// The height is in raw pixels, so a 480-pixel-tall screen gets level 4 and a 400-pixel one
		// gets level 3.
		int height = display.getHeight();
		switch (view.getId()) {
		case R.id.easyImage:
			level = 1;
			// An implicit intent resolves only to an activity that declares this action in an
			// intent filter.
			startActivity(new Intent("com.lorlerex.animalsmemorymatch.GameActivity"));
			break;
		case R.id.mediumImage:
			level = 2;
			startActivity(new Intent("com.lorlerex.animalsmemorymatch.GameActivity"));
			break;
		case R.id.hardImage:
			// small screens get the 5-line hard layout instead of 6 lines
			if (height < 440)
				level = 3;
			else
				level = 4;
			startActivity(new Intent("com.lorlerex.animalsmemorymatch.GameActivity"));
			break;
		case R.id.aboutImage:
			startActivity(new Intent("com.lorlerex.animalsmemorymatch.AboutActivity"));
			break;
		}
	}

}
