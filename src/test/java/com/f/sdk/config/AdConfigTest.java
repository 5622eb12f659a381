/*
 * Runs the ad calls of AdConfig in Robolectric on a bare activity. It checks that the channel
 * comes from the manifest, that the calls go through with only an empty notifier, that the ad bar
 * depends on an online flag, and that the custom wall opens AppWall.
 */
package com.f.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.openapi.v2.UpdatePointsNotifier;
import android.widget.LinearLayout;

import com.f.sdk.ui.AppWall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void channelIsTheManifestsAndTheAdCallsRunWithoutAnAdSdk() {
		// The test manifest sets the UMENG_CHANNEL meta-data, so "local" is the value expected
		// back.
		assertEquals("local", AdConfig.getChannel(activity, "UMENG_CHANNEL"));
		UpdatePointsNotifier notifier = new UpdatePointsNotifier() {
		};
		// Asserts nothing after this point; the test passes as long as none of these calls throws.
		AdConfig.initAd(activity);
		AdConfig.getPoints(activity, notifier);
		AdConfig.spendPoints(activity, notifier, 5);
		AdConfig.showWPWall(activity);
		AdConfig.quitPopAd(activity);
		AdConfig.destroy(activity);
	}

	@Test
	public void adBarIsAskedForOnlyWhileItsFlagIsOne() {
		LinearLayout bar = new LinearLayout(activity);
		// No adbar_flag is stored yet, so nothing may be added to the bar.
		AdConfig.showAdBar(activity, bar);
		assertEquals(0, bar.getChildCount());
		// Writes the flag straight into online_config, the preferences the online parameters are
		// read from, and shows the bar a second time.
		activity.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("adbar_flag", "1").commit();
		AdConfig.showAdBar(activity, bar);
		assertEquals(1, bar.getChildCount());
	}

	@Test
	public void customWallOpensTheAppWallWithTheKey() {
		AdConfig.showCustomWall(activity, "$wall");
		Intent wall = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppWall.class.getName(), wall.getComponent().getClassName());
		assertEquals("$wall", wall.getStringExtra("key"));
	}
}
