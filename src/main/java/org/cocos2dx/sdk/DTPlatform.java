/*
 * Contract between the game and a channel SDK: each channel must implement the abstract methods,
 * from login and purchase to the float button, while the lifecycle hooks have empty defaults that
 * a channel overrides only when it needs them. DGame sets config before calling Init and then
 * setID.
 */
package org.cocos2dx.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

// The channel adapter that the game calls: each channel's Platform fills it in
public abstract class DTPlatform {
	// This channel's SDK id
	public static final int Kuaifa_ID = 174;
	// Handed in by the game activity
	public DTConfigure config;

	public abstract void Init();

	public abstract void Login(String userName, String passWord);

	public abstract void Register(String userName, String passWord);

	public abstract void FastLogin(String sdk_user_id);

	public abstract void OpenLoginCenter();

	public abstract void Logoff();

	public abstract void setID();

	/**
	 * Purchase and dealGameData get the order or the role data as a JSON string.
	 */
	public abstract void Purchase(String jsonString);

	public abstract void OpenWebCenter();

	public abstract void exit();

	public abstract void dealGameData(String jsonString);

	public abstract void pause();

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void onSaveInstanceState(Bundle outState);

	public abstract void openFloatButton();

	public abstract void closeFloatButton();

	/**
	 * Empty defaults let DGame forward every lifecycle call, whichever channel is plugged in.
	 */
	public void onGameStart() {
	}

	public void onGameResume() {
	}

	public void onGameStop() {
	}

	public void destroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}
}
