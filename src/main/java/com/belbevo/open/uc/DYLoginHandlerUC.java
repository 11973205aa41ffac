/*
 * Forwards the script side's init, login, logout, role-data and real-name requests to UCGameSdk,
 * posting each SDK call onto the UI thread through DYThreadHelper by method name. The do* methods
 * must therefore stay declared here, each with one String parameter, or the reflective call is
 * only logged. init and login share one pending-listener slot, while each real-name call keeps its
 * own.
 */
package com.belbevo.open.uc;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.uc.gamesdk.UCGameSdk;

import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYCommon;
import com.belbevo.common.DYLoginMgr;
import com.belbevo.common.DYThreadHelper;

/**
 * Drives the UC game SDK. Calls reach the SDK on the UI thread, and its answers come back through
 * onEvent to DYLoginMgr's callbacks.
 */
public class DYLoginHandlerUC implements DYLoginMgr.DYLoginHandler, UCGameSdk.Receiver {
	/**
	 * Creating the single instance also registers it as the SDK's receiver, which is how onEvent
	 * gets called.
	 */
	private static DYLoginHandlerUC mInstance = null;
	public static DYLoginHandlerUC getInstance(){
		if (mInstance == null){
			mInstance = new DYLoginHandlerUC();
			UCGameSdk.defaultSdk().setReceiver(mInstance);
		}
		return mInstance;
	}
	/**
	 * Shared by init and login, with -1 meaning idle, until the SDK answers.
	 */
	private int mListener = -1;
	/**
	 * Set by each checkAuth and never reset to -1.
	 */
	private int mAuthListener = -1;
	private int mShowAuthListener = -1;

	@Override
	public void init(String param, int listener) {
		// While an init or login is pending, this request fails at once on its own listener and
		// the pending one is left alone. For example, login(…,2) then init(…,5) before the answer
		// fails 5 at once.
		if (mListener != -1){
			DYLoginMgr.onInitFail(param, listener);
		}else{
			mListener = listener;
			DYThreadHelper.runOnUIThread(mInstance, "doInit", param);
		}
	}
	public void doInit(String param){
		try {
			UCGameSdk.defaultSdk().initSdk(BelbeVo.theActivity, param);
		} catch (AliLackActivityException e) {
			// A missing activity is reported through onEvent as a failed init, so the slot is
			// freed as well.
			onEvent("init", false, param);
		}
	}

	@Override
	public void login(String param, int listener) {
		if (mListener != -1){
			DYLoginMgr.onLoginFail(param, listener);
		}else{
			mListener = listener;
			DYThreadHelper.runOnUIThread(mInstance, "doLogin", param);
		}
	}
	public void doLogin(String param){
		try {
			UCGameSdk.defaultSdk().login(BelbeVo.theActivity, param);
		} catch (AliNotInitException | AliLackActivityException e) {
			onEvent("login", false, param);
		}
	}

	@Override
	public void enter(String param, int listener) {
		// Role data gets no answer, so the listener is not kept; enter and updateEvent both hand
		// their param to submitRoleData.
		DYThreadHelper.runOnUIThread(mInstance, "doRoleData", param);
	}
	@Override
	public void updateEvent(String param, int listener) {
		DYThreadHelper.runOnUIThread(mInstance, "doRoleData", param);
	}
	public void doRoleData(String param){
		try {
			UCGameSdk.defaultSdk().submitRoleData(BelbeVo.theActivity, param);
		} catch (AliNotInitException | AliLackActivityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The answer goes to the listener saved by DYLoginMgr.regLogout.
	 */
	@Override
	public void logout(String param, int listener) {
		DYThreadHelper.runOnUIThread(mInstance, "doLogout", param);
	}
	public void doLogout(String param){
		try {
			UCGameSdk.defaultSdk().logout(BelbeVo.theActivity, param);
		} catch (AliNotInitException | AliLackActivityException e) {
			onEvent("logout", false, param);
		}
	}

	public void checkAuth(String param, int listener) {
		// Overwritten by each call, so two checks in flight both answer the later listener.
		mAuthListener = listener;
		DYThreadHelper.runOnUIThread(mInstance, "doCheckAuth", param);
	}
	public void doCheckAuth(String param){
		try {
			UCGameSdk.defaultSdk().getRealNameInfo(BelbeVo.theActivity, param);
		} catch (AliNotInitException | AliLackActivityException e) {
			e.printStackTrace();
		}
	}

	public void showAuth(String param, int listener) {
		mShowAuthListener = listener;
		DYThreadHelper.runOnUIThread(mInstance, "doShowAuth", param);
	}
	public void doShowAuth(String param){
		try {
			UCGameSdk.defaultSdk().showRealNameVerify(BelbeVo.theActivity, param);
		} catch (AliNotInitException | AliLackActivityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The SDK's answers, on the main thread. An exit that went through quits as tryQuit("1") does.
	 */
	@Override
	public void onEvent(String event, boolean succ, String data) {
		// Read before the branches clear the slot, so an init or login answer still reaches its
		// saved listener.
		int listener = mListener;
		if (event.equals("init")){
			mListener = -1;
			if (succ) DYLoginMgr.onInitSucc(data, listener); else DYLoginMgr.onInitFail(data, listener);
		}else if (event.equals("login")){
			mListener = -1;
			if (succ) DYLoginMgr.onLoginSucc(data, listener); else DYLoginMgr.onLoginFail(data, listener);
		}else if (event.equals("logout")){
			if (succ) DYLoginMgr.onLogoutSucc(data, -1); else DYLoginMgr.onLogoutFail(data, -1);
		}else if (event.equals("exit")){
			DYCommon.tryQuit("1", -1);
		}else if (event.equals("auth")){
			// auth answers getRealNameInfo and verify answers showRealNameVerify, each on the
			// listener of its own request.
			DYLoginMgr.onAuth(data, mAuthListener);
		}else if (event.equals("verify")){
			DYLoginMgr.onAuth(data, mShowAuthListener);
		}
	}
}
