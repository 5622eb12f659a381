package com.f.sdk.utils;

import android.content.Context;

/**
 * The coin balance, kept on the device; 0 at first.
 */
public class CommonService {
	private static final String SCORE = "score";

	public int getScore(Context context) {
		return new LocalStorage(context).getInt(SCORE, 0);
	}

	public void addScore(Context context, int n) {
		new LocalStorage(context).putInt(SCORE, getScore(context) + n);
	}

	public void minusScore(Context context, int n) {
		addScore(context, -n);
	}
}
