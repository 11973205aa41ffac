/*
 * Checks BelbeVo's two loading views and its launch permission request, where delayed posts run
 * only when the test advances the main looper's clock.
 */
package com.belbevo.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.belbevo.hyqs.v1.aligames.R;

import java.time.Duration;

import org.junit.Test;

public class BelbeVoTest extends LaunchedApp {
	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void launchHidesLoadingViewsInTurnAndRequestsPermissions() {
		assertEquals(View.VISIBLE, visibility(R.id.rl_loading1));
		// Advancing 2.5 s lets the first timed hide run, while the second view stays shown until
		// another 2.5 s pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(View.INVISIBLE, visibility(R.id.rl_loading1));
		assertEquals(View.VISIBLE, visibility(R.id.rl_loading2));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(View.INVISIBLE, visibility(R.id.rl_loading2));
		// Exactly these four permissions are requested, in this order.
		assertArrayEquals(new String[] { "android.permission.READ_PHONE_STATE", "android.permission.WRITE_SETTINGS",
				"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION" },
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void hideLoadingHidesBothAtOnce() {
		DYCommon.hideLoading();
		// Only idle() runs here, with no clock advance, so both views must be hidden by work that
		// is already due.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, visibility(R.id.rl_loading1));
		assertEquals(View.INVISIBLE, visibility(R.id.rl_loading2));
	}
}
