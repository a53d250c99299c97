/*
 * Connects the game's DTPlatform hooks to the HJRSDKKitPlateformCore SDK object held in the static
 * sdkObj. Init must run first: it creates sdkObj with one callback object, and the login, logout,
 * purchase and exit methods use sdkObj without a null check, while only the lifecycle forwarders
 * tolerate it being null. State passes through static fields: loginCallBack stores OpenID for
 * later purchase and role reports, and Purchase stores the pay_ values that payCallBack reports
 * once the SDK confirms payment. Game data arrives as JSON strings and is mapped to
 * ParamsContainer keys for sdkObj.Collections, Pay or User.
 */
package org.cocos2dx.platform;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;

import org.cocos2dx.sdk.DTPlatform;
import org.cocos2dx.sdk.DTToast;
import org.cocos2dx.sdk.DTTools;
import org.json.JSONException;
import org.json.JSONObject;

public class Platform extends DTPlatform {

	private static String TAG = "kuaifa";
	/**
	 * Static, so one SDK instance and its callbacks are shared by all Platform instances; it is
	 * null until Init runs.
	 */
	static HJRSDKKitPlateformCore sdkObj = null;
	/**
	 * Copied from the last Purchase call and read back in payCallBack; a second purchase before
	 * the first callback overwrites them.
	 */
	private static int pay_AMOUNT;
	private static String pay_ORDERNUMBER;
	private static String pay_PRODUCT_DESC;
	/**
	 * User id from the last successful login; it stays null before any login and goes into
	 * purchase and role data as it is.
	 */
	private static String OpenID;

	@Override
	public void Init() {
		sdkObj = HJRSDKKitPlateformCore.initHJRPlateform(config.getActivity(),
				new HJRSDKKitPlateformCallBack() {

					@Override
					public void initCallBack(int statuCode, String iniMsg) {
						// Every callback treats statuCode 1 as success and any other value as
						// failure.
						if (statuCode == 1) {
							Log.e(TAG, "..初始化成功 :");

						} else {

							Log.e(TAG, "..初始化失败 :");

						}
					}

					@Override
					public void exitGameCallBack(int statuCode, String exitMsg) {
						if (statuCode == 1) {
							DTTools.exitGame();
						}

					}

					@Override
					public void payCallBack(String resOrderId, int statuCode, String payMsg) {
						if (statuCode == 1) {
							Log.e(TAG, "..HJRSDKKitPlateformCallBack.STATUS_SUCCESS...");

							ParamsContainer data = new ParamsContainer();
							int amount = pay_AMOUNT;
							String ordernumber = pay_ORDERNUMBER;
							String productdesc2 = pay_PRODUCT_DESC;
							data.putInt("amount", amount);
							data.putString("ordernumber", ordernumber);
							data.putString("productdesc", productdesc2);

							// The payment is reported with the values saved by Purchase, not with
							// resOrderId from the SDK.
							sdkObj.Collections.onDatas(DataTypes.DATA_PAY,
									data);


							// purchaseDone can also be reached from getOrderResultCallBack when an
							// order query returns status "0".
							config.getTools().purchaseDone();

						}

					}

					@Override
					public void logoutCallBack(int statuCode, String logoutMsg) {
						if (statuCode == 1) {

							DTTools.restart();
						}
					}

					@Override
					public void loginCallBack(String loginName, String loginPlatformCode, String platformAccount,
							String userId, boolean isFirstLogin, int statuCode, String loginMsg) {
						if (statuCode == 1) {
							// The game receives the platform account and the user id joined by a
							// bar, e.g. account acc and user 42 give acc|42; a first login then
							// restarts the game.
							String sid = platformAccount + "|" + userId;
							OpenID = userId;
							config.getTools().setUserID(true, sid, "174_Kuaifa");
							Log.e(TAG, "sid =" + sid);

							if(isFirstLogin)
								DTTools.restart();

						} else {
							// A failed first login shows no message; only later failures show the
							// toast.
							if(!isFirstLogin)
							DTToast.showMessage(config.getContext(), "登录失败，请重启登录");
						}
					}

					@Override
					public void pushReceiveCallBack(int type, String arg) {
					}

					@Override
					public void getOrderResultCallBack(String payStatus, int statuCode, String resMsg) {
						if (statuCode == 1) {
							// Only payStatus "0" counts as paid; other strings are ignored.
							if (payStatus.equals("0")) {

								Log.e(TAG, "..purchaseDone :");
								config.getTools().purchaseDone();
							}
						}

					}

				});

	}

