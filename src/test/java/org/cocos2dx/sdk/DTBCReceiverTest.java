/*
 * Tests the broadcast receiver that turns an intent's extras into a notification. broadcast
 * addresses the intent to DTBCReceiver with the app's package name and fixed ticker and text,
 * idles the main looper so the receiver runs, then returns every notification NotificationManager
 * holds. Notifications collect across calls within a test, which the first test uses to show that
 * a second post replaces the first.
 */
package org.cocos2dx.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sydelia.p2960.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DTBCReceiverTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private List<Notification> broadcast(Intent intent) {
		// setClass makes the broadcast explicit, so only DTBCReceiver gets it.
		app.sendBroadcast(intent.setClass(app, DTBCReceiver.class).putExtra("packageName", app.getPackageName())
				.putExtra("ticker", "ticker").putExtra("text", "text"));
		// The receiver runs on the main looper, so nothing is posted before this idle.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void flagOnePostsOneNotificationThatOpensTheGame() {
		broadcast(new Intent().putExtra("flag", 1).putExtra("title", "first"));
		List<Notification> posted = broadcast(new Intent().putExtra("flag", 1).putExtra("title", "second"));
		// Two posts with flag 1 leave a single notification, the second one.
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		assertEquals("ticker", notification.tickerText);
		assertEquals("second", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("text", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.notification_icon, notification.getSmallIcon().getResId());
		// The saved intent of the content PendingIntent shows that a tap opens the game activity.
		assertEquals("com.sydelia.p2960.DGame", shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void noFlagPostsNothing() {
		// Without the flag extra the receiver posts nothing.
		assertTrue(broadcast(new Intent().putExtra("title", "title")).isEmpty());
	}

	@Test
	public void shortNotifyUsesTheFixedTickerAndTitle() {
		// doNotify posts with the fixed ticker and title; the broadcast after it has no flag, so
		// it only idles the looper and reads the notifications back.
		DTNotification.doNotify(app, app.getPackageName(), "text");
		List<Notification> posted = broadcast(new Intent());
		assertEquals("明星保卫战", posted.get(0).tickerText);
		assertEquals("明星保卫战", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
	}
}
