package com.belbevo.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls a method that takes one String by its name, as the script bridge names it. A failed call
 * is logged under TAG and dropped.
 */
public class DYThreadHelper {
	public static final String TAG = "DYThreadHelper";

	/**
	 * Queued on the UI thread, even when called from it. The target may be a private nested class.
	 */
	public static void runOnUIThread(final Object target, final String method, final String param) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				invoke(target.getClass(), target, method, param);
			}
		});
	}

	public static void runStaticFunctionOnGLThread(final Class<?> cls, final String method, final String param) {
		BelbeVo.theActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				invoke(cls, null, method, param);
			}
		});
	}

	private static void invoke(Class<?> cls, Object target, String method, String param) {
		try {
			Method m = cls.getDeclaredMethod(method, String.class);
			m.setAccessible(true);
			m.invoke(target, param);
		} catch (Exception e) {
			Log.e(TAG, method + " failed", e);
		}
	}
}
