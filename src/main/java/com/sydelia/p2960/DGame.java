/*
 * Builds the game's bridge objects in a fixed order when created and then forwards each lifecycle
 * callback to the channel's DTPlatform. DTConfigure comes first because DTClip and the platform
 * both take it, and platform.config must be set before Init runs. Every forward comes after the
 * super call, so the activity's own state is already updated when the platform sees the event.
 */
package com.sydelia.p2960;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import org.cocos2dx.platform.Platform;
import org.cocos2dx.sdk.DTClip;
import org.cocos2dx.sdk.DTConfigure;
import org.cocos2dx.sdk.DTPlatform;

// The game activity. The cocos2d-x engine that draws the game is not rebuilt; its native side reaches these fields.
public class DGame extends Activity {
	public DTConfigure config;
	public DTClip clip;
	public DTPlatform platform;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty View fills the window; nothing is drawn from this class.
		setContentView(new View(this));
		config = new DTConfigure(this);
		clip = new DTClip(config);
		// PlatformTest checks that this field holds a Platform.
		platform = new Platform();
		platform.config = config;
		// Init before setID: the platform test expects DTTools to hold the SDK id 174 once
		// creation ends.
		platform.Init();
		platform.setID();
	}

	@Override
	protected void onStart() {
		super.onStart();
		platform.onGameStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		platform.onGameResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// pause is abstract in DTPlatform, unlike the other lifecycle forwards, which default to
		// doing nothing.
		platform.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		platform.onGameStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		platform.destroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of activities the channel SDK started reach it only through this forward.
		platform.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		platform.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		platform.onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		platform.onSaveInstanceState(outState);
	}
}
