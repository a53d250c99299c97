/*
 * Holds the launcher's startGame back until three seconds from a start point counted in whole
 * seconds, then posts it to the UI thread.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

// Waits out the rest of the launcher's three seconds, then starts the game on the UI thread
public class DelayedStartTask implements Runnable {
	private final SDKLauncher launcher;
	private final long timeGone;

	public DelayedStartTask(SDKLauncher launcher, long timeGone) {
		this.launcher = launcher;
		this.timeGone = timeGone;
	}

	@Override
	public void run() {
		try {
			// timeGone is in seconds: with 1 gone the sleep lasts 2000 ms, and it must stay at
			// most 3, since Thread.sleep rejects a negative time.
			Thread.sleep((3 - timeGone) * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// An interrupted sleep still starts the game, only earlier.
		launcher.runOnUiThread(launcher::startGame);
	}
}
