/*
 * Routes script ad calls (init, show, hide, canShow) to a single DYADHandler and reports outcomes
 * back through DYCommon.notifyScriptListenerEx with reserve set. The handler in use is a built-in
 * one: init answers success on the UI thread, canShow is always false, and show and hide run empty
 * methods on the UI thread.
 */
package com.belbevo.common;

public class DYADMgr {
	public static interface DYADHandler{
		public void init(String param, int listener);
		public void show(final String param);
		public void hide(final String param);
		public boolean canShow(final String param);
	}
	private static class DYADHandlerDemo implements DYADHandler{
		private static DYADHandlerDemo mInstance = null;
		public static DYADHandlerDemo getInstance(){
			if (mInstance == null){
				mInstance = new DYADHandlerDemo();
			}
			return mInstance;
		}
		/**
		 * Listener of the pending init, with -1 meaning none is pending. A second init that
		 * arrives before doInit runs gets EVENT_INIT_FAIL on its own listener.
		 */
		private int mListener = -1;
		@Override
		public void init(String param, int listener) {
			if (mListener != -1){
				DYADMgr.onInitFail(param, listener);
			}else{
				mListener = listener;
				// doInit is named here by string, so the two names must stay in step.
				DYThreadHelper.runOnUIThread(mInstance, "doInit", param);
			}
		}
		/**
		 * Reports success to the stored listener, then clears it so that a later init is accepted.
		 */
		public void doInit(String param){
			DYADMgr.onInitSucc(param, mListener);
			mListener = -1;
		}

		@Override
		public void show(String param) {
			DYThreadHelper.runOnUIThread(mInstance, "doShow", param);
		}
		public void doShow(String param){
			
		}

		@Override
		public void hide(String param) {
			DYThreadHelper.runOnUIThread(mInstance, "doHide", param);
		}
		public void doHide(String param){
			
		}

		@Override
		public boolean canShow(String param) {
			return false;
		}
	}
	private static DYADHandler mADHandler = DYADHandlerDemo.getInstance();


	public static void init(final String param, final int listener) {
		if (mADHandler != null){
			mADHandler.init(param, listener);
		}
	}
	/**
	 * Gives the script the strings "TRUE" or "FALSE", and gives "FALSE" when no handler is set.
	 */
	public static String canShow(final String param) {
		if (mADHandler != null){
			return mADHandler.canShow(param) ? "TRUE" : "FALSE";
		}
		return "FALSE";
	}
	public static void show(final String param) {
		if (mADHandler != null){
			mADHandler.show(param);
		}		
	}
	public static void hide(final String param){
		if (mADHandler != null){
			mADHandler.hide(param);
		}
	}


	public static void onInitSucc(String param, int listener) {
		DYCommon.notifyScriptListenerEx("EVENT_INIT_SUCC", param, listener, true);
	}
	public static void onInitFail(String param, int listener) {
		DYCommon.notifyScriptListenerEx("EVENT_INIT_FAIL", param, listener, true);
	}
	public static void onClose(String param, int listener) {
		DYCommon.notifyScriptListenerEx("EVENT_CLOSE", param, listener, true);
	}
	public static void onReward(String param, int listener) {
		DYCommon.notifyScriptListenerEx("EVENT_REWARD", param, listener, true);
	}
	public static void onFailed(String param, int listener) {
		DYCommon.notifyScriptListenerEx("EVENT_FAIL", param, listener, true);
	}
}
