/*
 * Checks that ScoreConfig keeps the coin total across activities and shows it in the label it is
 * given. A spend goes through only when the balance covers it, and a refused spend changes neither
 * the total nor the label.
 */
package com.f.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScoreConfigTest {

	@Test
	public void awardAddsAndShowsTheTotalWhichOutlivesTheActivity() {
		ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
		TextView label = new TextView(first.get());
		// 30 then 12 make 42; the label shows the running total, not the last amount.
		ScoreConfig.awardPoints(first.get(), 30, label);
		ScoreConfig.awardPoints(first.get(), 12, label);
		assertEquals("42", label.getText().toString());
		// The first activity is destroyed before the second one reads the total, so the 42 must
		// come from stored state, not from the activity.
		first.pause().stop().destroy();

		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(42, ScoreConfig.getTotalScore(second));
	}

	@Test
	public void spendTakesThePointsOnlyWhenTheBalanceAllows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView label = new TextView(activity);
		ScoreConfig.awardPoints(activity, 20, label);

		// A spend equal to the whole balance is allowed and leaves 0.
		assertTrue(ScoreConfig.spendPoints(activity, 20, label));
		assertEquals("0", label.getText().toString());
		assertEquals(0, ScoreConfig.getTotalScore(activity));

		// With 0 left, spending 1 returns false and the total stays at 0.
		assertFalse(ScoreConfig.spendPoints(activity, 1, label));
		assertEquals("0", label.getText().toString());
		assertEquals(0, ScoreConfig.getTotalScore(activity));
	}
}
