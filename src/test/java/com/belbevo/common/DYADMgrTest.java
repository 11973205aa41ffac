/*
 * Tests DYADMgr through the scripts handed to evalString and DYThreadHelper's log.
 */
package com.belbevo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class DYADMgrTest extends LaunchedApp {
	@Test
	public void initSucceedsAndASecondPendingInitFailsOnItsOwnListener() {
		DYADMgr.init("a", 3);
		DYADMgr.init("b", 4);
		// The second init fails at once while the first is pending. The first one's success comes
		// later from the looper, so it is logged second.
		assertEquals(Arrays.asList("dy.utils.popInvoke(4, true)('{\"event\":\"EVENT_INIT_FAIL\",\"param\":\"b\"}')",
				"dy.utils.popInvoke(3, true)('{\"event\":\"EVENT_INIT_SUCC\",\"param\":\"a\"}')"), scripts());
	}

	@Test
	public void showAndHideReachThePlaceholderOnTheUIThread() {
		assertEquals("FALSE", DYADMgr.canShow(""));
		DYADMgr.show("");
		DYADMgr.hide("");
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
		shadowOf(Looper.getMainLooper()).idle();
		// An empty DYThreadHelper log means every reflective call found its method.
		assertTrue(ShadowLog.getLogsForTag(DYThreadHelper.TAG).isEmpty());
	}
}
