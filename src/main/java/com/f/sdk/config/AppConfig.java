/*
 * Configuration lookups from two sources: a channel list in the CONFIG resource bundle, and online
 * parameters fetched through MobclickAgent. Several getters read an online parameter holding a
 * JSON object, lowercase the whole text, and look up either the app's channel (from
 * AdConfig.getChannel) or a caller key. A missing parameter, an absent key or a JSON error yields
 * the caller's default. init refreshes online parameters and turns on error reporting, and
 * onResume and onPause forward page lifecycle events to MobclickAgent.
 */
package com.f.sdk.config;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.util.ResourceBundle;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AppConfig {
	/**
	 * 当前渠道是否在配置的渠道列表中，是返回"1"，否返回"0"；渠道为空时返回默认值
	 * @param context
	 * @param defualtVal
	 * @return
	 */
	public static String getDefualVal(Context context, String defualtVal) {
		/**
		 * 渠道配置参数
		 */
		String channel_config = ResourceBundle.getBundle("CONFIG").getString("CHANNEL");
		// CHANNEL is semicolon-separated, so "a;b" gives ["a", "b"]. Each entry is compared with
		// exact, case-sensitive equals.
		String channels[] = channel_config.split(";");
		String mChannel = AdConfig.getChannel(context, "UMENG_CHANNEL");
		// An empty channel returns the caller's default rather than "0".
		if (mChannel != null && !"".equals(mChannel)) {
			boolean flag = false;
			for (int i = 0; i < channels.length; i++) {
				if (mChannel.equals(channels[i])) {
					flag = true;
					break;
				}
			}
			// With CHANNEL "a;b", channel "b" gives "1" and channel "c" gives "0".
			return flag ? "1" : "0";
		} else {
			return defualtVal;
		}
		
		
	}
	/**
	 * 友盟初始化
	 * @param context
	 */
	public static void init(Context context){
		// Online parameters are requested before error reporting is registered.
		AppConfig.updateOnlineConfig(context);
		AppConfig.onError(context);
	}
	/**
	 * 统计集成友盟
	 * 
	 * 设置在线参数监听器
	 * @param listener
	 */
	public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
		MobclickAgent.setOnlineConfigureListener(listener);
	}
	
	
	/**
	 * 获取友盟在线参数
	 * 
	 * @param context
	 * @param name
	 * @param defaultValue
	 *            默认值
	 * @return 返回 在线参数 默认值
	 */
	public static String getConfigParams(Context context, String name,
			String defaultValue) {
		String value = MobclickAgent.getConfigParams(context,
				name);
		// Both null and empty results are replaced by the default. Callers below pass "" as the
		// default so that an unset parameter takes their empty-JSON branch.
		if (value == null || "".equalsIgnoreCase(value)) {
			value = defaultValue;
		}
		return value;
	}
	/**
	 * 从Json字符串中获取当前渠道的内容
	 * 
	 * @param jsonStr Json字符串
	 * @param defaultValue
	 * @return 返回 渠道内容
	 */
	


	public static String getParamByJson(Context context, String jsonStr, String defaultValue) {
		// The channel is lowercased to match the JSON, which is lowercased as a whole. Values come
		// back lowercase too: {"ch1":"ON"} yields "on" for channel CH1.
		String channel = AdConfig
				.getChannel(context, "UMENG_CHANNEL")
				.toLowerCase();
		String value = null;
		// toLowerCase here throws on null, so the null check below never sees null.
		String json = jsonStr.toLowerCase();
		System.out.println("--JsonStr---" + json);
		if (json == null || "".equals(json)) {
			value = defaultValue;
		} else {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject jsonObject;
			try {
				jsonObject = (JSONObject) jsonParser.nextValue();
				// getString throws JSONException when the channel key is absent, which the catch
				// turns into the default.
				value = jsonObject.getString(channel);
			} catch (JSONException e) {
				e.printStackTrace();
				value = defaultValue;
			}
		}

		// This also replaces an empty string stored under the channel key. getParamByKey has no
		// such step and returns "" in that case.
		if (value == null || "".equals(value)) {
			value = defaultValue;
		}
		return value;
	}
	/**
	 * 获取渠道内容
	 * 
	 * @param paramName
	 * @param defaultValue
	 * @return 返回 在线参数
	 */
	public static String getParamByKey(Context context, String paramName, String defaultValue) {
		String channel = AdConfig
				.getChannel(context, "UMENG_CHANNEL")
				.toLowerCase();
		String value = null;
		// paramName names the online parameter that holds the JSON object keyed by channel.
		String json = AppConfig.getConfigParams(context,
				paramName, "").toLowerCase();
		System.out.println("--JSON---" + json);
		if (json == null || "".equals(json)) {
			value = defaultValue;
		} else {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject jsonObject;
			try {
				jsonObject = (JSONObject) jsonParser.nextValue();
				value = jsonObject.getString(channel);
			} catch (JSONException e) {
				e.printStackTrace();
				value = defaultValue;
			}
		}
		return value;
	}
	/**
	 * 获取广告Json参数值
	 * 
	 * @param key
	 * @param defualtVal
	 * @return 返回 在线参数
	 */
	public static String getAdWallJsonParam(Context context, String key, String defualtVal) {
		// The key is lowercased because the JSON text is lowercased, so "Wall" matches a "wall"
		// entry.
		key = key.toLowerCase();
		String json = AppConfig.getConfigParams(context,
				"channel_adwall", "").toLowerCase();
		System.out.println("channel_adwall--JSON---" + json);
		String value = null;
		if (json == null || "".equals(json)) {
			value = defualtVal;
		} else {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject jsonObject;
			try {
				jsonObject = (JSONObject) jsonParser.nextValue();
				// A missing key throws JSONException and falls back to defualtVal.
				value = jsonObject.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
				value = defualtVal;
			}
		}
		return value;
	}
	/**
	 * 获取广告条Json参数值
	 * 
	 * @param key
	 * @param defualtVal
	 * @return 返回 在线参数
	 */
	public static String getAdBarJsonParam(Context context, String key, String defualtVal) {
		key = key.toLowerCase();
		String json = AppConfig.getConfigParams(context,
				"channel_adbar", "").toLowerCase();
		String value = null;
		if (json == null || "".equals(json)) {
			value = defualtVal;
		} else {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject jsonObject;
			try {
				jsonObject = (JSONObject) jsonParser.nextValue();
				value = jsonObject.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
				value = defualtVal;
			}
		}
		return value;
	}
	/**
	 * 获取Json中的参数值
	 * 
	 * @param params
	 * @param key
	 * @param defualtVal
	 * @return 返回 在线参数
	 */
	public static String getJsonParam(Context context, String params, String key, String defualtVal) {
		key = key.toLowerCase();
		String json = AppConfig.getConfigParams(context,
				params, "").toLowerCase();
		System.out.println("--JSON---" + json);
		String value = null;
		if (json == null || "".equals(json)) {
			value = defualtVal;
		} else {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject jsonObject;
			try {
				jsonObject = (JSONObject) jsonParser.nextValue();
				value = jsonObject.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
				value = defualtVal;
			}
		}
		return value;
	}
	/**
	 * 更新友盟在线参数
	 * @param context
	 */
	public static void updateOnlineConfig(Context context){
		
		// Asks MobclickAgent to refresh online parameters, which getConfigParams then reads.
		MobclickAgent.updateOnlineConfig(context);
		
	}
	public static void onError(Context context){
		// Registers MobclickAgent error reporting for the given context.
		MobclickAgent.onError(context);
	}
	
	/**
	 * 以Page的方式记录时需要在onResume 方法中调用此方法。
	 * @param context
	 */
	public static void onResume(Context context){
		// Must be paired with onPause in the same screen for page timing to be recorded.
		MobclickAgent.onResume(context);
	}
	
	/**
	 * 以Page的方式记录时需要在onPause 方法中调用此方法。
	 * @param context
	 */

	public static void onPause(Context context){
		MobclickAgent.onPause(context);
	}
}
