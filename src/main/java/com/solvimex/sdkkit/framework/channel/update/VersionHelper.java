/*
 * Reads the running app's versionCode through PackageManager, the int field that newer Android
 * versions deprecate in favour of a long version code.
 */
package com.solvimex.sdkkit.framework.channel.update;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionHelper {
	// The installed versionCode
	public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}
}
