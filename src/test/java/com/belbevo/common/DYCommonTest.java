/*
 * Exercises DYCommon's quit, channel, parameter, clipboard, market, link, MAC and script-notify
 * calls on a launched BelbeVo. Results are read from returned values, started intents, shadows and
 * the scripts passed to evalString.
 */
package com.belbevo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HexFormat;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

public class DYCommonTest extends LaunchedApp {
	private static final String PACKAGE = "com.belbevo.hyqs.v1.aligames";

	/**
	 * The launch's permission request shows up as a started activity; clearing it leaves started()
	 * with only what each test causes.
	 */
	@Before
	public void forgetThePermissionRequest() {
		shadowOf(activity).clearNextStartedActivities();
	}

	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Lower-case hex of an MD5 digest over raw bytes, used for the certificate and the signed
	 * string.
	 */
	private static String md5(byte[] bytes) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
	}

	@Test
	public void tryQuitWithOneFinishesAndEndsTheProcess() {
		// With "true" the quit is immediate: after scripts() runs what was posted, the activity is
		// finishing and ShadowProcess has recorded the kill of this process.
		DYCommon.tryQuit("true", 1);
		scripts();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void channelNames() {
		assertEquals("1024", DYCommon.channelName(""));
		assertEquals("dayu", DYCommon.subChannelName(""));
	}

	@Test
	public void plainKeys() {
		assertEquals("TRUE", DYCommon.getParamExt("K_IS_GUEST", ""));
		assertEquals(PACKAGE, DYCommon.getParamExt("K_PACKAGE_NAME", ""));
		assertEquals(Build.FINGERPRINT, DYCommon.getParamExt("K_GET_PHONE_INFO", ""));
		assertEquals("1.2.0.15", DYCommon.getParamExt("K_PACKAGE_VERSION", ""));
	}

	@Test
	public void complexFontOnlyForTraditionalChinese() {
		Locale.setDefault(Locale.TAIWAN);
		assertEquals("TRUE", DYCommon.getParamExt("K_IS_COMPLEX_FONT", ""));
		Locale.setDefault(Locale.CHINA);
		assertEquals("FALSE", DYCommon.getParamExt("K_IS_COMPLEX_FONT", ""));
	}

	@Test
	public void apkInfoSignsPackageAndCertificateWithTheCookie() throws Exception {
		// The expected sign is the MD5 of the DER certificate that LaunchedApp installs as the
		// package signature.
		String sign = md5(LaunchedApp.class.getResourceAsStream("/cert.der").readAllBytes());
		// Layout with cookie "abcde": the check is the MD5 of "97" + package + "98" + sign + "100"
		// + cookie + "101", and the whole value is package;sign;check.
		String info = PACKAGE + ";" + sign + ";" + md5(("97" + PACKAGE + "98" + sign + "100abcde101").getBytes());
		// K_APK_INFO returns that triple Base64-encoded, so it is decoded before comparing.
		assertEquals(info, new String(Base64.decode(DYCommon.getParamExt("K_APK_INFO", "abcde"), Base64.DEFAULT)));
	}

	@Test
	public void copyToClipboardSetsTheClipAndTellsTheListener() {
		// The param is text;listener. TRUE is returned at once, and the listener also hears TRUE
		// with the copied text.
		assertEquals("TRUE", DYCommon.getParamExt("K_COPY_TO_CLIPBOARD", "hello;7"));
		assertEquals(Collections.singletonList("dy.utils.popInvoke(7, false)('{\"event\":\"TRUE\",\"param\":\"hello\"}')"), scripts());
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("hello", cm.getPrimaryClip().getItemAt(0).getText().toString());
		// A param with three fields is not taken: the clip is unchanged and no script is added.
		DYCommon.getParamExt("K_COPY_TO_CLIPBOARD", "a;b;8");
		assertEquals(1, scripts().size());
		assertEquals("hello", cm.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void appRateOpensTheMarketOrDeclines() {
		// K_APP_RATE only opens the dialog and returns an empty string; the answer depends on the
		// button clicked.
		assertEquals("", DYCommon.getParamExt("K_APP_RATE", "8"));
		scripts();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(Collections.singletonList("dy.utils.popInvoke(8, false)('{\"event\":\"TRUE\",\"param\":\"{}\"}')"), scripts());
		assertEquals("market://details?id=" + PACKAGE, started().getDataString());
		DYCommon.getParamExt("K_APP_RATE", "9");
		scripts();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// scripts() returns the whole log since launch, so index 1 holds the second answer.
		assertEquals("dy.utils.popInvoke(9, false)('{\"event\":\"FALSE\",\"param\":\"{}\"}')", scripts().get(1));
		// Declining starts no activity.
		assertNull(started());
	}

	@Test
	public void showMarketStartsTheMarketAndTellsTheListener() throws Exception {
		DYCommon.getParamExt("K_SHOW_MARKET", "{\"url\":\"market://details?id=x\",\"listener\":\"4\"}");
		assertEquals(Collections.singletonList("dy.utils.popInvoke(4, false)('{\"event\":\"SHOW_MARKET_SUCC\",\"param\":\"{}\"}')"), scripts());
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=x", intent.getDataString());
		// Without a listener no script is sent, so the count stays at 1.
		DYCommon.getParamExt("K_SHOW_MARKET", "{\"url\":\"market://details?id=x\"}");
		assertEquals(1, scripts().size());
		// From the script's thread, with no app for the url: the app keeps running.
		shadowOf(activity.getApplication()).checkActivities(true);
		// The answer still reaches evalString from this other thread: the count goes from 1 to 2.
		Thread script = new Thread(() -> DYCommon.getParamExt("K_SHOW_MARKET", "{\"url\":\"\",\"listener\":\"4\"}"));
		script.start();
		script.join();
		assertEquals(2, scripts().size());
	}

	@Test
	public void gotoLinkOpensTheLinkAndABadLinkNothing() {
		DYCommon.gotoLink("https://example.com/a");
		scripts();
		assertEquals("https://example.com/a", started().getDataString());
		// A null link starts nothing and throws nothing.
		DYCommon.gotoLink(null);
		scripts();
		assertNull(started());
	}

	@Test
	public void toMarketStartsTheViewIntent() {
		DYCommon.toMarket("market://details?id=y");
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=y", intent.getDataString());
	}

	@Test
	public void macIsTheWifiAddress() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("12:34:56:78:9a:bc");
		shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("12:34:56:78:9a:bc", DYCommon.MAC());
	}

	@Test
	public void notifyEscapesParamsAndSkipsListenerMinusOne() {
		// A listener of -1 sends no script, so these two calls add nothing, and an empty param is
		// sent as {}.
		DYCommon.notifyScriptListener("E", "x", -1);
		DYCommon.notifyScriptListenerEx("E", "x", -1, true);
		DYCommon.notifyScriptListener("E", "", 3);
		// In the expected script a quote arrives as \\\", a backslash as four backslashes and a
		// newline as \\n, escaped once for JSON and once for the single-quoted script, while the
		// apostrophe is dropped. The notifyScriptListenerEx call below keeps the apostrophe in
		// it's as \', and its last argument shows up as popInvoke's second value.
		DYCommon.notifyScriptListener("E", "a\"b\\c\nd'e", 3);
		DYCommon.notifyScriptListenerEx("E", "it's", 3, false);
		DYCommon.notifyScriptListenerEx("E", "a\"b\\c\n", 3, true);
		assertEquals(Arrays.asList("dy.utils.popInvoke(3, false)('{\"event\":\"E\",\"param\":\"{}\"}')",
				"dy.utils.popInvoke(3, false)('{\"event\":\"E\",\"param\":\"a\\\\\\\"b\\\\\\\\c\\\\nde\"}')",
				"dy.utils.popInvoke(3, false)('{\"event\":\"E\",\"param\":\"it\\'s\"}')",
				"dy.utils.popInvoke(3, true)('{\"event\":\"E\",\"param\":\"a\\\\\\\"b\\\\\\\\c\\\\n\"}')"), scripts());
	}
}
