/*
 * Stand-in for the SDK's quit pop-up ad. There is no ad server here, so it shows no ad.
 */
package com.f.sdk.ui;

import android.content.Context;

public class QuitPopAd {
	private static final QuitPopAd INSTANCE = new QuitPopAd();

	public static QuitPopAd getInstance() {
		return INSTANCE;
	}

	public void show(Context context) {
	}
}
