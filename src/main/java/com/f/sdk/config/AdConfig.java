/*
 * Static helpers around the AppConnect ad library and the app's own wall screen. The channel comes
 * from the manifest meta-data key UMENG_CHANNEL and is passed with the decrypted app id when
 * initAd sets AppConnect up, followed by pop ads and ad info. The other calls reach AppConnect
 * through getInstance(context) to show walls and banners, read and spend points with a notifier
 * callback, and close it in destroy. Banner display is gated by an online parameter read through
 * AppConfig.
 */
package com.f.sdk.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.openapi.v2.AppConnect;
import android.openapi.v2.UpdatePointsNotifier;
import android.widget.LinearLayout;

import com.f.sdk.ui.AppWall;
import com.f.sdk.ui.QuitPopAd;
import com.f.sdk.utils.ThreeDesSecret;

import java.util.ResourceBundle;

public class AdConfig {
	/**
	 * 万普appId
	 */
	private static final String W_APP_ID = ThreeDesSecret.decypt(ResourceBundle.getBundle("CONFIG").getString("W_APP_ID"));
	/**
	 *多盟appId
	 */
	private static final String D_APP_ID = ThreeDesSecret.decypt(ResourceBundle.getBundle("CONFIG").getString("D_APP_ID"));
	/**
	 * 初始化广告
	 * 
	 * @param activity
	 */
	public static void initAd(Activity activity) {
		String channel = getChannel(activity, "UMENG_CHANNEL");
		// The three-argument getInstance call supplies the decrypted app id and channel; the
		// single-argument calls below only take the context.
		AppConnect.getInstance(W_APP_ID, channel, activity);
		AppConnect.getInstance(activity).initPopAd(activity);
		AppConnect.getInstance(activity).initAdInfo();
		
	}
	/**
	 * 关闭万普广告资源
	 * 
	 * @param context
	 */
	public static void destroy(Context context) {
		AppConnect.getInstance(context).close();
	}
	/**
	 * 获得渠道名称
	 * 
	 * @param context
	 * @param name meta-data 键名
	 * @return meta-data 值
	 */
	public static String getChannel(Context context, String name) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The meta-data value is turned into text with toString, so a numeric entry such as 1001
		// comes back as "1001".
		return appInfo.metaData.get(name).toString();
	}
	/**
	 * 获得积分
	 * 
	 * @param context
	 * @param pointsNotifier
	 */
	
	public static void getPoints(Context context,
			UpdatePointsNotifier pointsNotifier) {
		AppConnect.getInstance(context).getPoints(pointsNotifier);
	}
	/**
	 * 花费积分
	 * 
	 * @param context
	 * @param pointsNotifier
	 * @param pointValue 积分数值
	 */
	public static void spendPoints(Context context,
			UpdatePointsNotifier pointsNotifier, int pointValue) {
		// AppConnect takes the point value first and the notifier second, the reverse of this
		// method's parameters.
		AppConnect.getInstance(context).spendPoints(pointValue,
				pointsNotifier);
	}
	/**
	 * 退出时弹出广告
	 * 
	 * @param context
	 */
	public static void quitPopAd(Context context) {
		QuitPopAd.getInstance().show(context);
	}
	/**
	 * 展示广告条
	 * 
	 * @param activity
	 * @param adBar 广告条布局
	 */
	public static void showAdBar(Activity activity ,LinearLayout adBar){
		// A missing or empty online value falls back to "0", so the banner is shown only when the
		// parameter is exactly "1".
		String flag = AppConfig.getConfigParams(activity, "adbar_flag", "0");
		System.out.println("adbar_flag---"+flag);
		if("1".equals(flag)){
			AppConnect.getInstance(activity).showBannerAd(activity, adBar);
		}
	}
	/**
	 * 展示万普积分墙
	 * 
	 * @param context
	 */
	public static void showWPWall(Context context) {
		AppConnect.getInstance(context).showOffers(context);
	}
	/**
	 * 展示自家应用墙
	 * 
	 * @param activity
	 * @param channel 渠道
	 */
	public static void showCustomWall(Activity activity, String channel) {
		Intent intent = new Intent(activity, AppWall.class);
		// AppWall receives the channel under the extra name "key".
		intent.putExtra("key", channel);
		activity.startActivity(intent);
	}
	
}
