/*
 * Plays Main under Robolectric with the main looper paused, advancing its clock two seconds per
 * tick. A box counts as lit when its background was created from that box's lit drawable. watch
 * follows the shown sequence one colour per tick, then checks that the player's turn has begun.
 * The tests cover a level passed, clicks ignored while the sequence is shown, a wrong colour, and
 * a restart either during the show or on the player's turn.
 */
package zenratra.com.gisequencememory.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import zenratra.com.gisequencememory.R;

/**
 * Plays Main through clicks on its views and the main looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * BOX and ACCESO pair by index: box i is lit when its background comes from ACCESO[i].
	 */
	private static final int[] BOX = { R.id.boxRosso, R.id.boxGiallo, R.id.boxBlu, R.id.boxVerde };
	private static final int[] ACCESO = { R.drawable.rosso_acceso, R.drawable.giallo_acceso,
			R.drawable.blu_acceso, R.drawable.verde_acceso };

	ActivityController<Main> controller;
	Main main;

	@Before
	public void start() {
		// Any AsyncTask that Main starts then runs at once on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void tick() {
		// Running every message due in those two seconds includes TimerHelper callbacks, which are
		// posted to this looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The index in BOX of the one lit box, -1 when none is lit. */
	private int lit() {
		int found = -1;
		for (int i = 0; i < BOX.length; i++) {
			if (shadowOf(main.findViewById(BOX[i]).getBackground()).getCreatedFromResId() == ACCESO[i]) {
				// A second lit box fails the test, so it also checks that only one box lights at a
				// time.
				assertEquals("two boxes lit", -1, found);
				found = i;
			}
		}
		return found;
	}

	/** Ticks until length colours have been shown, one each tick, then checks the player's turn. */
	private List<Integer> watch(List<Integer> shown, int length) {
		while (shown.size() < length) {
			tick();
			int box = lit();
			assertTrue(box >= 0);
			if (!shown.isEmpty())
				assertNotEquals(shown.get(shown.size() - 1), (Integer) box);
			shown.add(box);
		}
		// The tick after the last colour must turn every box off and start the player's turn, with
		// the counter at minus the length and GO disabled.
		tick();
		assertEquals(-1, lit());
		assertEquals("Now you play. Repeat the sequence", text(R.id.lblMessaggio));
		assertEquals("-" + length, text(R.id.lblRimanenti));
		assertFalse(main.findViewById(R.id.cmdGO).isEnabled());
		return shown;
	}

	@Test
	public void newGameShowsThreeColoursThenRightRepeatStartsNextLevel() {
		click(R.id.cmdGO);
		assertEquals("Level: 0", text(R.id.lblLivello));
		List<Integer> shown = watch(new ArrayList<Integer>(), 3);

		// Each right click raises the counter by one, from -3 to -2, -1 and 0, and lights the
		// clicked box.
		String[] left = { "-2", "-1", "0" };
		for (int i = 0; i < 3; i++) {
			click(BOX[shown.get(i)]);
			assertEquals(left[i], text(R.id.lblRimanenti));
			assertEquals(shown.get(i), (Integer) lit());
		}
		assertEquals("Good. Well done.", text(R.id.lblMessaggio));
		// After a passed level, one tick moves to Level 1, and its sequence is one colour longer,
		// four.
		tick();
		assertEquals("Level: 1", text(R.id.lblLivello));
		watch(new ArrayList<Integer>(), 4);
	}

	@Test
	public void clicksCountOnlyOnPlayersTurn_wrongColourEndsGame() {
		click(R.id.cmdGO);
		tick();
		int first = lit();
		// A click while the sequence is still being shown changes neither the lit box nor the
		// empty counter.
		click(BOX[(first + 1) % 4]);
		assertEquals(first, lit());
		assertEquals("", text(R.id.lblRimanenti));

		List<Integer> shown = new ArrayList<Integer>();
		shown.add(first);
		watch(shown, 3);
		// (first + 1) % 4 always differs from the first colour, for example 3 gives 0, so this
		// click is wrong, ends the game and enables GO.
		click(BOX[(first + 1) % 4]);
		assertEquals("I'm sorry. You were wrong", text(R.id.lblMessaggio));
		assertTrue(main.findViewById(R.id.cmdGO).isEnabled());

		// Once the game is over, further clicks change neither the message nor the counter.
		click(BOX[first]);
		assertEquals("I'm sorry. You were wrong", text(R.id.lblMessaggio));
		assertEquals("-3", text(R.id.lblRimanenti));
	}

	/** Closes this Main, which stops its pending tick, and starts a new one. */
	private void restart() {
		controller.pause().stop().destroy();
		start();
	}

	@Test
	public void restartResumesSequenceBeingShown() {
		click(R.id.cmdGO);
		tick();
		int first = lit();
		restart();
		// The new Main brings back the level, keeps GO disabled and goes on showing the colours
		// after the first one, which is handed to watch.
		assertEquals("Level: 0", text(R.id.lblLivello));
		assertFalse(main.findViewById(R.id.cmdGO).isEnabled());
		List<Integer> shown = new ArrayList<Integer>();
		shown.add(first);
		watch(shown, 3);
	}

	@Test
	public void restartOnPlayersTurnWaitsForClicks() {
		click(R.id.cmdGO);
		List<Integer> shown = watch(new ArrayList<Integer>(), 3);
		restart();
		// After one tick, the restored Main shows the player's turn with the full count, -3, and
		// the first right click counts.
		tick();
		assertEquals("Now you play. Repeat the sequence", text(R.id.lblMessaggio));
		assertEquals("-3", text(R.id.lblRimanenti));
		click(BOX[shown.get(0)]);
		assertEquals("-2", text(R.id.lblRimanenti));
	}
}
