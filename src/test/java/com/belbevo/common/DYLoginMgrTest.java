/*
 * Drives DYLoginMgr's login, logout, role-data, real-name and quit paths through DYLoginHandlerUC
 * and UCGameSdk. It checks the scripts each answer produces and the SDK's call log.
 */
package com.belbevo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSdk;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Each test starts with the SDK initialised through DYLoginMgr.init.
 */
public class DYLoginMgrTest extends LaunchedApp {
	@Before
	public void initSdk() {
		DYLoginMgr.init("{}", 1);
		assertEquals(Arrays.asList("dy.utils.popInvoke(1, false)('{\"event\":\"EVENT_INIT_SUCC\",\"param\":\"{}\"}')"), scripts());
		// Resetting drops the init script and the initSdk entry, so later lists start at index 0
		// with each test's own entries.
		ShadowLog.reset();
	}

	@Test
	public void aSecondPendingInitOrLoginFailsOnItsOwnListener() {
		DYLoginMgr.init("", 2);
		DYLoginMgr.login("", 3);
		List<String> scripts = scripts();
		// Login 3 fails at once because init 2 holds the slot. Init 2's success arrives later from
		// the looper, so it comes second.
		assertEquals("dy.utils.popInvoke(3, false)('{\"event\":\"EVENT_LOGIN_FAIL\",\"param\":\"{}\"}')", scripts.get(0));
		assertEquals("dy.utils.popInvoke(2, false)('{\"event\":\"EVENT_INIT_SUCC\",\"param\":\"{}\"}')", scripts.get(1));
		DYLoginMgr.login("", 4);
		DYLoginMgr.init("", 5);
		scripts = scripts();
		// scripts() keeps earlier entries, so the new pair starts at index 2.
		assertEquals("dy.utils.popInvoke(5, false)('{\"event\":\"EVENT_INIT_FAIL\",\"param\":\"{}\"}')", scripts.get(2));
		assertTrue(scripts.get(3).startsWith("dy.utils.popInvoke(4, false)('{\"event\":\"EVENT_LOGIN_SUCC\""));
	}

	@Test
	public void loginAnswersTheSessionId() {
		DYLoginMgr.login("", 2);
		String script = scripts().get(0);
		// The session id is a random UUID: 36 characters of hex digits and dashes.
		assertTrue(script, script.matches("dy\\.utils\\.popInvoke\\(2, false\\)\\('\\{\"event\":\"EVENT_LOGIN_SUCC\",\"param\":\"[0-9a-f-]{36}\"}'\\)"));
	}

	@Test
	public void enterAndUpdateEventHandTheRoleDataToTheSdk() {
		DYLoginMgr.enter("{\"roleId\":\"r1\"}", -1);
		DYLoginMgr.updateEvent("{\"roleLevel\":\"5\"}", -1);
		scripts();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(UCGameSdk.TAG);
		assertEquals("submitRoleData {\"roleId\":\"r1\"}", logs.get(0).msg);
		assertEquals("submitRoleData {\"roleLevel\":\"5\"}", logs.get(1).msg);
	}

	@Test
	public void logoutAnswersTheListenerThatRegLogoutSaved() {
		DYLoginMgr.regLogout("", 9);
		DYLoginMgr.logout("", -1);
		// With no session yet, the SDK reports the logout as failed, and the answer goes to 9
		// rather than -1.
		assertEquals(Arrays.asList("dy.utils.popInvoke(9, false)('{\"event\":\"EVENT_LOGOUT_FAIL\",\"param\":\"{}\"}')"), scripts());
		DYLoginMgr.login("", 2);
		DYLoginMgr.logout("", 3);
		// After login the logout succeeds. Listener 3 is not used and 9 is answered again, at
		// index 2 after the login success.
		assertEquals("dy.utils.popInvoke(9, false)('{\"event\":\"EVENT_LOGOUT_SUCC\",\"param\":\"{}\"}')", scripts().get(2));
	}

	@Test
	public void realNameCheckAndScreenAnswerSucc() {
		assertEquals("TRUE", DYCommon.getParamExt("K_SDK_AUTH_INFO", "5"));
		assertEquals("TRUE", DYCommon.getParamExt("K_SDK_SHOW_AUTH", "6"));
		List<String> scripts = scripts();
		// Both calls return TRUE at once; the SUCC answers come later, carrying the SDK's
		// real-name JSON as param.
		assertTrue(scripts.get(0).startsWith("dy.utils.popInvoke(5, false)('{\"event\":\"SUCC\",\"param\":"));
		assertTrue(scripts.get(1).startsWith("dy.utils.popInvoke(6, false)('{\"event\":\"SUCC\",\"param\":"));
	}

	@Test
	public void tryQuitThroughTheSdkFinishesTheActivity() {
		DYCommon.tryQuit("0", 1);
		scripts();
		assertTrue(activity.isFinishing());
	}
}
