// Stand-in for the channel SDK's core: its sign-in, billing and data-collection services are not
// rebuilt. Each call is answered at once through the callback: login with a local account, pay unpaid.
package com.solvimex.sdkkit.framework.mw.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;

import java.util.ArrayList;
import java.util.List;

public class HJRSDKKitPlateformCore {
	// Only a test's own call sets these
	public static boolean loginFails;
	public static boolean paid;

	public final UserService User = new UserService();
	public final PayService Pay = new PayService();
	public final CollectionService Collections = new CollectionService();
	public final BaseService Base = new BaseService();
	public final LifeCycleService LifeCycle = new LifeCycleService();
	private final HJRSDKKitPlateformCallBack callBack;

	private HJRSDKKitPlateformCore(HJRSDKKitPlateformCallBack callBack) {
		this.callBack = callBack;
	}

	public static HJRSDKKitPlateformCore initHJRPlateform(Activity activity, HJRSDKKitPlateformCallBack callBack) {
		HJRSDKKitPlateformCore core = new HJRSDKKitPlateformCore(callBack);
		callBack.initCallBack(1, "init");
		return core;
	}

	public class UserService {
		public void login(Activity activity) {
			if (loginFails) {
				callBack.loginCallBack(null, null, null, null, false, 0, "login failed");
			} else {
				callBack.loginCallBack("local", "local", "account", "userId", false, 1, "login");
			}
		}

		public void logout() {
			callBack.logoutCallBack(1, "logout");
		}
	}

	public class PayService {
		public void pay(ParamsContainer params) {
			String order = (String) params.get("appOrderId");
			if (!paid) {
				callBack.payCallBack(order, 0, "unpaid");
				return;
			}
			callBack.payCallBack(order, 1, "paid");
			callBack.getOrderResultCallBack("0", 1, "paid");
		}
	}

	// Keeps each report for a test to read
	public class CollectionService {
		public final List<Integer> types = new ArrayList<>();
		public final List<ParamsContainer> datas = new ArrayList<>();

		public void onDatas(int type, ParamsContainer data) {
			types.add(type);
			datas.add(data);
		}
	}

	public class BaseService {
		public void exitGame(Activity activity) {
			callBack.exitGameCallBack(1, "exit");
		}
	}

	public class LifeCycleService {
		public void onStart() {
		}

		public void onResume() {
		}

		public void onStop() {
		}

		public void onDestroy() {
		}

		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		}

		public void onConfigurationChanged(Configuration newConfig) {
		}

		public void onNewIntent(Intent intent) {
		}

		public void onSaveInstanceState(Bundle outState) {
		}
	}
}
