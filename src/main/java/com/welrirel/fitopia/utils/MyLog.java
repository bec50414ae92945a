/*
 * Wraps android.util.Log with a tag fixed at construction to the given class's simple name;
 * String.valueOf makes a null message log as the text null.
 */
package com.welrirel.fitopia.utils;

import android.util.Log;

/**
 * 日志，tag为创建时传入类的类名
 */
public class MyLog {

	private String tag;

	public MyLog(Class<?> clazz) {
		tag = clazz.getSimpleName();
	}

	public void info(String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public void debug(String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public void error(String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void print(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
