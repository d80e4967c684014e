package com.lorlerex.animalsmemorymatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.ads.AdView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private ActivityController<GameActivity> controller;
	private GameActivity game;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** Opens the game as the menu does: its button sets the level and starts the game's action. */
	private void start(int button) {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(button).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(),
				menu.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		game = controller.get();
	}

	/** Tiles open with their sound; a pair adds 50 and stays open, a miss takes 10 and closes. */
	@Test
	public void pairsScoreAndMissesClose() {
		start(R.id.easyImage);
		List<List<Integer>> pairs = pairs(8);
		int a = pairs.get(0).get(0), b = pairs.get(0).get(1), c = pairs.get(1).get(0), d = pairs.get(2).get(0);

		tap(a);
		idle(300);
		assertTrue(isOpen(a));
		assertEquals(game.getResources().getResourceEntryName(Integer.parseInt((String) tag(a))),
				game.getResources().getResourceEntryName(last().getSourceResId()));
		tap(b);
		idle(1000);
		assertTrue(isOpen(a) && isOpen(b));
		assertEquals("50", text(R.id.scoreText));
		assertEquals(R.raw.win, last().getSourceResId());

		tap(c);
		idle(300);
		tap(d);
		idle(1500);
		assertFalse(isOpen(c) || isOpen(d));
		assertTrue(isOpen(a) && isOpen(b));
		assertEquals("40", text(R.id.scoreText));
	}

	/** Taps on an open tile or during a flip are ignored; one tile tapped twice is no pair. */
	@Test
	public void ignoredTaps() {
		start(R.id.easyImage);
		List<List<Integer>> pairs = pairs(8);
		int a = pairs.get(0).get(0), b = pairs.get(0).get(1), c = pairs.get(1).get(0);

		tap(a);
		tap(a);
		idle(1000);
		assertEquals(2, players.size());
		assertEquals("0", text(R.id.scoreText));
		tap(a);
		idle(1000);
		assertEquals(2, players.size());

		tap(c);
		View closedFace = game.findViewById(100 + c);
		while (!closedFace.getAnimation().hasStarted()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		tap(b);
		idle(1000);
		assertFalse(isOpen(b));
		assertEquals(3, players.size());
		assertEquals("-10", text(R.id.scoreText));
	}

	/** The clock shows mm:ss, stands still while paused and goes on from there. */
	@Test
	public void clockPausesAndResumes() {
		start(R.id.easyImage);
		// Each tick waits for a frame, so Robolectric's clock runs 15 ms a second ahead of it.
		idle(61500);
		assertEquals("01:00", text(R.id.chrono));
		controller.pause();
		idle(10000);
		assertEquals("01:00", text(R.id.chrono));
		controller.resume();
		idle(2500);
		assertEquals("01:02", text(R.id.chrono));
	}

	/** The last pair closes the round and hands the score and shown time to the end screen. */
	@Test
	public void lastPairEndsRound() {
		start(R.id.easyImage);
		for (List<Integer> pair : pairs(8)) {
			assertFalse(game.isFinishing());
			tap(pair.get(0));
			idle(1000);
			tap(pair.get(1));
			idle(1000);
		}
		assertTrue(game.isFinishing());
		Intent end = shadowOf(game).getNextStartedActivity();
		assertEquals(EndGameActivity.class.getName(), end.getComponent().getClassName());
		assertEquals(200, end.getIntExtra("scoreParam", 0));
		assertEquals(text(R.id.chrono), end.getCharSequenceExtra("timeParam").toString());
	}

	/** Levels 2 to 4: 16, 24 and, on a screen under 440 px high, 20 tiles, each animal on two. */
	@Test
	public void eachLevelBuildsItsBoard() {
		start(R.id.mediumImage);
		pairs(16);
		start(R.id.hardImage);
		pairs(24);
		RuntimeEnvironment.setQualifiers("h400dp");
		start(R.id.hardImage);
		pairs(20);
	}

	/** The game and end screens each put an AdView in their banner layout. */
	@Test
	public void gameAndEndScreensShowBanners() {
		start(R.id.easyImage);
		assertTrue(((ViewGroup) game.findViewById(R.id.bannerMain)).getChildAt(0) instanceof AdView);
		Intent intent = new Intent().putExtra("scoreParam", 10).putExtra("timeParam", "00:10");
		EndGameActivity end = Robolectric.buildActivity(EndGameActivity.class, intent).setup().get();
		assertTrue(((ViewGroup) end.findViewById(R.id.bannerEnd)).getChildAt(0) instanceof AdView);
	}

	/** Tiles 0 to count - 1 grouped by the animal they show; each group must hold two. */
	private List<List<Integer>> pairs(int count) {
		Map<Object, List<Integer>> byAnimal = new HashMap<>();
		for (int i = 0; i < count; i++) {
			byAnimal.computeIfAbsent(tag(i), k -> new ArrayList<>()).add(i);
		}
		assertNull(game.findViewById(count));
		for (List<Integer> pair : byAnimal.values()) {
			assertEquals(2, pair.size());
		}
		assertEquals(count / 2, byAnimal.size());
		return new ArrayList<>(byAnimal.values());
	}

	private ShadowMediaPlayer last() {
		return players.get(players.size() - 1);
	}

	private void tap(int i) {
		game.findViewById(i).performClick();
	}

	private boolean isOpen(int i) {
		return game.findViewById(200 + i).getVisibility() == View.VISIBLE;
	}

	private Object tag(int i) {
		return game.findViewById(300 + i).getTag();
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
