/*
 * Stand-in for the client-log library's statistics entry point: no log server here, the common
 * parameters and the exit are only logged.
 */
package com.alnolin.clientlog;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class LegoStatistics {

    private static final String TAG = "LegoStatistics";
    private static LegoStatistics instance;

    public static synchronized LegoStatistics getInstance(Context context) {
        if (instance == null) {
            instance = new LegoStatistics();
        }
        return instance;
    }

    public void setCommonParams(Map<String, String> params) {
        Log.i(TAG, "common params " + new TreeMap<String, String>(params));
    }

    public static void onAppExit(Context context) {
        Log.i(TAG, "app exit");
    }
}
