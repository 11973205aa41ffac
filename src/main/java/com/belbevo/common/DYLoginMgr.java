/*
 * Forwards script login calls (init, login, enter, updateEvent, logout) to a single
 * DYLoginHandler, set to DYLoginHandlerUC, and turns their outcomes into script events through
 * DYCommon.notifyScriptListener. The success and failure callbacks report to the listener of the
 * request, except the two logout ones, which report to the listener saved by regLogout. The nested
 * handler answers init and login with success on the UI thread and rejects a new request while one
 * is pending.
 */
package com.belbevo.common;

import com.belbevo.open.uc.DYLoginHandlerUC;

public class DYLoginMgr {

	public static interface DYLoginHandler {
		public void init(String param, int listener);

		public void login(String param, int listener);

		public void enter(String param, int listener);
		public void updateEvent(String param, int listener);

		public void logout(String param, int listener);
	}

	private static class DYLoginHandlerDemo implements DYLoginHandler {
		private static DYLoginHandlerDemo mInstance = null;

		public static DYLoginHandlerDemo getInstance() {
			if (mInstance == null) {
				mInstance = new DYLoginHandlerDemo();
			}
			return mInstance;
		}

		/**
		 * Shared by init and login, so while either one is pending the other is rejected too. For
		 * example, a login during a pending init gets EVENT_LOGIN_FAIL on its own listener.
		 */
		private int mListener = -1;

		@Override
		public void init(String param, int listener) {
			if (mListener != -1) {
				DYLoginMgr.onInitFail(param, listener);
			} else {
				mListener = listener;
				DYThreadHelper.runOnUIThread(mInstance, "doInit", param);
			}
		}

		public void doInit(String param) {
			DYLoginMgr.onInitSucc(param, mListener);
			// Cleared after reporting so that the next init or login is accepted.
			mListener = -1;
		}

		@Override
		public void login(String param, int listener) {
			if (mListener != -1) {
				DYLoginMgr.onLoginFail(param, listener);
			} else {
				mListener = listener;
				DYThreadHelper.runOnUIThread(mInstance, "doLogin", param);
			}
		}

		public void doLogin(String param) {
			DYLoginMgr.onLoginSucc(param, mListener);
			mListener = -1;
		}

		@Override
		public void enter(String param, int listener) {
			DYThreadHelper.runOnUIThread(mInstance, "doEnter", param);
		}

		public void doEnter(String param) {

		}
		@Override
		public void updateEvent(String param, int listener){
			
		}

		@Override
		public void logout(String param, int listener) {

		}
	}

	private static DYLoginHandler mLoginHandler = DYLoginHandlerUC.getInstance();

	public static void init(final String param, final int listener) {
		if (mLoginHandler != null) {
			mLoginHandler.init(param, listener);
		}
	}
	public static void login(final String param, final int listener) {
		if (mLoginHandler != null) {
			mLoginHandler.login(param, listener);
		}
	}

	public static void enter(final String param, final int listener) {
		if (mLoginHandler != null) {
			mLoginHandler.enter(param, listener);
		}
	}
	public static void updateEvent(final String param, final int listener) {
		if (mLoginHandler != null){
			mLoginHandler.updateEvent(param, listener);
		}
	}

	/**
	 * Stays -1 until regLogout is called, so logout events sent before that are dropped.
	 */
	private static int mLogoutListener = -1;

	public static void regLogout(final String param, final int listener) {
		// Ignores param, and a later call replaces the earlier listener.
		mLogoutListener = listener;
	}

	public static void logout(final String param, final int listener) {
		if (mLoginHandler != null) {
			mLoginHandler.logout(param, listener);
		}
	}

	public static void onInitSucc(String param, int listener) {
		DYCommon.notifyScriptListener("EVENT_INIT_SUCC", param, listener);
	}

	public static void onInitFail(String param, int listener) {
		DYCommon.notifyScriptListener("EVENT_INIT_FAIL", param, listener);
	}

	public static void onLoginSucc(String param, int listener) {
		DYCommon.notifyScriptListener("EVENT_LOGIN_SUCC", param, listener);
	}

	public static void onLoginFail(String param, int listener) {
		DYCommon.notifyScriptListener("EVENT_LOGIN_FAIL", param, listener);
	}

	/**
	 * The listener argument is ignored in favour of the one saved by regLogout.
	 */
	public static void onLogoutSucc(String param, int listener) {
		DYCommon.notifyScriptListener("EVENT_LOGOUT_SUCC", param, mLogoutListener);
	}

	public static void onLogoutFail(String param, int listener) {
		DYCommon.notifyScriptListener("EVENT_LOGOUT_FAIL", param, mLogoutListener);
	}

	/**
	 * Reports the event SUCC to the listener passed in, not to the logout listener.
	 */
	public static void onAuth(String param, int listener) {
		DYCommon.notifyScriptListener("SUCC", param, listener);
	}
}
