/*
 * Static wrappers that forward debug and error messages to Android's Log.
 */
package com.alnolin.utils;

import android.util.Log;

public class LegoLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
