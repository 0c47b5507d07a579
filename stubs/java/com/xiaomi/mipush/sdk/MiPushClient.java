/*
 * Stand-in for Xiaomi's push SDK client. There is no push server here: registration is only
 * logged, later on the main looper as the real SDK registers asynchronously, through the logger
 * set with Logger.setLogger.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MiPushClient {

    public static void registerPush(final Context context, final String appId, String appKey) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Logger.log("registerPush " + context.getPackageName() + " appId=" + appId
                        + ": no push server in this build, nothing registered");
            }
        });
    }
}
