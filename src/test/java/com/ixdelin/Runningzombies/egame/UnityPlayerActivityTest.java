/*
 * Robolectric tests that call UnityPlayerActivity's public methods and check what reaches the
 * game, which the UnityPlayer stub logs under the tag "Unity" and game() reads back. Every test
 * starts from launch. Billing, ads and events run against stubs, so the tests check messages and
 * intents, not real payments. Only the WeChat test uses a real local HTTP server.
 */
package com.ixdelin.Runningzombies.egame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	private ActivityController<UnityPlayerActivity> controller;
	private UnityPlayerActivity activity;
	private String page;

	/**
	 * The permission is granted before setup because the phone helper returns null on a
	 * SecurityException. The IDs and MAC set here are the values the first test expects in
	 * PhoneBaseInformation.
	 */
	@Before
	public void launch() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSubscriberId("460000000000002");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("02:00:00:aa:bb:cc");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// setup() takes the activity through create, start and resume, so start-up messages are
		// already logged when a test body begins.
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		activity = controller.get();
	}

	/** What the game was told, as the Unity stand-in logs it. */
	private static List<String> game() {
		// This reads every entry under that tag in logged order, including lifecycle and input
		// logs.
		List<String> said = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) said.add(item.msg);
		return said;
	}

	@Test
	public void launchShowsThePlayerAndTellsTheGameTheDeviceAndServer() {
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
		// Masking with both flags ignores other window flags but still fails if either bit is
		// missing.
		int flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		assertEquals(flags, activity.getWindow().getAttributes().flags & flags);
		// containsAll ignores order and extra entries. The first message joins the IMEI, IMSI and
		// MAC from launch with the remaining fields, separated by commas.
		assertTrue(game().containsAll(Arrays.asList(
				"UICommunicator.PhoneBaseInformation(860000000000001,460000000000002,02:00:00:aa:bb:cc,1,official,"
						+ Build.MODEL + "," + Build.VERSION.RELEASE + ")",
				"UICommunicator.CODEURL(http://203.0.113.10:8555/gongzhonghao/erweima.php)",
				"UICommunicator.CHECKURL(http://203.0.113.10:8555/gongzhonghao/check.php)")));
	}

	@Test
	public void lifecycleAndInputReachThePlayer() {
		// Clearing drops the start-up messages, so pause and resume land at indices 0 and 1.
		ShadowLog.clear();
		controller.pause().resume();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		List<String> said = game();
		assertEquals(Arrays.asList("pause", "resume"), said.subList(0, 2));
		assertTrue(said.get(2).startsWith("injectEvent KeyEvent"));
		assertTrue(said.get(3).startsWith("injectEvent MotionEvent"));
	}

	@Test
	public void messagesReachTheGame() {
		activity.FirstGameStart();
		UnityPlayerActivity.DropPackage();
		UnityPlayerActivity.SlienceOn();
		UnityPlayerActivity.SlienceOff();
		activity.GamePause();
		activity.GameContinue();
		assertTrue(game().containsAll(Arrays.asList("UICommunicator.SetBuyInfo_Start()",
				"UICommunicator.ShowPackageID(13)", "UICommunicator.TurnOffMusic(1)", "UICommunicator.TurnOnMusic(1)",
				"UICommunicator.GamePause()", "UICommunicator.GameContinue()")));
	}

	@Test
	public void anOrderStaysUnpaidUntilTheStoreReportsIt() {
		activity.Order(3);
		// The billing stub only shows a toast and never calls the listener, so no OnBillingFinish
		// may appear yet.
		for (String said : game()) assertFalse(said, said.contains("OnBillingFinish"));
		activity.onBillingFinish(0, "003", "T1"); // as a paid store would
		// The pay code and trade ID reach the game joined by @, as in 003@T1.
		assertTrue(game().contains("UICommunicator.OnBillingFinish(003@T1)"));
	}

	@Test
	public void quitGameFinishesTheActivityAfterTheDelayedInit() {
		// QuitGame only finishes the activity after the delayed init has run, so the looper is
		// advanced 2.5 seconds first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		activity.QuitGame();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adsReachTheGame() {
		activity.DisplayADNotify("1");
		activity.DisplayADNotify("5");
		// The ad stub reports success and close synchronously, so the messages exist on return.
		// Argument "5" reaches the game as 4, and AD() reads 1 afterwards.
		assertTrue(game().containsAll(Arrays.asList("UICommunicator.GetAD(1)", "UICommunicator.GetAD(4)")));
		assertEquals(1, activity.AD());
	}

	@Test
	public void eventsGiveTheirGifts() {
		ShadowLog.clear();
		activity.GameActStart();
		activity.GamePayment(14);
		// Comparing the whole list fixes both order and count: two start gifts of 1, then the
		// gifts for payment 14, then its callback.
		assertEquals(Arrays.asList("UICommunicator.ActivityGift(20004:1)", "UICommunicator.ActivityGift(20005:1)",
				"UICommunicator.ActivityGift(20004:5888)", "UICommunicator.ActivityGift(20005:359)",
				"UICommunicator.GamePayBackCall(14)"), game());
		// An amount of 17 must send nothing, so the count stays at 5.
		activity.GamePayment(17);
		assertEquals(5, game().size());
	}

	@Test
	public void customerServiceDialsAndOpensTheChat() {
		activity.TouShuPhoneUI();
		// getNextStartedActivity returns intents in start order: the call intent first, then the
		// chat intent.
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		activity.TouShuQQUI();
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void weChatOpensTheLinkThatTheServerPageHolds() throws Exception {
		// Port 0 lets the OS pick a free port, which is read back below to build the server URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler reads page on every request, so changing it between GetWeChat calls changes
		// the reply.
		server.createContext("/gongzhonghao/link.php", exchange -> {
			byte[] body = page.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String before = System.getProperty("gongzhonghao.server");
		// The activity takes its server base from this property. The old value is restored in
		// finally so other tests see it unchanged.
		System.setProperty("gongzhonghao.server", "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			page = "<a href='weixin://dl/business/?t=abc'>follow</a>";
			activity.GetWeChat();
			// The assertions follow directly, so GetWeChat must fetch the page and act before it
			// returns.
			assertTrue(game().contains("UICommunicator.OpenWebSite()"));
			assertEquals("weixin://dl/business/?t=abc", shadowOf(activity).getNextStartedActivity().getDataString());
			ShadowLog.clear();
			page = "<p>no link</p>";
			activity.GetWeChat();
			// A page with no link must send nothing to the game and start no activity.
			assertTrue(game().isEmpty());
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			server.stop(0);
			if (before == null) System.clearProperty("gongzhonghao.server");
			else System.setProperty("gongzhonghao.server", before);
		}
	}
}
