/*
 * Static bridge between the game's scripts and Android: it answers key-based queries, opens links
 * and the store, quits the app, and delivers results back to script callbacks. A result travels as
 * a JSON object holding event, param and listener. notifyScriptListener or notifyScriptListenerEx
 * builds it and hands it to the GL thread, where doNotify or doNotifyAndReserve turns it into a
 * popInvoke call that the script engine evaluates. Context comes from BelbeVo.theActivity
 * throughout, so the activity must exist first, and quit and link requests run on the UI thread
 * through a private handler.
 */
package com.belbevo.common;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.uc.gamesdk.UCGameSdk;

import com.belbevo.open.uc.DYLoginHandlerUC;
import com.belbevo.open.uc.DYRateDlg;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class DYCommon {
	public static void tryQuit(final String param, final int listener){
		mCommonHandler.tryQuit(param, listener);
	}
	/**
	 * Ignores param. The channel is the manifest metadata DAYU_CHANNEL with its first two
	 * characters dropped, so "DY123" gives "123". A value that does not start with "DY" keeps the
	 * default passed in.
	 */
	public static String channelName(final String param) {
		return dyChannelName("000256");
	}
	private static String dyChannelName(final String defaultChannel){
		Context context = BelbeVo.theActivity.getApplication();
		String channel = defaultChannel;
		try {
			ApplicationInfo appInfo = context.
					getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String tChannel = appInfo.metaData.getString("DAYU_CHANNEL");
			if (tChannel != null && tChannel.startsWith("DY")){
				channel = tChannel.substring(2);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}
	public static String subChannelName(final String param) {
		return "dayu";
	}

	/**
	 * Keys match case-insensitively, and an unknown key returns the empty string. Keys that start
	 * work on the UI thread or in the login handler return before that work ends. Any outcome
	 * reaches the script through a listener id parsed from param, and that parse throws
	 * NumberFormatException when param is not a number.
	 */
	@SuppressLint("NewApi")
	public static String getParamExt(final String key, final String param) {
		String value = "";
		if (key.equalsIgnoreCase("K_IS_GUEST")){
			value = "TRUE";
		}else if (key.equalsIgnoreCase("K_APK_INFO")){
			value = getApkInfo(param);
		}else if (key.equalsIgnoreCase("K_IS_COMPLEX_FONT")){
			if (isComplexFont()){
				value = "TRUE";
			}else{
				value = "FALSE";
			}
		}else if (key.equalsIgnoreCase("K_PACKAGE_NAME")){
			value = BelbeVo.theActivity.getPackageName();
		}else if (key.equalsIgnoreCase("K_COPY_TO_CLIPBOARD")){
			// param is "content;listener", so "hello;7" copies hello and notifies listener 7 with
			// event TRUE. Any other number of parts, such as content that itself holds a
			// semicolon, skips the copy, yet the key still returns TRUE.
			String[] parts = param.split(";");
			if (parts.length == 2){
				final String content = parts[0];
				final int listener = Integer.valueOf(parts[1]);
				BelbeVo.theActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						ClipboardManager cm = (ClipboardManager)BelbeVo.theActivity.getSystemService(Context.CLIPBOARD_SERVICE);  
						ClipData clipData = ClipData.newPlainText("BelbeVo_2301", content);  
						cm.setPrimaryClip(clipData);  
						DYCommon.notifyScriptListener("TRUE", content, listener);
					}
				});
			}
			value = "TRUE";
		}else if (key.equalsIgnoreCase("K_APP_RATE")){
			// Returns the empty string, because the rating dialog opens later on the UI thread.
			final int listener = Integer.valueOf(param);
			BelbeVo.theActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					DYRateDlg.showRate(listener);
				}
			});
		}else if (key.equalsIgnoreCase("K_GET_PHONE_INFO")){
			value = Build.FINGERPRINT;  
		}else if(key.equalsIgnoreCase("K_SHOW_MARKET")){
			// param is JSON, as described at showMarket, and this key returns the empty string.
			showMarket(param);
		}else if (key.equalsIgnoreCase("K_PACKAGE_VERSION")){
			PackageManager pm = BelbeVo.theActivity.getPackageManager();
			String packageName = BelbeVo.theActivity.getPackageName();
			int flags = PackageManager.GET_SIGNATURES;
			try {
				PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
				value = packageInfo.versionName + "." + packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			} 
		}else if (key.equalsIgnoreCase("K_SDK_AUTH_INFO")){
			final int listener = Integer.valueOf(param);
			DYLoginHandlerUC.getInstance().checkAuth("", listener);
			value = "TRUE";
		}else if (key.equalsIgnoreCase("K_SDK_SHOW_AUTH")){
			final int listener = Integer.valueOf(param);
			DYLoginHandlerUC.getInstance().showAuth("", listener);
			value = "TRUE";
		}
		return value;
	}
	private static boolean isComplexFont(){
		Locale locale = Locale.getDefault();  
		// True only for Chinese with country TW. zh_CN, or zh with no country, gives false.
		return locale.getLanguage().equalsIgnoreCase("zh") && locale.getCountry().equalsIgnoreCase("TW");
	}
	// Returns Base64 of "package;certMD5;sign", where sign mixes bytes of the cookie into an MD5
	private static String getApkInfo(final String cookie){
		// Stays empty when the package lookup, certificate parsing or MD5 lookup fails.
		String strInfo = "";
		PackageManager pm = BelbeVo.theActivity.getPackageManager();
		String packageName = BelbeVo.theActivity.getPackageName();
		int flags = PackageManager.GET_SIGNATURES;
		try {
			byte[] cert = pm.getPackageInfo(packageName, flags).signatures[0].toByteArray();
			InputStream input = new ByteArrayInputStream(cert);  
			CertificateFactory cf = CertificateFactory.getInstance("X509");  
			X509Certificate c = (X509Certificate) cf.generateCertificate(input);  
			MessageDigest md = MessageDigest.getInstance("MD5");
			// MD5 of the encoded signing certificate, hex-encoded below. Only the first signature
			// is used.
			byte[] publicKey = md.digest( c.getEncoded());
			String packageSign = DYUtils.toHex(publicKey);
			// The cookie must be at least five bytes long, because bytes 0, 1, 3 and 4 are read,
			// and a shorter one throws ArrayIndexOutOfBoundsException, which none of the catches
			// handle. The bytes join the string as signed decimal numbers, so "abcde" contributes
			// 97, 98, 100 and 101.
			byte[] tCookie = cookie.getBytes();
			String infoSign = DYUtils.getMD5(""+tCookie[0]+packageName+tCookie[1]+packageSign+tCookie[3]+cookie+tCookie[4]);
			strInfo = new String(packageName+";"+packageSign+";"+infoSign);
			strInfo = Base64.encodeToString(strInfo.getBytes(), Base64.DEFAULT);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return strInfo;
	}
	public static void gotoLink(final String url) {
		mCommonHandler.tryGotoLink(url);
	}
	/**
	 * Calls BelbeVo.doHideLoading on the UI thread, which hides both loading views at once.
	 */
	public static void hideLoading(){
		DYThreadHelper.runOnUIThread(BelbeVo.theActivity, "doHideLoading", "");
	}

	private static class DYCommonHandlerDemo {
		private static DYCommonHandlerDemo mInstance = null;
		public static DYCommonHandlerDemo getInstance(){
			if (mInstance == null){
				mInstance = new DYCommonHandlerDemo();
			}
			return mInstance;
		}
		private int mListener = -1;

		public void tryQuit(String param, int listener){
			// tryQuit and tryGotoLink both hand their param to a do method that runs on the UI
			// thread.
			mListener = listener;
			DYThreadHelper.runOnUIThread(mInstance, "doTryQuit", param);
		}
		/**
		 * 1 or true, in any case, ends the process directly. Any other value goes through
		 * UCGameSdk exit; when that throws as not initialised or lacking its activity, the process
		 * ends directly too.
		 */
		public void doTryQuit(String param){
			Log.i("DYCommon", param);
			if (param.equalsIgnoreCase("1") || param.equalsIgnoreCase("true")){
				doForceQuit();
				return;
			}
			try {
				UCGameSdk.defaultSdk().exit(BelbeVo.theActivity, null);
			} catch (AliNotInitException e) {
				doForceQuit();
			} catch (AliLackActivityException e) {
				doForceQuit();
			}
		}
		/**
		 * Closes the activity, then ends the process through the engine helper.
		 */
		private void doForceQuit(){
			BelbeVo.theActivity.finish();
			Cocos2dxHelper.terminateProcess();
		}
		
		public void tryGotoLink(String param){
			DYThreadHelper.runOnUIThread(mInstance, "doGotoLink", param);
		}
		/**
		 * Any Error or Exception from parsing the url or from startActivity is swallowed, so a bad
		 * or unhandled url does nothing.
		 */
		public void doGotoLink(String param){
			try
			{
				Uri uri = Uri.parse(param);
				Intent it  = new Intent(Intent.ACTION_VIEW, uri);
				BelbeVo.theActivity.startActivity(it);
			}
			catch(Error e)
			{
			}
			catch(Exception e)
			{
			}
		}
	}
	private static DYCommonHandlerDemo mCommonHandler = DYCommonHandlerDemo.getInstance();
	
	public static String MAC()
	{
		String macAddress = "";
	    WifiManager wifiManager = (WifiManager)BelbeVo.theActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// A missing Wi-Fi service and missing connection info both leave the empty string.
		WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
		if(wifiInfo != null)
		{
		    macAddress = wifiInfo.getMacAddress();
		}
		return macAddress;
	}
	public static Context getContext()
	{
		return BelbeVo.theActivity;
	}

	public static void notifyScriptListener(String event, String param, int listener){
		// -1 means there is no listener, so nothing is sent.
		if (listener == -1){
			return;
		}
		
		JSONObject jObj = new JSONObject();
		try {
			// A null or empty param is replaced by the text {}.
			if (param == null || param.length() <= 0){
				param = new JSONObject().toString();
			}
			// Escapes backslashes, double quotes and newlines, and strips single quotes, so a"b'c
			// becomes a\"bc. The JSONObject escapes the result again when it is serialised.
			param = param.replaceAll("\\\\", "\\\\\\\\")
					.replaceAll("\"", "\\\\\"")
					.replaceAll("\n", "\\\\n")
					.replaceAll("'", "");
			jObj.put("event", event);
			jObj.put("param", param);
			jObj.put("listener", listener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// doNotify is named here by string, so the two names must stay in step. The payload is
		// passed as a string to the GL thread.
		DYThreadHelper.runStaticFunctionOnGLThread(DYCommon.class, "doNotify", jObj.toString());		
	}
	public static void doNotify(String content){
		String listener = "";
		JSONObject jObj = null;
		try {
			jObj = new JSONObject(content);
			// Content that fails to parse leaves listener empty, so no script is evaluated.
			listener = jObj.optString("listener", "");
			jObj.remove("listener");
		} catch (Exception e) {
			
		}
		if (listener.length() > 0){
			// single quotes would end the script's string literal
			String strParam = String.format("'%s'", jObj.toString().replace("'", "\\'"));
			// With listener 7 the script reads dy.utils.popInvoke(7, false)('<json>'), where the
			// JSON holds event and param but no longer listener.
			String script = String.format("dy.utils.popInvoke(%s, false)(%s)", listener, strParam);
			Cocos2dxJavascriptJavaBridge.evalString(script);
		}
	}
	/**
	 * Same as notifyScriptListener, except that single quotes in param are kept. reserve picks
	 * doNotifyAndReserve, which passes true instead of false as popInvoke's second argument.
	 */
	public static void notifyScriptListenerEx(String event, String param, int listener, boolean reserve){
		if (listener == -1){
			return;
		}
		
		JSONObject jObj = new JSONObject();
		try {
			if (param == null || param.length() <= 0){
				param = new JSONObject().toString();
			}
			param = param.replaceAll("\\\\", "\\\\\\\\")
					.replaceAll("\"", "\\\\\"")
					.replaceAll("\n", "\\\\n");
			jObj.put("event", event);
			jObj.put("param", param);
			jObj.put("listener", listener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(reserve){
			DYThreadHelper.runStaticFunctionOnGLThread(DYCommon.class, "doNotifyAndReserve", jObj.toString());	
		}else{
			DYThreadHelper.runStaticFunctionOnGLThread(DYCommon.class, "doNotify", jObj.toString());	
		}	
	}
	public static void doNotifyAndReserve(String content){
		String listener = "";
		JSONObject jObj = null;
		try {
			jObj = new JSONObject(content);
			listener = jObj.optString("listener", "");
			jObj.remove("listener");
		} catch (Exception e) {
			
		}
		if (listener.length() > 0){
			// single quotes would end the script's string literal
			String strParam = String.format("'%s'", jObj.toString().replace("'", "\\'"));
			String script = String.format("dy.utils.popInvoke(%s, true)(%s)", listener, strParam);
			Cocos2dxJavascriptJavaBridge.evalString(script);
		}
	}
	
	/**
	 * The intent is built on the calling thread. Only startActivity runs on the UI thread, and a url
	 * that no installed app opens does nothing.
	 */
	public static void toMarket(final String url) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		BelbeVo.theActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					BelbeVo.theActivity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
			}
		});
	}
	/**
	 * param is JSON with url and listener. The store opens before the listener is parsed, so a
	 * missing or non-numeric listener still opens the url but skips SHOW_MARKET_SUCC. A param that
	 * is not JSON does neither.
	 */
	public static void showMarket(String param){
		try {
			JSONObject jObj = new JSONObject(param);
			String url = jObj.optString("url");
			String listener = jObj.optString("listener");
			toMarket(url);

			int listenerId = Integer.valueOf(listener);
			DYCommon.notifyScriptListener("SHOW_MARKET_SUCC", "", listenerId);
		} catch (Exception e) {
		}
	}
}
