/*
 * Drives GradeActivity, the grid of all 16 puzzles with thumbnails. It checks that an open puzzle
 * starts the game and a locked one asks first, and that a solved puzzle offers a replay. It also
 * checks that a reused row keeps its own puzzle's thumbnail when a load finishes late. solve seeds
 * progress before the activity opens.
 */
package com.norvoto.apps.android.guessidiom;

import static com.norvoto.apps.android.guessidiom.TestSupport.settle;
import static com.norvoto.apps.android.guessidiom.TestSupport.solve;
import static com.norvoto.apps.android.guessidiom.TestSupport.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvoto.apps.android.guessidiom.service.GameService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GradeActivityTest {

	/**
	 * Polls up to 50 times, settling 100 ms each, until the grid shows, then settles 300 ms more
	 * for the thumbnails.
	 */
	private static GradeActivity open() throws InterruptedException {
		GradeActivity grades = Robolectric.buildActivity(GradeActivity.class).setup().get();
		// The list loads on a worker thread, which can be slow the first time in a run.
		for (int i = 0; i < 50 && grades.findViewById(R.id.game_gridview).getVisibility() != View.VISIBLE; i++) {
			settle(100);
		}
		settle(300);
		return grades;
	}

	private static View item(GradeActivity grades, int position) {
		// Only rows on screen are children, so a position must be one of those visible.
		return ((GridView) grades.findViewById(R.id.game_gridview)).getChildAt(position);
	}

	@Test
	public void gridShowsThePuzzlesWithThumbnailsAndAnOpenOneStartsTheGame() throws Exception {
		GradeActivity grades = open();
		GridView grid = grades.findViewById(R.id.game_gridview);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(16, grid.getAdapter().getCount());
		assertNotNull(((ImageView) item(grades, 0).findViewById(R.id.grade_image_view)).getDrawable());

		// An open puzzle starts normal play, so the intent carries no "again_pos".
		item(grades, 0).performClick();
		Intent play = shadowOf(grades).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), target(play));
		assertFalse(play.hasExtra("again_pos"));
	}

	@Test
	public void solvedPuzzleOffersAReplayOfThatPuzzle() throws Exception {
		solve(RuntimeEnvironment.getApplication(), 0, 1, 2);
		GradeActivity grades = open();
		// A solved item shows the prompt row instead of starting the game; its dialog_button_1
		// replays that puzzle with "again_pos" set to the item's position, 1.
		item(grades, 1).performClick();
		assertEquals(View.VISIBLE, grades.findViewById(R.id.prompt_layout).getVisibility());
		assertNull(shadowOf(grades).getNextStartedActivity());

		grades.findViewById(R.id.dialog_button_1).performClick();
		Intent replay = shadowOf(grades).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), target(replay));
		assertEquals(1, replay.getIntExtra("again_pos", -1));
	}

	@Test
	@Config(qualifiers = "h300dp")
	public void aLateThumbnailDoesNotPaintARowReusedForAnotherPuzzle() throws Exception {
		solve(RuntimeEnvironment.getApplication(), 0, 1, 2);
		GradeActivity grades = open();
		GridView grid = grades.findViewById(R.id.game_gridview);
		assertTrue(grid.getChildCount() < 16);
		View row = item(grades, 1);
		// Rebinds row 1 to puzzle 15 and straight back to 1. After settle, the row must still show
		// puzzle 1's name, not anything left from the load for 15.
		grid.getAdapter().getView(15, row, grid);
		grid.getAdapter().getView(1, row, grid);
		settle(300);
		TextView name = row.findViewById(R.id.grade_name_view);
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals(new GameService(grades).getGameInfo().get(1).getAnswer(), name.getText().toString());
	}

	@Test
	public void lockedPuzzleAsksBeforeStartingTheGame() throws Exception {
		GradeActivity grades = open();
		// Item 2 is locked with no progress seeded, so clicking it starts nothing until the dialog
		// is confirmed.
		item(grades, 2).performClick();
		assertNull(shadowOf(grades).getNextStartedActivity());
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());

		ask.findViewById(R.id.dialog_button_confirm).performClick();
		assertEquals(GameActivity.class.getName(), target(shadowOf(grades).getNextStartedActivity()));
	}
}
