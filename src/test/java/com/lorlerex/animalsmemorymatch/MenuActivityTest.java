package com.lorlerex.animalsmemorymatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	/** Easy, Medium and Hard set levels 1, 2 and 4, or 3 under 440 px high, and open the game. */
	@Test
	public void levelButtonsOpenGame() {
		assertEquals(1, click(R.id.easyImage, "GameActivity", GameActivity.class));
		assertEquals(2, click(R.id.mediumImage, "GameActivity", GameActivity.class));
		assertEquals(4, click(R.id.hardImage, "GameActivity", GameActivity.class));
		RuntimeEnvironment.setQualifiers("h400dp");
		assertEquals(3, click(R.id.hardImage, "GameActivity", GameActivity.class));
	}

	/** About opens AboutActivity by its action, and it shows the about text. */
	@Test
	public void aboutShowsAboutText() {
		click(R.id.aboutImage, "AboutActivity", AboutActivity.class);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		TextView text = (TextView) ((ViewGroup) about.findViewById(R.id.mainBG)).getChildAt(0);
		assertEquals(about.getString(R.string.about_text), text.getText().toString());
	}

	/** Clicks a menu button and checks that the manifest resolves the started action to the screen. */
	private static int click(int button, String action, Class<?> screen) {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(button).performClick();
		Intent intent = shadowOf(menu).peekNextStartedActivity();
		assertEquals("com.lorlerex.animalsmemorymatch." + action, intent.getAction());
		assertEquals(screen.getName(), menu.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return MenuActivity.level;
	}
}
