// Stand-in for the channel SDK (its data-collection service is not rebuilt): the kinds of report.
package com.solvimex.sdkkit.framework.mw.entity;

public class DataTypes {
	public static final int DATA_PAY = 1;
	public static final int DATA_ENTER_GAME = 2;
	public static final int DATA_ROLE_UPGRADE = 3;
	public static final int DATA_CREATE_ROLE = 4;
}
