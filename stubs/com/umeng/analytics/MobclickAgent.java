/*
 * Stand-in for the analytics and online-parameter SDK (MobclickAgent). There is no server here:
 * the online parameters are the strings kept in this stand-in's preferences file
 * "online_config", empty when unset; nothing is counted or sent.
 */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

public class MobclickAgent {
	public static final String PREFS = "online_config";

	public static String getConfigParams(Context context, String name) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(name, "");
	}

	/** There is no server to ask, so the kept parameters stay as they are. */
	public static void updateOnlineConfig(Context context) {
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
	}

	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
