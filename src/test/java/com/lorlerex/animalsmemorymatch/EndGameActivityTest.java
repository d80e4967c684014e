/*
 * Robolectric tests of the end screen: open builds it from an intent carrying the scoreParam and
 * timeParam extras, text reads a TextView by id, and each test checks what the screen shows and
 * which screen a button starts next.
 */
package com.lorlerex.animalsmemorymatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EndGameActivityTest {

	/** The score and time show; Try Again replays and Main Menu returns, each closing the screen. */
	@Test
	public void showsResultAndLeaves() {
		EndGameActivity end = open(30);
		assertEquals("30", text(end, R.id.finalScoreText));
		assertEquals("01:23", text(end, R.id.finalTimeText));
		end.findViewById(R.id.tryAgainImage).performClick();
		assertTrue(end.isFinishing());
		assertEquals(GameActivity.class.getName(),
				shadowOf(end).getNextStartedActivity().getComponent().getClassName());

		// A new screen is opened because the first one is already finishing after Try Again.
		end = open(30);
		end.findViewById(R.id.mainMenuImage).performClick();
		assertTrue(end.isFinishing());
		Intent menu = shadowOf(end).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		// getFlags must equal FLAG_ACTIVITY_CLEAR_TOP exactly, so the menu intent carries that one
		// flag and no other.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, menu.getFlags());
	}

	/** A score above 0 keeps the layout's comment; 0 or less is not good enough. */
	@Test
	public void commentFollowsScore() {
		assertNotEquals("Not good enough ...", text(open(10), R.id.commentText));
		assertEquals("Not good enough ...", text(open(0), R.id.commentText));
	}

	private static EndGameActivity open(int score) {
		// The cast picks putExtra's CharSequence overload, so the time is stored as a CharSequence
		// extra rather than a String.
		Intent intent = new Intent().putExtra("scoreParam", score).putExtra("timeParam", (CharSequence) "01:23");
		// setup runs create, start, resume and visible, so the views are filled in before the test
		// reads them.
		return Robolectric.buildActivity(EndGameActivity.class, intent).setup().get();
	}

	private static String text(EndGameActivity end, int id) {
		return ((TextView) end.findViewById(id)).getText().toString();
	}
}
