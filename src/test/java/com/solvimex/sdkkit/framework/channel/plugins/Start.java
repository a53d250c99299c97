/*
 * Runs a start to watch rather than an assertion: SdkServer.main starts the server with its
 * default settings, SDKLauncherTest's helpers launch SDKLauncher and wait up to ten seconds for
 * the next started activity, and that intent then builds DGame.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Intent;

import com.sydelia.p2960.DGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

// The app's start on its host stand-in (not a test: `mvn -B test -Dtest=Start`): the stub SDK server on this
// machine, then SDKLauncher from its launcher intent, as tapping the icon does, with the app's log printed
// until the game activity is up.
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		SdkServer.main(new String[0]);
		// nextStarted gives null after ten seconds without a started activity, and getComponent
		// below then throws.
		Intent game = SDKLauncherTest.nextStarted(SDKLauncherTest.launch());
		Robolectric.buildActivity(DGame.class, game).setup();
		System.out.println("Game activity up: " + game.getComponent().getClassName());
	}
}
