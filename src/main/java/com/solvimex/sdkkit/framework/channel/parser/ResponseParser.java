/*
 * Turns a response body into a JSONObject, giving null for text that is not a JSON object, so
 * callers must check for null.
 */
package com.solvimex.sdkkit.framework.channel.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
	// The server's answer, or null when it isn't JSON
	public static JSONObject parse(String result) {
		try {
			return new JSONObject(result);
		} catch (JSONException e) {
			return null;
		}
	}
}
