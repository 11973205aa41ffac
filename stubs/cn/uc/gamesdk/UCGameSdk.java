// Stand-in for the UC game SDK, a sign-in service that is not rebuilt here. It keeps the state of
// one player on this device, logs every call under TAG and answers later on the main thread, to
// the receiver registered with setReceiver, as the SDK's callbacks arrive.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;

import java.util.UUID;

public class UCGameSdk {
	public static final String TAG = "UCGameSdk";

	/**
	 * event is init, login, logout, exit, auth or verify. data is the session id for login and the
	 * real-name state for auth and verify.
	 */
	public interface Receiver {
		void onEvent(String event, boolean succ, String data);
	}

	private static UCGameSdk mInstance = null;
	private Receiver mReceiver = null;
	private boolean mInited = false;
	private String mSessionId = null;

	public static UCGameSdk defaultSdk() {
		if (mInstance == null) {
			mInstance = new UCGameSdk();
		}
		return mInstance;
	}

	public void setReceiver(Receiver receiver) {
		mReceiver = receiver;
	}

	public void initSdk(Activity activity, String params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException("initSdk");
		}
		Log.i(TAG, "initSdk " + params);
		mInited = true;
		answer("init", true, "");
	}

	public void login(Activity activity, String params) throws AliNotInitException, AliLackActivityException {
		check("login", activity, params);
		mSessionId = UUID.randomUUID().toString();
		answer("login", true, mSessionId);
	}

	public void logout(Activity activity, String params) throws AliNotInitException, AliLackActivityException {
		check("logout", activity, params);
		boolean hadSession = mSessionId != null;
		mSessionId = null;
		answer("logout", hadSession, "");
	}

	public void submitRoleData(Activity activity, String roleData) throws AliNotInitException, AliLackActivityException {
		check("submitRoleData", activity, roleData);
	}

	public void exit(Activity activity, String params) throws AliNotInitException, AliLackActivityException {
		check("exit", activity, params);
		answer("exit", true, "");
	}

	/**
	 * No identities are held here, so the player is never verified.
	 */
	public void getRealNameInfo(Activity activity, String params) throws AliNotInitException, AliLackActivityException {
		check("getRealNameInfo", activity, params);
		answer("auth", true, realNameState());
	}

	/**
	 * The real-name screen has nothing to fill in here: it answers the state as it stands.
	 */
	public void showRealNameVerify(Activity activity, String params) throws AliNotInitException, AliLackActivityException {
		check("showRealNameVerify", activity, params);
		answer("verify", true, realNameState());
	}

	private String realNameState() {
		return "{\"login\":" + (mSessionId != null) + ",\"verified\":false}";
	}

	private void check(String call, Activity activity, String params) throws AliNotInitException, AliLackActivityException {
		if (!mInited) {
			throw new AliNotInitException(call);
		}
		if (activity == null) {
			throw new AliLackActivityException(call);
		}
		Log.i(TAG, call + " " + params);
	}

	private void answer(final String event, final boolean succ, final String data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mReceiver.onEvent(event, succ, data);
			}
		});
	}
}
