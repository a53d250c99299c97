/*
 * Robolectric tests of the launcher's start-up. A local SdkServer on port 8960, serverUrl's
 * default, answers the init request with a game key, a version code and a file served as the apk;
 * each test launches SDKLauncher from the launch intent and checks the dialogs, toasts,
 * preferences and started activities. The HTTP work runs on TaskManager's thread and posts back to
 * the UI, so await polls while idling the main looper. tearDown clears the server's last request,
 * the saved apk and the server, so no test leaks state into the next.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.solvimex.sdkkit.framework.channel.update.DownloadInfo;
import com.solvimex.sdkkit.framework.util.PreferenceUtil;
import com.sydelia.p2960.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SDKLauncherTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The same path ForceUpdateTask writes to.
	 */
	private final File apk = new File(DownloadInfo.saveDir, DownloadInfo.apkName);
	private HttpServer server;

	@After
	public void tearDown() {
		// lastInfo is static on SdkServer, so it is cleared between tests.
		SdkServer.lastInfo = null;
		apk.delete();
		if (server != null) {
			server.stop(0);
		}
	}

	static SDKLauncher launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start and resume in turn, as a tap on the icon would.
		return Robolectric.buildActivity(SDKLauncher.class, intent).setup().get();
	}

	// Idles the main looper until the probe answers, for at most ten seconds
	static <T> T await(Supplier<T> probe) throws InterruptedException {
		T value = null;
		// 100 rounds of 100 ms; when the probe never answers it returns null, which the caller's
		// assertion then fails on.
		for (int i = 0; i < 100 && value == null; i++) {
			Thread.sleep(100);
			// Runs whatever the worker thread has posted to the UI thread since the last round.
			shadowOf(Looper.getMainLooper()).idle();
			value = probe.get();
		}
		return value;
	}

	static Intent nextStarted(Activity activity) throws InterruptedException {
		return await(() -> shadowOf(activity).getNextStartedActivity());
	}

	private static Drawable screen(Activity launcher) {
		ViewGroup root = launcher.findViewById(android.R.id.content);
		// Reads the background of the first child's first child under the content view, so it
		// depends on the launcher's layout nesting.
		return ((ViewGroup) root.getChildAt(0)).getChildAt(0).getBackground();
	}

	// The game is entered about three seconds after the launcher's start
	private static void assertEntersGame(SDKLauncher launcher, long start) throws InterruptedException {
		assertEquals("com.sydelia.p2960.DGame", nextStarted(launcher).getComponent().getClassName());
		// 2900 rather than 3000 leaves room for timing; start is taken before launch.
		assertTrue(System.currentTimeMillis() - start >= 2900);
		assertTrue(launcher.isFinishing());
	}

	private void storeDownload(String version) {
		PreferenceUtil.putString(app, "apk_server_version", version);
		PreferenceUtil.putString(app, "download_finish", apk.getPath());
	}

	private void assertDownloadForgotten() {
		assertFalse(PreferenceUtil.contains(app, "apk_server_version"));
		assertFalse(PreferenceUtil.contains(app, "download_finish"));
	}

	@Test
	public void launchAsksTheServerThenEntersTheGame() throws Exception {
		// Arguments: port, game key, the version code the server reports, a flag, and the file it
		// serves as the apk.
		server = SdkServer.start(8960, "p2960key", 1, true, apk);
		long start = System.currentTimeMillis();
		SDKLauncher launcher = launch();
		assertEquals(R.drawable.plugin_splash, shadowOf(screen(launcher)).getCreatedFromResId());
		assertEntersGame(launcher, start);
		// The request the launcher sent to the server, as SdkServer recorded it.
		assertEquals("{\"channel\":\"kuaifa\",\"gamekey\":\"p2960key\",\"source\":\"YOUR_SOURCE_ID\",\"cp\":\"matrix\"}",
				SdkServer.lastInfo.toString());
	}

	@Test
	public void unreachableServerWithoutSplashShowsWhiteThenEntersTheGame() throws Exception {
		// Removing the splash meta-data from the package info makes the launcher show a white
		// screen instead.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.remove("PLATFORM_SDK_SPLASH");
		long start = System.currentTimeMillis();
		SDKLauncher launcher = launch();
		assertEquals(Color.WHITE, ((ColorDrawable) screen(launcher)).getColor());
		// No server runs here, so a progress dialog shows while the request fails, and the game
		// still starts after three seconds.
		assertNotNull(ShadowProgressDialog.getLatestDialog());
		assertEntersGame(launcher, start);
	}

	@Test
	public void storedKeysWithoutTheFileAreForgottenAndAnotherGameKeyEntersTheGame() throws Exception {
		// The stored keys point at an apk that does not exist on disk.
		storeDownload("2");
		server = SdkServer.start(8960, "otherkey", 2, true, apk);
		long start = System.currentTimeMillis();
		SDKLauncher launcher = launch();
		// Checked right after launch, so the keys are dropped while the launcher is being created.
		assertDownloadForgotten();
		assertEntersGame(launcher, start);
		assertNotNull(SdkServer.lastInfo);
	}

	@Test
	public void savedApkIsOfferedAgainUntilItsVersionIsInstalled() throws Exception {
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		storeDownload("2");
		// The file exists and stored version 2 is newer than the installed app, so the installer
		// is opened again at once.
		assertEquals(Intent.ACTION_VIEW, shadowOf(launch()).getNextStartedActivity().getAction());

		storeDownload("1");
		long start = System.currentTimeMillis();
		SDKLauncher launcher = launch();
		assertDownloadForgotten();
		assertFalse(apk.exists());
		assertEntersGame(launcher, start);
		// No server was started and lastInfo stays null, so this launch never asked the server.
		assertNull(SdkServer.lastInfo);
	}

	@Test
	public void newerVersionForcesTheUpdate() throws Exception {
		// Only a free file name is kept, so the first download finds nothing to serve and fails.
		File served = File.createTempFile("served", ".apk");
		served.delete();
		server = SdkServer.start(8960, "p2960key", 2, true, served);
		SDKLauncher launcher = launch();
		AlertDialog dialog = await(ShadowAlertDialog::getLatestAlertDialog);
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// onMessage's text shows up as a toast.
		assertEquals("下载失败，请重试", await(ShadowToast::getTextOfLatestToast));
		// The button's own click listener leaves the dialog open after a failure.
		assertTrue(dialog.isShowing());

		// Three bytes now exist, so the second tap downloads them.
		Files.write(served.toPath(), new byte[] {1, 2, 3});
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = nextStarted(launcher);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(3, apk.length());
		// Stored by ForceUpdateTask once the file is written; download_finish is stored as well
		// once the download ends.
		assertEquals("2", PreferenceUtil.getString(app, "apk_server_version"));
		assertTrue(PreferenceUtil.contains(app, "download_finish"));
		// The launcher stays open while the installer is shown.
		assertFalse(launcher.isFinishing());
	}
}
