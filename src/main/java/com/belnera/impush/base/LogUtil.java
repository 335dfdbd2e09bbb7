/*
 * Writes info-level log lines, gated by a static switch that is on by default.
 */
package com.belnera.impush.base;

import android.util.Log;

public class LogUtil {

	private static boolean isShow = true;
	public static String TAG = "IMPUSH";

	public static void myI(String tag, String content) {
		if (LogUtil.isShow) {
			Log.i(tag, content);
		}
	}
}
