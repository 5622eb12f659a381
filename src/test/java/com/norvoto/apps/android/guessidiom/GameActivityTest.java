/*
 * Drives GameActivity in Robolectric through the saved position, answering, tips, sharing, coins,
 * the last puzzle and replays. Progress and coins are read through GameService and ScoreConfig on
 * the same application. Helpers find grid cells by character, tap the first free one, and read the
 * answer boxes in order. The popups that follow each answer are taken from the latest popup
 * window.
 */
package com.norvoto.apps.android.guessidiom;

import static com.norvoto.apps.android.guessidiom.TestSupport.opensAppWall;
import static com.norvoto.apps.android.guessidiom.TestSupport.setOnline;
import static com.norvoto.apps.android.guessidiom.TestSupport.settle;
import static com.norvoto.apps.android.guessidiom.TestSupport.shared;
import static com.norvoto.apps.android.guessidiom.TestSupport.shows;
import static com.norvoto.apps.android.guessidiom.TestSupport.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.f.sdk.config.ScoreConfig;
import com.norvoto.apps.android.guessidiom.entity.GameInfo;
import com.norvoto.apps.android.guessidiom.service.GameService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same progress store the activity reads and writes, so tests can seed a saved position
	 * and check it after play.
	 */
	private final GameService games = new GameService(app);

	/**
	 * Builds the activity and calls settle(20) before returning, so each test starts after the
	 * puzzle has been set up.
	 */
	private static GameActivity play(Intent intent) throws InterruptedException {
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		settle(20);
		return game;
	}

	/**
	 * Saves the position with its chapter, position / 8 (11 gives chapter 1), and starts without
	 * extras so the game resumes from the save.
	 */
	private GameActivity playSaved(int position) throws InterruptedException {
		games.saveGamePosition(position, position / 8);
		return play(new Intent());
	}

	private static GridView grid(GameActivity game) {
		return game.findViewById(R.id.game_char_gridview);
	}

	/** The grid's characters, in the order they stand. */
	private static String gridChars(GameActivity game) {
		StringBuilder chars = new StringBuilder();
		for (int i = 0; i < grid(game).getChildCount(); i++) {
			chars.append(((TextView) grid(game).getChildAt(i)).getText());
		}
		return chars.toString();
	}

	/** Taps the first free cell of the grid that holds c. */
	private static void tap(GameActivity game, char c) {
		GridView grid = grid(game);
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView cell = (TextView) grid.getChildAt(i);
			// A used cell is disabled, so this skips it; the same character can then be tapped
			// again from a second cell.
			if (cell.isEnabled() && cell.getText().toString().equals(String.valueOf(c))) {
				grid.performItemClick(cell, i, i);
				return;
			}
		}
		throw new AssertionError("no free cell holds " + c);
	}

	private static void answer(GameActivity game, String chars) {
		for (char c : chars.toCharArray()) {
			tap(game, c);
		}
	}

	private static TextView box(GameActivity game, int i) {
		return (TextView) ((LinearLayout) game.findViewById(R.id.top_char_layout)).getChildAt(i);
	}

	/**
	 * Empty boxes add nothing, so "" means every box is empty and "足蛇画" can mean one box is empty
	 * between filled ones.
	 */
	private static String boxes(GameActivity game) {
		StringBuilder text = new StringBuilder();
		int n = ((LinearLayout) game.findViewById(R.id.top_char_layout)).getChildCount();
		for (int i = 0; i < n; i++) {
			text.append(box(game, i).getText());
		}
		return text.toString();
	}

	private GameInfo puzzle(int position) {
		return games.getGameInfo().get(position);
	}

	/**
	 * Reads the latest popup from the shadow application, the window shown after a right answer.
	 */
	private View popup() {
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheSavedPuzzleWithTwentyFourCharactersOfItsChapter() throws Exception {
		// Position 11 is puzzle 12, shown by three number images 0, 1, 2.
		GameActivity game = playSaved(11);
		int[] numbers = { R.id.number_view_0, R.id.number_view_1, R.id.number_view_2 };
		int[] digits = { R.drawable.icon_number_0, R.drawable.icon_number_1, R.drawable.icon_number_2 };
		for (int i = 0; i < 3; i++) {
			assertTrue(shows(app, ((ImageView) game.findViewById(numbers[i])).getDrawable(), digits[i]));
		}
		assertNotNull(((ImageView) game.findViewById(R.id.game_image)).getDrawable());
		// One answer box for each of the four characters, all empty at start.
		assertEquals(4, ((LinearLayout) game.findViewById(R.id.top_char_layout)).getChildCount());
		assertEquals("", boxes(game));

		// The grid offers 24 characters: every character of this answer is among them, and every
		// one of them occurs in some answer of the same chapter.
		String chars = gridChars(game);
		assertEquals(24, chars.length());
		for (char c : puzzle(11).getAnswer().toCharArray()) {
			assertTrue(chars.indexOf(c) >= 0);
		}
		StringBuilder chapter = new StringBuilder();
		for (GameInfo info : games.getGameInfoByLevel("1")) {
			chapter.append(info.getAnswer());
		}
		for (char c : chars.toCharArray()) {
			assertTrue(chapter.indexOf(String.valueOf(c)) >= 0);
		}
	}

	@Test
	public void rightAnswerShowsThePopupPaysAndSavesThenNextShowsTheNextPuzzle() throws Exception {
		// Puzzle 3 at position 2. Its right answer shows the answer and its meaning in the popup,
		// pays 10 coins, marks the puzzle solved and moves the save to 3.
		GameActivity game = playSaved(2);
		answer(game, "亡羊补牢");
		View popup = popup();
		assertEquals("亡羊补牢", text(popup, R.id.answer_text));
		assertEquals("比喻出了问题以后及时补救，还不算晚。", text(popup, R.id.dict_textview));
		assertEquals(10, ScoreConfig.getTotalScore(app));
		assertEquals("10", text(game.getWindow().getDecorView(), R.id.add_coins_text));
		assertEquals("1", puzzle(2).getRes());
		assertEquals(3, games.getGamePosition());

		// Next shows position 3, so the last number image becomes 4; the boxes are cleared for the
		// new answer.
		popup.findViewById(R.id.next_button).performClick();
		settle(20);
		assertTrue(shows(app, ((ImageView) game.findViewById(R.id.number_view_2)).getDrawable(),
				R.drawable.icon_number_4));
		assertEquals("", boxes(game));
		answer(game, "对牛弹琴");
		// Menu closes the game after the second answer, and the save has moved on to position 4.
		popup().findViewById(R.id.menu_button).performClick();
		settle(20);
		assertTrue(game.isFinishing());
		assertEquals(4, games.getGamePosition());
	}

	@Test
	public void wrongAnswerIsJudgedOnlyWhenFullAndATappedBoxGivesItsCharacterBack() throws Exception {
		GameActivity game = playSaved(0);
		// Three of the four boxes are filled; the answer is only judged when all four are, so box
		// 0 keeps its white text.
		answer(game, "足添蛇");
		settle(100);
		assertEquals(Color.WHITE, box(game, 0).getCurrentTextColor());

		// The fourth character completes a wrong answer: no popup, and every box turns red.
		tap(game, '画');
		settle(100);
		assertNull(shadowOf(app).getLatestPopupWindow());
		for (int i = 0; i < 4; i++) {
			assertEquals(Color.RED, box(game, i).getCurrentTextColor());
		}

		// Tapping box 1 gives its character back to the grid and empties that box, and the boxes
		// turn white again. The next tap fills the emptied box, which puts 添 back in second place.
		box(game, 1).performClick();
		assertEquals("足蛇画", boxes(game));
		assertEquals(Color.WHITE, box(game, 0).getCurrentTextColor());
		tap(game, '添');
		assertEquals("足添蛇画", boxes(game));
	}

	@Test
	public void tipAsksThenPutsOneRightCharacterInItsBox() throws Exception {
		GameActivity game = playSaved(0);
		// The tip asks first, and only the dialog's confirm button uses it.
		game.findViewById(R.id.game_tips_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
		String filled = boxes(game);
		assertEquals(1, filled.length());
		// Finds the one filled box, so its character can be compared with the answer's character
		// at that same index.
		int index = 0;
		while (box(game, index).getText().length() == 0) {
			index++;
		}
		assertEquals("画蛇添足".charAt(index), filled.charAt(0));
	}

	@Test
	public void helpSharesThePuzzleNumber() throws Exception {
		GameActivity game = playSaved(2);
		game.findViewById(R.id.help_button).performClick();
		// Position 2 is puzzle 3, so the help text is formatted with "3".
		assertEquals(game.getString(R.string.share_help_text, "3"), shared(shadowOf(game).getNextStartedActivity()));
	}

	@Test
	public void lastPuzzleShowsTheVictoryPaysTheBonusOnceAndStartsOver() throws Exception {
		// Position 15 is the last puzzle. Solving it shows the victory popup with the award row
		// and resets the save to 0.
		GameActivity game = playSaved(15);
		answer(game, puzzle(15).getAnswer());
		View victory = popup();
		assertEquals(View.VISIBLE, victory.findViewById(R.id.tg_award_coins_layout).getVisibility());
		// 10010 is 10 for the puzzle plus a 10000 bonus on the first victory.
		assertEquals(10010, ScoreConfig.getTotalScore(app));
		assertEquals(0, games.getGamePosition());
		victory.findViewById(R.id.share_button).performClick();
		settle(20);
		assertEquals(game.getString(R.string.share_text), shared(shadowOf(game).getNextStartedActivity()));
		victory.findViewById(R.id.menu_button).performClick();
		settle(20);
		assertTrue(game.isFinishing());

		// Coins and saves persist within the test, so this second win sees the bonus as already
		// paid.
		game = playSaved(15);
		answer(game, puzzle(15).getAnswer());
		assertEquals(View.GONE, popup().findViewById(R.id.tg_award_coins_layout).getVisibility());
		// The award row is hidden and the total rises by only 10, from 10010 to 10020.
		assertEquals(10020, ScoreConfig.getTotalScore(app));
	}

	@Test
	public void coinButtonsOpenTheAppWallOnlyWhileTheirParametersAreOn() throws Exception {
		// With neither online parameter set, the add-coins button starts nothing and the
		// free-coins row is hidden.
		GameActivity game = playSaved(0);
		game.findViewById(R.id.button_add_coins).performClick();
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(View.GONE, game.findViewById(R.id.freecoins_layout).getVisibility());

		// With showStore and showWall both "1", the add-coins button and the free-coins button
		// each open the app wall.
		setOnline(app, "showStore", "1");
		setOnline(app, "showWall", "1");
		game = playSaved(0);
		game.findViewById(R.id.button_add_coins).performClick();
		assertTrue(opensAppWall(shadowOf(game).getNextStartedActivity()));
		assertEquals(View.VISIBLE, game.findViewById(R.id.freecoins_layout).getVisibility());
		game.findViewById(R.id.freecoins_button).performClick();
		assertTrue(opensAppWall(shadowOf(game).getNextStartedActivity()));
	}

	@Test
	public void startingOverFromPastTheEndShowsTheFirstPuzzle() throws Exception {
		for (int solved = 0; solved < 2; solved++) {
			// Position 16 is past the last puzzle, so a dialog asks first; confirming shows puzzle
			// 1, and solving it saves position 1.
			GameActivity game = playSaved(16);
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
			settle(20);
			assertTrue(shows(app, ((ImageView) game.findViewById(R.id.number_view_2)).getDrawable(),
					R.drawable.icon_number_1));
			answer(game, puzzle(0).getAnswer());
			assertEquals(1, games.getGamePosition());
			for (int i = 0; i < 16; i++) {
				// Marks all 16 puzzles solved, so the second pass checks starting over when every
				// puzzle is already done.
				games.saveGameResByID(puzzle(i).getId(), puzzle(i).getLevel(), "1");
			}
		}
	}

	@Test
	public void replayShowsThatPuzzleGoesOnFromItAndReturnsTheLevel() throws Exception {
		// The save is position 12 in chapter 1, and the replay starts from position 9, shown as
		// puzzle 10.
		games.saveGamePosition(12, 1);
		GameActivity game = play(new Intent().putExtra("again_pos", 9));
		assertTrue(shows(app, ((ImageView) game.findViewById(R.id.number_view_2)).getDrawable(),
				R.drawable.icon_number_0));
		answer(game, "杯弓蛇影");
		popup().findViewById(R.id.next_button).performClick();
		settle(20);
		answer(game, "望梅止渴");
		popup().findViewById(R.id.menu_button).performClick();
		settle(20);
		assertTrue(game.isFinishing());
		// A replay ends with RESULT_OK and "curr_level" 10, the puzzle it reached, while the saved
		// position stays at 12.
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		assertEquals(10, shadowOf(game).getResultIntent().getIntExtra("curr_level", -1));
		assertEquals(12, games.getGamePosition());

		// Replaying the last puzzle leaves the save at 12 as well, instead of resetting it to 0.
		game = play(new Intent().putExtra("again_pos", 15));
		answer(game, puzzle(15).getAnswer());
		assertEquals(12, games.getGamePosition());
	}
}
