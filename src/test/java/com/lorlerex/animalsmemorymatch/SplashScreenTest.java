/*
 * Starts whatever activity the manifest's launch intent names, then advances the main looper's
 * fake clock to check four things: the splash image's swing animations, when the lion sound is
 * created and started, when the splash finishes and which screen it opens, and that pausing
 * releases the player.
 */
package com.lorlerex.animalsmemorymatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	/** The launcher swings the lion, plays its sound at 300 ms and opens the menu at 3000 ms. */
	@Test
	public void launcherPlaysLionThenOpensMenu() throws Exception {
		// The create listener records each MediaPlayer shadow with the fake uptime at which it was
		// made, so the 300 ms delay can be checked exactly.
		List<ShadowMediaPlayer> players = new ArrayList<>();
		List<Long> createdAt = new ArrayList<>();
		// Every source is given a 60 s duration so the shadow players can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			players.add(shadow);
			createdAt.add(SystemClock.uptimeMillis());
		});
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		long start = SystemClock.uptimeMillis();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		Activity splash = controller.get();
		assertTrue(splash instanceof SplashScreen);
		// Robolectric runs each swing whole when the looper idles, so the clock jumps by a swing;
		// the first swing moved it by a frame before the menu was scheduled.
		boolean[] finishing = new boolean[2];
		Handler probe = new Handler(Looper.getMainLooper());
		// These probes sample isFinishing just before 3000 ms and again once the start, delayed by
		// a frame, must have run.
		probe.postAtTime(() -> finishing[0] = splash.isFinishing(), start + 2999);
		probe.postAtTime(() -> finishing[1] = splash.isFinishing(), start + 3030);

		View image = splash.findViewById(R.id.splashImage);
		Animation toLeft = image.getAnimation();
		// At 500 ms another animation has replaced the first; at 1800 ms the first is attached
		// again, so the swings alternate.
		idle(500);
		assertNotSame(toLeft, image.getAnimation());
		idle(1300);
		assertSame(toLeft, image.getAnimation());

		// Equality requires the player to be created exactly 300 ms after start, not merely before
		// an idle ended.
		assertEquals(start + 300, (long) createdAt.get(0));
		assertEquals(R.raw.lion, players.get(0).getSourceResId());
		assertEquals(State.STARTED, players.get(0).getState());

		// This brings the clock to 3300 ms (500 + 1300 + 1500), past both probe times.
		idle(1500);
		assertFalse(finishing[0]);
		assertTrue(finishing[1]);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals("com.lorlerex.animalsmemorymatch.MenuActivity", next.getAction());
		assertEquals(MenuActivity.class.getName(),
				app.getPackageManager().resolveActivity(next, 0).activityInfo.name);

		// After the pause the player must be in END, the state it reaches once released.
		controller.pause();
		assertEquals(State.END, players.get(0).getState());
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