	@Override
	public void Login(String userName, String passWord) {

	}

	@Override
	public void Register(String userName, String passWord) {
	}

	@Override
	public void FastLogin(String sdk_user_id) {

	}

	@Override
	public void OpenLoginCenter() {

		sdkObj.User.login(config.getActivity());

	}

	@Override
	public void Logoff() {
		Log.e(TAG, "Logoff");
		sdkObj.User.logout();

	}

	@Override
	public void setID() {
		config.getTools().setSDKID(Kuaifa_ID);
	}

	@Override
	public void Purchase(String jsonString) {
		int Amount = 0;
		String ProductId = "";
		String RoleName = "";
		int RoleLevel = 0;

		try {
			// Lookups whose results are discarded still require those keys: a missing key throws,
			// skips the remaining reads and leaves the defaults, such as Amount 0 and an empty
			// RoleName.
			JSONObject object = new JSONObject(jsonString);
			object.getString("id");
			object.getString("DeviceId");
			Amount = object.getInt("item");
			object.getString("serverid");
			object.getString("gameName");
			ProductId = object.getString("itemName");
			RoleLevel = object.getInt("currentCost");
			RoleName = object.getString("ip");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The same text is sent as both appOrderId and extInfo, e.g. ip r, item 3 and OpenID u
		// give r|3|u.
		String extraData = RoleName + "|" + Amount + "|" + OpenID;
		Log.e(TAG, "extraData =" + extraData);
		ParamsContainer data = new ParamsContainer();
		// The amount sent to the SDK and saved for payCallBack comes from currentCost, while item
		// becomes productid and itemName fills both the name and the description.
		data.putInt("amount", RoleLevel);
		data.putInt("product_num", 1);
		data.putString("appOrderId", extraData);
		data.putInt("productid", Amount); // 商品编号
		data.putString("productName", ProductId); // 商品名
		data.putString("productdesc", ProductId); // 商品描述
		data.putString("extInfo", extraData);
		sdkObj.Pay.pay(data);
		pay_AMOUNT = RoleLevel;
		pay_ORDERNUMBER = extraData;
		pay_PRODUCT_DESC = ProductId;

	}

	@Override
	public void OpenWebCenter() {

	}

	@Override
	public void exit() {
		Log.e(TAG, "exit");
		sdkObj.Base.exitGame(config.getActivity());

	}

	@Override
	public void dealGameData(String jsonString) {
		Log.e(TAG, "====dealGameData====");
		String RoleName = "";
		String ServerName = "", ServerId = "";
		int RoleLevel = 0;
		String OperateType = "";

		try {
			// The operation is chosen by which key is present, checked in this order, so a payload
			// with both OperateType and setname is treated as levelUp.
			JSONObject object = new JSONObject(jsonString);
			if (object.has("OperateType")) {
				OperateType = "levelUp";
				// As in Purchase, a missing key throws and leaves the remaining defaults, but
				// OperateType has already been set, so that branch's report is still sent.
				object.getString("deviceid");
				object.getString("extraData");
				ServerId = object.getString("serverid");
				ServerName = object.getString("servername");
				object.getString("userid");
				RoleName = object.getString("playername");
				object.getString("gameName");
				object.getString("vip");
				RoleLevel = object.getInt("level");
				object.getInt("money");
			} else if (object.has("setname")) {
				OperateType = "createRole";
				object.getString("deviceid");
				object.getString("extraData");
				ServerId = object.getString("serverid");
				ServerName = object.getString("servername");
				object.getString("userid");
				RoleName = object.getString("playername");
				object.getString("gameName");
				object.getString("vip");
				RoleLevel = object.getInt("level");
				object.getInt("money");
			} else if (object.has("load")) {
				OperateType = "download";
			} else {
				OperateType = "enterServer";
				object.getString("deviceid");
				ServerId = object.getString("serverid");
				ServerName = object.getString("servername");
				object.getString("userid");
				RoleName = object.getString("playername");
				object.getString("gameName");
				object.getString("vip");
				RoleLevel = object.getInt("level");
				object.getInt("money");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// An empty role name is replaced with a fixed default name before any report.
		if (RoleName.equals("") || RoleName.equals(null)) {
			RoleName = "方木";
		}

		if (OperateType.equals("enterServer")) {
			ParamsContainer roleinfo = new ParamsContainer();
			roleinfo.putString("role_id", OpenID);
			roleinfo.putString("role_name", RoleName);
			roleinfo.putInt("role_level", RoleLevel);
			roleinfo.putString("serverno", ServerId);
			roleinfo.putString("role_server_name", ServerName);
			// The create and upgrade times are sent as the same fixed constant on every report.
			roleinfo.put("role_createtime", 1353271378);
			roleinfo.put("role_upgradetime", 1353271378);
			sdkObj.Collections.onDatas(DataTypes.DATA_ENTER_GAME, roleinfo);
			Log.e(TAG, "roleinfo.toString() :" + roleinfo.toString());
		} else if (OperateType.equals("download")) {
			Log.e(TAG, "roleinfo.toString() :" + "..load..");
			// The download case sends no data and logs the user out.
			sdkObj.User.logout();
		} else if (OperateType.equals("levelUp")) {
			ParamsContainer roleinfo = new ParamsContainer();
			// Level-up reports only the level, as a string, whereas enterServer sends it as an
			// int.
			roleinfo.putString("role_level", String.valueOf(RoleLevel));
			roleinfo.put("role_createtime", 1353271378);
			roleinfo.put("role_upgradetime", 1353271378);
			sdkObj.Collections.onDatas(DataTypes.DATA_ROLE_UPGRADE, roleinfo);
			Log.e(TAG, "roleinfo.toString() :" + roleinfo.toString());
		} else {
			// Reached for createRole and also when the string is not valid JSON, since OperateType
			// then stays empty; this report carries no level.
			ParamsContainer roleinfo = new ParamsContainer();
			roleinfo.putString("role_id", OpenID);
			roleinfo.putString("role_name", RoleName);
			roleinfo.putString("serverno", ServerId);
			roleinfo.putString("role_server_name", ServerName);
			sdkObj.Collections.onDatas(DataTypes.DATA_CREATE_ROLE, roleinfo);
			Log.e(TAG, "roleinfo.toString() :" + roleinfo.toString());
		}
	}

	@Override
	public void pause() {
		// Only the base class's stop handling runs here; sdkObj.LifeCycle.onStop is not called
		// from this method.
		super.onGameStop();

	}

	@Override
	public void onGameStart() {
		super.onGameStart();
		// The lifecycle forwarders check sdkObj so that they do nothing before Init has created
		// it.
		if (sdkObj != null) {
			sdkObj.LifeCycle.onStart();
		}
	}

	@Override
	public void onGameResume() {
		super.onGameResume();
		if (sdkObj != null) {
			sdkObj.LifeCycle.onResume();
		}
	}

	@Override
	public void onGameStop() {
		super.onGameStop();
		if (sdkObj != null) {
			sdkObj.LifeCycle.onStop();
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		if (sdkObj != null) {
			sdkObj.LifeCycle.onDestroy();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (sdkObj != null) {
			sdkObj.LifeCycle.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Unlike the other forwarders, this method and onSaveInstanceState do not call the base
		// class first.
		if (sdkObj != null) {
			sdkObj.LifeCycle.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (sdkObj != null) {
			sdkObj.LifeCycle.onNewIntent(intent);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (sdkObj != null) {
			sdkObj.LifeCycle.onSaveInstanceState(outState);
		}
	}

	@Override
	public void openFloatButton() {

	}

	@Override
	public void closeFloatButton() {

	}
}
