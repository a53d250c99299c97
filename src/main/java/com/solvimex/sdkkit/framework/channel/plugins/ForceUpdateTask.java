/*
 * Shows the update prompt and, on each tap of its button, queues an HttpTask for openUrl on
 * TaskManager with serverCode as its identify and this object as listener. onTaskResult runs on
 * the task's worker thread: it writes the body to DownloadInfo's apk path, stores serverCode under
 * apk_server_version, and then on the UI thread tells the launcher the download ended and opens
 * the package installer. A failed request or write only shows a message, so the prompt stays up
 * for another tap.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solvimex.sdkkit.framework.channel.update.DownloadInfo;
import com.solvimex.sdkkit.framework.http.HttpTask;
import com.solvimex.sdkkit.framework.http.HttpTaskListener;
import com.solvimex.sdkkit.framework.manager.TaskManager;
import com.solvimex.sdkkit.framework.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Asks for the new version with a dialog that can't be cancelled, downloads it and starts its install
public class ForceUpdateTask implements Runnable, HttpTaskListener {
	private final SDKLauncher launcher;
	private final int serverCode;
	private final String openUrl;

	public ForceUpdateTask(SDKLauncher launcher, int serverCode, String openUrl) {
		this.launcher = launcher;
		this.serverCode = serverCode;
		this.openUrl = openUrl;
	}

	@Override
	public void run() {
		AlertDialog dialog = new AlertDialog.Builder(launcher)
				.setCancelable(false)
				.setMessage("发现新版本，请更新后进入游戏")
				.setPositiveButton("更新", null)
				.show();
		// Set on the button itself, so that the dialog stays when a download fails
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v ->
				TaskManager.getInstance().addTask(new HttpTask(null, openUrl, null, serverCode, this)));
	}

	@Override
	public void onTaskResult(int identify, HttpTask task) {
		if (task.isFailed()) {
			// The listener runs on the task's worker thread, so anything touching the launcher is
			// posted to its UI thread.
			launcher.runOnUiThread(() -> launcher.onMessage("下载失败，请重试"));
			return;
		}
		File apk = new File(DownloadInfo.saveDir, DownloadInfo.apkName);
		// The result of mkdirs is ignored; a folder that could not be made shows up as the
		// IOException below.
		apk.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(apk)) {
			// getData is the whole response body as a byte array, set only when the request
			// succeeded.
			out.write((byte[]) task.getData());
		} catch (IOException e) {
			launcher.runOnUiThread(() -> launcher.onMessage(e.getMessage()));
			return;
		}
		// Reached only after the file is fully written; a failed write returns above and stores no
		// version.
		PreferenceUtil.putString(launcher, "apk_server_version", String.valueOf(serverCode));
		launcher.runOnUiThread(() -> {
			launcher.onDownloadFinished();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets the installer start in a task of its own.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A file Uri of the saved apk with the package-archive MIME type, which the launcher
			// test checks.
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			launcher.startActivity(intent);
		});
	}
}
