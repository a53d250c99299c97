/*
 * Turns a broadcast into a notification. If the extras' flag equals FLAG_NOTIFY, their package
 * name, ticker, title and text are passed to DTNotification.doNotify.
 */
package org.cocos2dx.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class DTBCReceiver extends BroadcastReceiver {

	public static final int FLAG_NOTIFY = 1;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Bundle.getInt returns 0 for a missing key, which falls to the default case, so nothing
		// is posted.
		int flag = bundle.getInt("flag");
		String packageName = bundle.getString("packageName");
		String ticker = bundle.getString("ticker");
		String title = bundle.getString("title");
		String msg = bundle.getString("text");
		switch(flag) {
			case FLAG_NOTIFY: {
				DTNotification.doNotify(context, packageName,ticker, title, msg);
			}
			break;
			default:
				break;
		}
	} 

}
