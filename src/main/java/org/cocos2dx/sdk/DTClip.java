/*
 * Copies text to the system clipboard. The constructor stores the configuration statically and
 * fetches the clipboard service from its activity. copyStringToSystem writes through that shared
 * manager, so a DTClip must be built first.
 */
package org.cocos2dx.sdk;

import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;

public class DTClip {

	private static ClipboardManager mClipboardManager = null;
	private static DTConfigure config = null;
	public DTClip(DTConfigure config) {
		DTClip.config = config;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mClipboardManager = (ClipboardManager) DTClip.config.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		} else {
			 mClipboardManager = (ClipboardManager) DTClip.config.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		}
	}
	
	public void copyStringToSystem(final String string) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mClipboardManager.setText(string);
			} else {
				 mClipboardManager.setText(string);
			}
		} catch(Throwable ex) {
			ex.printStackTrace();
		}
	}

}
