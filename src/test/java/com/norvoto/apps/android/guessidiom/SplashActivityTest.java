/*
 * Checks that launching the app starts SplashActivity, which fills the SQLite database "guess.db"
 * and then opens MainActivity with its start button shown, and that the filled tables hold the
 * expected puzzles. The count helper reads the single number that each aggregate query returns.
 */
package com.norvoto.apps.android.guessidiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * Reads the first column of the first row, so the query must return a row, as a count(*)
	 * always does; the cursor is closed before the value is returned.
	 */
	private static int count(SQLiteDatabase db, String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		int n = cursor.getInt(0);
		cursor.close();
		return n;
	}

	@Test
	public void launcherFillsTheDatabaseThenOpensTheMainMenu() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The manifest's launcher entry must be SplashActivity, so the test follows the real
		// start-up path.
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// Polls up to 200 times, each time sleeping 20 ms and advancing the main looper 100 ms,
		// giving the splash's background fill about 4 seconds of real time to post back and
		// finish.
		for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity menu = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(menu.findViewById(R.id.button_start).isShown());

		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("guess.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// Levels 0 and 1 hold eight puzzles each and the dictionary holds sixteen rows; the next
		// query pins one known row's answer and image path.
		assertEquals(8, count(db, "SELECT count(*) FROM game_info WHERE level='0'"));
		assertEquals(8, count(db, "SELECT count(*) FROM game_info WHERE level='1'"));
		assertEquals(16, count(db, "SELECT count(*) FROM game_dict"));
		assertEquals(1, count(db, "SELECT count(*) FROM game_info WHERE level='1' AND answer='刻舟求剑' AND image='1/9/0.jpg'"));
		db.close();
	}
}
