// Stand-in for the channel SDK (not rebuilt): the named values of a payment or a report.
package com.solvimex.sdkkit.framework.mw.entity;

import java.util.HashMap;

public class ParamsContainer extends HashMap<String, Object> {
	public void putInt(String key, int value) {
		put(key, value);
	}

	public void putString(String key, String value) {
		put(key, value);
	}
}
