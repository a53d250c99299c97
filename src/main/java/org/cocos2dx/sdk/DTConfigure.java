/*
 * Bundles the game activity with one DTTools made for it, so DTClip and the platform reach both
 * through one object; getContext returns the same activity as getActivity.
 */
package org.cocos2dx.sdk;

import android.app.Activity;
import android.content.Context;

// What the game activity hands its platform and clipboard: itself and the bridge to the game
public class DTConfigure {
	private final Activity activity;
	private final DTTools tools;

	public DTConfigure(Activity activity) {
		this.activity = activity;
		// Creating DTTools also replaces its static activity, the one that restart and exitGame
		// act on.
		this.tools = new DTTools(activity);
	}

	public Activity getActivity() {
		return activity;
	}

	public Context getContext() {
		return activity;
	}

	public DTTools getTools() {
		return tools;
	}
}
