/*
 * Posts an auto-cancelling notification whose tap opens the game activity. The three-argument
 * doNotify uses a fixed name for both ticker and title and delegates to the five-argument form.
 * That form finds the icon by resource name, builds the notification with NotificationCompat,
 * attaches a one-shot PendingIntent and posts it.
 */
package org.cocos2dx.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class DTNotification {

	private static int id = 0;
	
	public DTNotification() {
		
	}

	public static void doNotify(Context context, String packageName, String msg) {
		
		doNotify(context,packageName,"明星保卫战","明星保卫战",msg);
		
	}
	
	public static void doNotify(Context context, String packageName,String ticker, String title, String msg) {
		
		// getIdentifier returns 0 when the app's package has no drawable named notification_icon.
		int iconId = context.getResources().getIdentifier("notification_icon", "drawable", context.getPackageName());
		
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		NotificationCompat.Builder tNotifyBuilder = new NotificationCompat.Builder(context);
		
		tNotifyBuilder.setSmallIcon(iconId);
		tNotifyBuilder.setTicker(ticker);
		tNotifyBuilder.setContentTitle(title);
		tNotifyBuilder.setContentText(msg);
		tNotifyBuilder.setAutoCancel(true);
		
		Intent notifyIntent;
		try {
			// The target activity is loaded by class name. If it is absent, an empty Intent is
			// used and the notification is still posted.
			notifyIntent = new Intent(context,Class.forName("com.sydelia.p2960.DGame"));
		} catch (ClassNotFoundException e) {
			notifyIntent = new Intent();
			e.printStackTrace();
		}
		// CLEAR_TOP together with SINGLE_TOP brings an existing activity instance forward instead
		// of stacking a new one.
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notifyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_ONE_SHOT);
		tNotifyBuilder.setContentIntent(pendingIntent);
		
		Notification n = tNotifyBuilder.build();
		// The id is fixed at 1, so each post replaces the previous notification rather than adding
		// another.
		notificationManager.notify(1,n);
	}

	public static void resetIndex(){
		id = 0;
	}

}
