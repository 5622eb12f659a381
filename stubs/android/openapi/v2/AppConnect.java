/*
 * Stand-in for the ad and offer-wall SDK (AppConnect). The SDK and its ad server cannot be had
 * here: this shows no ad and holds no offer-wall points, so the app runs without ads. A banner
 * request only puts a plain placeholder into the banner's slot.
 */
package android.openapi.v2;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppConnect {
	private static AppConnect instance;

	public static AppConnect getInstance(String appId, String channel, Context context) {
		return getInstance(context);
	}

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void initPopAd(Context context) {
	}

	public void initAdInfo() {
	}

	public void close() {
	}

	public void getPoints(UpdatePointsNotifier notifier) {
	}

	public void spendPoints(int points, UpdatePointsNotifier notifier) {
	}

	public void showBannerAd(Context context, LinearLayout adBar) {
		TextView placeholder = new TextView(context);
		placeholder.setText("广告位");
		adBar.addView(placeholder);
	}

	public void showOffers(Context context) {
	}
}
