/*
 * Holds SDK settings in static fields and in one lazily made instance; getInstance ignores its
 * context.
 */
package com.solvimex.sdkkit.framework.util;

import android.content.Context;

public class SdkConfig {
	public static String gameKey;
	private static String cp;
	private static SdkConfig instance;
	private String sdkVersion;

	public static void setCp(String cp) {
		SdkConfig.cp = cp;
	}

	/**
	 * synchronized keeps two threads from each creating an instance.
	 */
	public static synchronized SdkConfig getInstance(Context context) {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
}
