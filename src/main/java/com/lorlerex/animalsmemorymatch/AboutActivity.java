/*
 * Shows the about layout; the volume keys adjust the music stream while it is open.
 */
package com.lorlerex.animalsmemorymatch;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

public class AboutActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

}
