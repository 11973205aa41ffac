package com.belbevo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Runs in a JVM of its own (surefire's reuseForks is false), where the SDK is never initialised.
 */
public class DYLoginMgrBeforeInitTest extends LaunchedApp {
	@Test
	public void loginBeforeInitFails() {
		DYLoginMgr.login("", 2);
		assertEquals(Arrays.asList("dy.utils.popInvoke(2, false)('{\"event\":\"EVENT_LOGIN_FAIL\",\"param\":\"{}\"}')"), scripts());
	}

	@Test
	public void tryQuitThroughTheSdkBeforeInitQuitsDirectly() {
		DYCommon.tryQuit("0", 1);
		scripts();
		assertTrue(activity.isFinishing());
	}
}
