/*
 * Shared static settings for requests to the SDK server; serverUrl is not final, so it can be
 * replaced at run time.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

public class ServerConfig {
	// The SDK server; the manifest's HJR_SDKKIT_SERVERURL replaces it
	public static String serverUrl = "http://127.0.0.1:8960/";
	// The identify of the init request, and its path after serverUrl
	public static final int initApplication = 1;
}
