/*
 * Holds the channel name in a static field that is null until other code sets it.
 */
package com.solvimex.sdkkit.framework.util;

public class ChannelConfig {
	public static String channel;
}
