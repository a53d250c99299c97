/*
 * Drives the channel Platform through a real DGame built by Robolectric, with
 * HJRSDKKitPlateformCore answering each SDK call at once through its callback. setUp keeps the
 * DTTools the game's bridge writes to and the core's CollectionService, whose parallel types and
 * datas lists record every report in order. tearDown resets the core's static switches, so one
 * test's failing login or paid state does not carry over to the next.
 */
package org.cocos2dx.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.solvimex.sdkkit.framework.channel.plugins.SDKLauncher;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore;
import com.sydelia.p2960.DGame;

import org.cocos2dx.sdk.DTTools;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
	private DGame game;
	private DTTools tools;
	private HJRSDKKitPlateformCore.CollectionService reports;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(DGame.class).setup().get();
		tools = game.config.getTools();
		// Read after setup, so it is the core that this test's game made.
		reports = Platform.sdkObj.Collections;
	}

	@After
	public void tearDown() {
		HJRSDKKitPlateformCore.loginFails = false;
		HJRSDKKitPlateformCore.paid = false;
	}

	private void assertRestarted() {
		// A restart starts SDKLauncher, the app's launch activity, and finishes the game.
		assertEquals(SDKLauncher.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	private ParamsContainer report(int type) {
		// lastIndexOf picks the newest report of that type; a type never reported gives -1, and
		// get then throws.
		return reports.datas.get(reports.types.lastIndexOf(type));
	}

	@Test
	public void gameStartInitialisesTheSdkAndHandsTheGameItsId() {
		assertTrue(game.platform instanceof Platform);
		// The first kuaifa log line comes from the init callback, which the core fires inside
		// initHJRPlateform.
		assertEquals("..初始化成功 :", ShadowLog.getLogsForTag("kuaifa").get(0).msg);
		// 174 is DTPlatform.Kuaifa_ID.
		assertEquals(174, tools.sdkId);
	}

	@Test
	public void loginSetsTheUserAndLogoutRestarts() {
		game.platform.OpenLoginCenter();
		assertTrue(tools.loggedIn);
		// The core logs in account and userId; the sid joins them with a bar.
		assertEquals("account|userId", tools.sid);
		assertEquals("174_Kuaifa", tools.tag);
		game.platform.Logoff();
		assertRestarted();
		// A load value of 1 in game data restarts the game too.
		game.platform.dealGameData("{\"load\":1}");
		assertRestarted();

		HJRSDKKitPlateformCore.loginFails = true;
		game.platform.OpenLoginCenter();
		// The failure toast is posted to the main looper, so the looper is idled before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("登录失败，请重启登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void purchaseIsDoneOnlyWhenPaid() {
		game.platform.OpenLoginCenter();
		String order = "{\"id\":\"1\",\"DeviceId\":\"d\",\"item\":6,\"serverid\":\"s1\",\"gameName\":\"g\","
				+ "\"itemName\":\"gems\",\"currentCost\":60,\"ip\":\"hero\"}";
		game.platform.Purchase(order);
		// Unpaid, the core calls back with status 0, so no purchase is counted and no pay report
		// is made.
		assertEquals(0, tools.purchasesDone);
		assertFalse(reports.types.contains(DataTypes.DATA_PAY));

		HJRSDKKitPlateformCore.paid = true;
		game.platform.Purchase(order);
		ParamsContainer pay = report(DataTypes.DATA_PAY);
		// The amount is the order's currentCost, kept as an int.
		assertEquals(60, pay.get("amount"));
		// The order number joins the ip field, the item and the user id with bars.
		assertEquals("hero|6|userId", pay.get("ordernumber"));
		assertEquals("gems", pay.get("productdesc"));
		// One paid purchase counts twice; the core answers it with both a pay callback and an
		// order-result callback.
		assertEquals(2, tools.purchasesDone);
	}

	@Test
	public void roleDataIsReported() {
		game.platform.OpenLoginCenter();
		String role = "\"deviceid\":\"d\",\"extraData\":\"x\",\"serverid\":\"s1\",\"servername\":\"One\",\"userid\":\"u\","
				+ "\"gameName\":\"g\",\"vip\":\"0\",\"level\":7,\"money\":5";
		game.platform.dealGameData("{" + role + ",\"playername\":\"hero\"}");
		ParamsContainer enter = report(DataTypes.DATA_ENTER_GAME);
		// role_id is the SDK's user id, not the userid field of the game data.
		assertEquals("userId", enter.get("role_id"));
		assertEquals("hero", enter.get("role_name"));
		assertEquals(7, enter.get("role_level"));
		assertEquals("s1", enter.get("serverno"));
		assertEquals("One", enter.get("role_server_name"));

		// An empty playername with setname 1 reports a role creation under a fixed name.
		game.platform.dealGameData("{" + role + ",\"playername\":\"\",\"setname\":1}");
		ParamsContainer create = report(DataTypes.DATA_CREATE_ROLE);
		assertEquals("方木", create.get("role_name"));
		assertEquals("s1", create.get("serverno"));

		game.platform.dealGameData("{" + role + ",\"playername\":\"hero\",\"OperateType\":1}");
		// OperateType 1 reports an upgrade, and this time the level is a string.
		assertEquals("7", report(DataTypes.DATA_ROLE_UPGRADE).get("role_level"));
	}

	@Test
	public void exitFinishesTheGame() {
		game.platform.exit();
		// The core's exit callback fires at once, and the game finishes.
		assertTrue(game.isFinishing());
	}

	@Test
	public void clipCopiesToTheSystemClipboard() {
		// DTClip copies through the system ClipboardManager, which Robolectric keeps for reading
		// back.
		game.clip.copyStringToSystem("code 2960");
		ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("code 2960", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
