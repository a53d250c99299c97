// Stand-in for the channel SDK (not rebuilt): the answers it gives the game's platform.
package com.solvimex.sdkkit.framework.mw.openapi.callback;

public interface HJRSDKKitPlateformCallBack {
	void initCallBack(int statuCode, String iniMsg);

	void exitGameCallBack(int statuCode, String exitMsg);

	void payCallBack(String resOrderId, int statuCode, String payMsg);

	void logoutCallBack(int statuCode, String logoutMsg);

	void loginCallBack(String loginName, String loginPlatformCode, String platformAccount,
			String userId, boolean isFirstLogin, int statuCode, String loginMsg);

	void pushReceiveCallBack(int type, String arg);

	void getOrderResultCallBack(String payStatus, int statuCode, String resMsg);
}
