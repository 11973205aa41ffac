/*
 * Hosts the game as the app's activity: on create it stores itself in a static field that other
 * helpers read for context, inflates a loading overlay over the engine's frame layout, and on API
 * 23 and up asks for phone-state, settings and location permissions. A timer hides the two loading
 * views in turn, and doHideLoading hides both at once.
 */
package com.belbevo.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.belbevo.hyqs.v1.aligames.R;

import org.cocos2dx.javascript.AppActivity;

public class BelbeVo extends AppActivity {
	/**
	 * Set in onCreate before any custom setup, so static helpers that read it need onCreate to
	 * have run first.
	 */
	public static BelbeVo theActivity = null;

	/**
	 * Delays in milliseconds. With both at 2500, the first view hides 2.5 s after layout and the
	 * second 5 s after layout.
	 */
	public static int MAX_LOADING_TICK1 = 2500;
	public static int MAX_LOADING_TICK2 = 2500;

	private View mViewRoot = null;
	private View mViewLoading1 = null;
	private View mViewLoading2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initEnv();
		onCustomCreate();
	}
	@Override
	protected void onResume() {
		super.onResume();
		onCustomResume();
	}
	@Override
    protected void onPause() {
        super.onPause();
        onCustomPause();
    }
	@Override
    protected void onDestroy() {
        super.onDestroy();
        onCustomDestroy();
    }
	private void initEnv(){
		theActivity = this;
	}
	public void doHideLoading1(){
		if (mViewLoading1 != null){
			mViewLoading1.setVisibility(View.INVISIBLE);
		}
	}
	public void doHideLoading2(){
		if (mViewLoading2 != null){
			mViewLoading2.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Expects both views to exist, so it must be called only after onCustomLayout has run. param
	 * is not read.
	 */
	public void doHideLoading(String param){
		mViewLoading1.setVisibility(View.INVISIBLE);
		mViewLoading2.setVisibility(View.INVISIBLE);
	}

	@SuppressLint("HandlerLeak")
	private void onCustomLayout(){
		View v = LayoutInflater.from(this).inflate(R.layout.dy_main, null);
		mFrameLayout.addView(v);
		mViewRoot = v;

		mViewLoading1 = mViewRoot.findViewById(R.id.rl_loading1);
		mViewLoading2 = mViewRoot.findViewById(R.id.rl_loading2);

		// Created in onCreate, so it is bound to the UI thread's looper. Message 0 hides the first
		// view and only then schedules message 1, so the second delay starts after the first one
		// fires.
		Handler h = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					doHideLoading1();
					this.sendEmptyMessageDelayed(1, MAX_LOADING_TICK2);
					break;
				case 1:
					doHideLoading2();
					break;
				}
			}
		};
		h.sendEmptyMessageDelayed(0, MAX_LOADING_TICK1);
	}
	
	private void onCustomCreate(){
		onCustomLayout();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.WRITE_SETTINGS,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION},0);
		}
	}
	private void onCustomResume(){
		
	}
	private void onCustomPause(){
		
	}
	private void onCustomDestroy(){
		
	}
}
