/*
 * Handles the splash configuration response. It stores a non-empty body as the auto picture and
 * then moves to MainActivity. On failure it shows a network toast and goes on after a delay, so
 * the app proceeds either way.
 */
package com.dortefen.peilian.peilianuser;

import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dortefen.peilian.peilianuser.util.LogUtil;
import com.dortefen.peilian.peilianuser.util.PrefsUtil;

class SplashConfigCallback extends RequestCallBack<String> {
    final SplashActivity activity;

    SplashConfigCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Toast.makeText(activity, activity.getString(R.string.network_unavailable),
                Toast.LENGTH_LONG).show();
        activity.goToMainAfterDelay();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.info("apptao2", responseInfo.result);
        long endTime = System.currentTimeMillis();

        if (!TextUtils.isEmpty(responseInfo.result)) {
            PrefsUtil.setAutoPic(activity, responseInfo.result);
        }
        // The 500 ms delay runs only after the response arrives. For example, a reply at 300 ms
        // leaves the splash up for about 800 ms, while a reply at 700 ms switches at once.
        if (endTime - activity.startTime > 500) {
            activity.goToMain();
        } else {
            activity.goToMainAfterDelay();
        }
    }
}
