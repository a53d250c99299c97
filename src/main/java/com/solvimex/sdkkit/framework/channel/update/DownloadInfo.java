/*
 * Fixes where a forced update's apk is saved, as update.apk in an sdkkit folder on external
 * storage, computed once at class load.
 */
package com.solvimex.sdkkit.framework.channel.update;

import android.os.Environment;

public class DownloadInfo {
	public static final String saveDir = Environment.getExternalStorageDirectory() + "/sdkkit";
	public static final String apkName = "update.apk";
}
