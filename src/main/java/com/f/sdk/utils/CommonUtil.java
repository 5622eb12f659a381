package com.f.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers of the SDK: sizes, sharing and asset pictures.
 */
public class CommonUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Offers the text to every app that takes ACTION_SEND, under the given chooser title.
	 */
	public static void shareApp(Context context, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(intent, title));
	}

	/**
	 * The asset decoded as it is, or null when there is no such asset.
	 */
	public static Bitmap readBitMap(Context context, String path) {
		try {
			InputStream is = context.getAssets().open(path);
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
