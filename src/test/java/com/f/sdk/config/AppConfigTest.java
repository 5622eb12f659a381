/*
 * Checks how AppConfig reads online parameters from the online_config preferences. keep writes a
 * parameter there, and setChannel changes the manifest channel. The getters give a stored value or
 * the caller's default; the JSON getters pick the value stored under a key, ignoring the case of
 * that key, and return it in lower case.
 */
package com.f.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void keep(String name, String value) {
		app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString(name, value).commit();
	}

	private void setChannel(String channel) {
		// Edits the meta-data in the shadow package manager's package info, so later channel
		// lookups see the new value without a rebuilt manifest.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
	}

	@Test
	public void configParamsGiveTheKeptValueOrTheDefaultWhenUnsetOrEmpty() {
		assertEquals("def", AppConfig.getConfigParams(app, "notice", "def"));
		// An empty stored string counts as unset and gives the default.
		keep("notice", "");
		assertEquals("def", AppConfig.getConfigParams(app, "notice", "def"));
		keep("notice", "Hello");
		assertEquals("Hello", AppConfig.getConfigParams(app, "notice", "def"));
	}

	@Test
	public void defaultIsOneOnlyForAChannelInTheConfiguredList() {
		// With the manifest channel "local" the value is "0", with "wall" it is "1", and with an
		// empty channel the passed value "x" comes back unchanged.
		assertEquals("0", AppConfig.getDefualVal(app, "x"));
		setChannel("wall");
		assertEquals("1", AppConfig.getDefualVal(app, "x"));
		setChannel("");
		assertEquals("x", AppConfig.getDefualVal(app, "x"));
	}

	@Test
	public void paramByKeyReadsTheChannelsLowerCasedValueAndFallsBack() {
		// The key "LOCAL" matches the channel "local" and "Yes" comes back as "yes". A missing
		// channel key, text that is not JSON, and an unset parameter each give the default.
		keep("showWall", "{\"LOCAL\":\"Yes\"}");
		assertEquals("yes", AppConfig.getParamByKey(app, "showWall", "d"));
		keep("showWall", "{\"other\":\"1\"}");
		assertEquals("d", AppConfig.getParamByKey(app, "showWall", "d"));
		keep("showWall", "{broken");
		assertEquals("d", AppConfig.getParamByKey(app, "showWall", "d"));
		assertEquals("d", AppConfig.getParamByKey(app, "unset", "d"));
	}

	@Test
	public void paramByJsonParsesTheGivenTextAndTreatsEmptyAsDefault() {
		assertEquals("abc", AppConfig.getParamByJson(app, "{\"Local\":\"ABC\"}", "d"));
		// The text is parsed as given, not read from preferences, and an empty value under the
		// channel key also counts as missing.
		assertEquals("d", AppConfig.getParamByJson(app, "{\"local\":\"\"}", "d"));
		assertEquals("d", AppConfig.getParamByJson(app, "{}", "d"));
		assertEquals("d", AppConfig.getParamByJson(app, "{broken", "d"));
	}

	@Test
	public void jsonParamsReadTheirKeyFromTheirOwnParameter() {
		keep("channel_adwall", "{\"wapu\":\"1\"}");
		keep("channel_adbar", "{\"DOMOB\":\"On\"}");
		keep("gift", "{\"coins\":\"20\"}");
		// The wall and bar getters read channel_adwall and channel_adbar, each using the key
		// passed to it and ignoring its case. A key stored only in the other parameter, such as
		// "domob" here, gives the default.
		assertEquals("1", AppConfig.getAdWallJsonParam(app, "WAPU", "d"));
		assertEquals("d", AppConfig.getAdWallJsonParam(app, "domob", "d"));
		assertEquals("on", AppConfig.getAdBarJsonParam(app, "Domob", "d"));
		// getJsonParam names both the parameter and the key inside it; an unset parameter or
		// broken JSON gives the default.
		assertEquals("20", AppConfig.getJsonParam(app, "gift", "Coins", "d"));
		assertEquals("d", AppConfig.getJsonParam(app, "nothing", "coins", "d"));
		keep("gift", "{broken");
		assertEquals("d", AppConfig.getJsonParam(app, "gift", "coins", "d"));
	}

	@Test
	public void analyticsCallsKeepTheParametersThatTheDeviceHolds() {
		keep("notice", "kept");
		// These analytics calls must leave the stored parameters alone: "kept" is still read back
		// after all of them.
		AppConfig.init(app);
		AppConfig.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
		});
		AppConfig.onResume(app);
		AppConfig.onPause(app);
		AppConfig.onError(app);
		AppConfig.updateOnlineConfig(app);
		assertEquals("kept", AppConfig.getConfigParams(app, "notice", "def"));
	}
}
