/*
 * Wraps the private SharedPreferences file named sdkkit, so callers pass only a context and a key.
 */
package com.solvimex.sdkkit.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

// The SDK's own values in the app's SharedPreferences
public class PreferenceUtil {
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("sdkkit", Context.MODE_PRIVATE);
	}

	public static boolean contains(Context context, String key) {
		return preferences(context).contains(key);
	}

	public static String getString(Context context, String key) {
		// A key that was never stored gives null.
		return preferences(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously and blocks until the value is on disk, so a launch right
		// after sees it.
		preferences(context).edit().putString(key, value).commit();
	}

	public static void remove(Context context, String key) {
		preferences(context).edit().remove(key).commit();
	}
}
