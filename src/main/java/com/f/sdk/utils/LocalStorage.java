/*
 * Reads and writes int and boolean settings in a private preferences file. Each write uses commit,
 * which stores the value before returning, so a new LocalStorage made later on the same file reads
 * it back at once.
 */
package com.f.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings kept in the preferences file config_data, which SoundPlay reads too.
 */
public class LocalStorage {
	private SharedPreferences config;

	public LocalStorage(Context context) {
		config = context.getSharedPreferences("config_data", Context.MODE_PRIVATE);
	}

	public int getInt(String key, int defValue) {
		return config.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		config.edit().putInt(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return config.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		config.edit().putBoolean(key, value).commit();
	}
}
