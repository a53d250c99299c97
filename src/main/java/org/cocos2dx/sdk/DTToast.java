/*
 * Shows a short Toast from any thread by posting it to the main looper, since a Toast needs a
 * thread with a Looper.
 */
package org.cocos2dx.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class DTToast {
	public static void showMessage(final Context context, final String msg) {
		new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
	}
}
