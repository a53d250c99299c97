/*
 * Keeps the login state, SDK id and a purchase count in public fields, and holds the activity last
 * passed to a constructor in a static field that restart and exitGame use.
 */
package org.cocos2dx.sdk;

import android.app.Activity;
import android.content.Intent;

// The bridge to the game's native side, which reads these fields
public class DTTools {
	/**
	 * Static, so each new DTTools replaces it; restart and exitGame throw a NullPointerException
	 * if none was ever made.
	 */
	private static Activity activity;
	public boolean loggedIn;
	public String sid;
	public String tag;
	public int sdkId;
	public int purchasesDone;

	public DTTools(Activity activity) {
		DTTools.activity = activity;
	}

	public void setUserID(boolean loggedIn, String sid, String tag) {
		this.loggedIn = loggedIn;
		this.sid = sid;
		this.tag = tag;
	}

	public void setSDKID(int sdkId) {
		this.sdkId = sdkId;
	}

	public void purchaseDone() {
		// PlatformTest reads this count after a paid purchase.
		purchasesDone++;
	}

	// Starts the app anew from its launch activity
	public static void restart() {
		// getLaunchIntentForPackage gives null when the package has no launcher activity.
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		activity.startActivity(intent);
		// The game is finished only after the launch activity has been started.
		activity.finish();
	}

	public static void exitGame() {
		activity.finish();
	}
}
