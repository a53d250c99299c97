/*
 * Lets the update code report back to the launcher: once when the apk is saved, and with text to
 * show otherwise.
 */
package com.solvimex.sdkkit.framework.channel.update;

public interface DownloadListener {
	void onDownloadFinished();

	void onMessage(String msg);
}
