package com.belbevo.common;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part: the package gets a throwaway signing certificate (cert.der), and BelbeVo is
 * launched as Android launches it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedApp {
	protected BelbeVo activity;

	@Before
	public void launch() throws Exception {
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		try (InputStream in = LaunchedApp.class.getResourceAsStream("/cert.der")) {
			info.signatures = new Signature[] { new Signature(in.readAllBytes()) };
		}
		activity = Robolectric.buildActivity(BelbeVo.class).setup().get();
	}

	/**
	 * Runs what is due on the main looper, then returns every script that evalString was handed.
	 */
	protected static List<String> scripts() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> scripts = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
			scripts.add(item.msg);
		}
		return scripts;
	}
}
