// Stand-in for the Cocos2d-x script bridge: there is no script engine, so each script handed to
// it is logged under TAG, where tests and the start command read it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	public static final String TAG = "Cocos2dxJS";

	public static int evalString(String value) {
		Log.i(TAG, value);
		return 0;
	}
}
