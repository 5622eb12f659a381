/*
 * Drives LevelActivity, the list of two chapters and each chapter's map of puzzle nodes. Progress
 * seeded with solve decides the stars, the locks and the node backgrounds. The tests also cover
 * dialogs for locked items, starting and replaying puzzles, redrawing after a replay's result, the
 * back buttons and the app wall buttons.
 */
package com.norvoto.apps.android.guessidiom;

import static com.norvoto.apps.android.guessidiom.TestSupport.opensAppWall;
import static com.norvoto.apps.android.guessidiom.TestSupport.setOnline;
import static com.norvoto.apps.android.guessidiom.TestSupport.settle;
import static com.norvoto.apps.android.guessidiom.TestSupport.shared;
import static com.norvoto.apps.android.guessidiom.TestSupport.shows;
import static com.norvoto.apps.android.guessidiom.TestSupport.solve;
import static com.norvoto.apps.android.guessidiom.TestSupport.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static LevelActivity open() {
		return Robolectric.buildActivity(LevelActivity.class).setup().get();
	}

	private static View chapter(LevelActivity levels, int position) {
		return ((GridView) levels.findViewById(R.id.level_gridview)).getChildAt(position);
	}

	/**
	 * Clicks a chapter through the grid's item listener, then settles 100 ms for the map to show.
	 */
	private static void openChapter(LevelActivity levels, int position) throws InterruptedException {
		GridView grid = levels.findViewById(R.id.level_gridview);
		grid.performItemClick(grid.getChildAt(position), position, position);
		settle(100);
	}

	/**
	 * The map lays nodes out in rows of four, so node 5 is row 1, column 1.
	 */
	private static TextView node(LevelActivity levels, int i) {
		LinearLayout map = levels.findViewById(R.id.map_node_layout);
		return (TextView) ((LinearLayout) map.getChildAt(i / 4)).getChildAt(i % 4);
	}

	/**
	 * True when the first lit stars are bright and the rest are dark; lit 1 gives one bright star
	 * and two dark.
	 */
	private boolean stars(View chapter, int lit) {
		int[] ids = { R.id.star_view_0, R.id.star_view_1, R.id.star_view_2 };
		for (int i = 0; i < 3; i++) {
			ImageView star = chapter.findViewById(ids[i]);
			if (!shows(app, star.getDrawable(), i < lit ? R.drawable.level_star : R.drawable.level_star_dark)) {
				return false;
			}
		}
		return true;
	}

	private static String lastDialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.dialog_messages_text)).getText().toString();
	}

	@Test
	public void chaptersShowStarsFromProgressAndLockUntilThePreviousIsDone() {
		solve(app, 0, 1, 2, 3);
		LevelActivity levels = open();
		assertEquals(2, ((GridView) levels.findViewById(R.id.level_gridview)).getCount());
		// With the first progress, chapter 0 has one star and chapter 1 shows the locked
		// background.
		assertTrue(stars(chapter(levels, 0), 1));
		assertTrue(shows(app, chapter(levels, 1).findViewById(R.id.item_bg_layout).getBackground(),
				R.drawable.bg_level_item_lock));
		GridView grid = levels.findViewById(R.id.level_gridview);
		// Reusing chapter 0's view for the locked chapter 1 must clear the star image, so a stale
		// star does not stay on it.
		View reused = grid.getAdapter().getView(1, chapter(levels, 0), grid);
		assertNull(((ImageView) reused.findViewById(R.id.star_view_0)).getDrawable());

		solve(app, 0, 4, 5, 6, 7, 8);
		levels = open();
		// More progress gives chapter 0 all three stars and unlocks chapter 1, which starts with
		// none lit.
		assertTrue(stars(chapter(levels, 0), 3));
		assertTrue(shows(app, chapter(levels, 1).findViewById(R.id.item_bg_layout).getBackground(),
				R.drawable.bg_level_item));
		assertTrue(stars(chapter(levels, 1), 0));
	}

	@Test
	public void lockedChapterAndLockedNodeSaySoInADialog() throws Exception {
		LevelActivity levels = open();
		openChapter(levels, 1);
		// A locked chapter shows the dialog and the chapter list stays on screen.
		assertEquals("请先完成前面所有关卡进行解锁", lastDialogText());
		assertEquals(View.VISIBLE, levels.findViewById(R.id.part_map_layout).getVisibility());

		openChapter(levels, 0);
		// Node 1 of chapter 0 is locked with no progress, and clicking it shows the same dialog.
		assertTrue(shows(app, node(levels, 1).getBackground(), R.drawable.level_lock));
		node(levels, 1).performClick();
		assertEquals("请先完成前面所有关卡进行解锁", lastDialogText());
	}

	@Test
	public void openChapterShowsItsMapAndThePlayableNodeStartsThatPuzzle() throws Exception {
		solve(app, 0, 1, 2, 3, 4, 5, 6, 7, 8);
		solve(app, 1, 9);
		LevelActivity levels = open();
		openChapter(levels, 1);
		assertEquals(View.GONE, levels.findViewById(R.id.part_map_layout).getVisibility());
		assertEquals(View.VISIBLE, levels.findViewById(R.id.level_map_layout).getVisibility());
		// Node 1 of chapter 1 is puzzle 10, position 9; it is the playable node and starts the
		// game at that position.
		assertEquals("10", node(levels, 1).getText().toString());
		assertTrue(shows(app, node(levels, 1).getBackground(), R.drawable.level_run));

		node(levels, 1).performClick();
		Intent play = shadowOf(levels).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), target(play));
		assertEquals(9, play.getIntExtra("again_pos", -1));
	}

	@Test
	public void solvedNodeOfALaterChapterShowsItsOwnPuzzleReplaysItAndRedrawsTheMap() throws Exception {
		solve(app, 0, 1, 2, 3, 4, 5, 6, 7, 8);
		solve(app, 1, 9, 10);
		LevelActivity levels = open();
		openChapter(levels, 1);
		node(levels, 1).performClick();
		// A solved node opens a popup with its own puzzle's answer and image, here the puzzle at
		// position 9.
		PopupWindow info = shadowOf(app).getLatestPopupWindow();
		View popup = info.getContentView();
		assertEquals("杯弓蛇影", ((TextView) popup.findViewById(R.id.answer_text)).getText().toString());
		assertNotNull(((ImageView) popup.findViewById(R.id.game_image)).getDrawable());

		popup.findViewById(R.id.play_again_button).performClick();
		settle(20);
		Intent replay = shadowOf(levels).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), target(replay));
		assertEquals(9, replay.getIntExtra("again_pos", -1));

		solve(app, 1, 11);
		// Delivering the replay's result redraws the open map from the new progress: node 2
		// solved, node 3 playable.
		shadowOf(levels).receiveResult(replay, Activity.RESULT_OK, new Intent().putExtra("curr_level", 10));
		assertTrue(shows(app, node(levels, 2).getBackground(), R.drawable.level_success));
		assertTrue(shows(app, node(levels, 3).getBackground(), R.drawable.level_run));

		node(levels, 0).performClick();
		// The popup of solved node 0 shares share_text.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_button).performClick();
		settle(20);
		assertEquals(levels.getString(R.string.share_text), shared(shadowOf(levels).getNextStartedActivity()));
	}

	@Test
	public void topBackReturnsToTheChaptersAndBottomBackCloses() throws Exception {
		LevelActivity levels = open();
		openChapter(levels, 0);
		// The top back button goes from a chapter map back to the chapter list; the bottom one
		// closes the activity.
		levels.findViewById(R.id.level_back_button).performClick();
		settle(100);
		assertEquals(View.GONE, levels.findViewById(R.id.level_map_layout).getVisibility());
		assertEquals(View.VISIBLE, levels.findViewById(R.id.part_map_layout).getVisibility());

		levels.findViewById(R.id.back_button).performClick();
		assertTrue(levels.isFinishing());
	}

	@Test
	public void freeCoinsAndBothStoreButtonsOpenTheAppWall() {
		// With showWall on, all three buttons show and each opens the app wall.
		setOnline(app, "showWall", "1");
		LevelActivity levels = open();
		for (int id : new int[] { R.id.free_coins, R.id.store_button, R.id.level_store_button }) {
			assertEquals(View.VISIBLE, levels.findViewById(id).getVisibility());
			levels.findViewById(id).performClick();
			assertTrue(opensAppWall(shadowOf(levels).getNextStartedActivity()));
		}
	}
}
