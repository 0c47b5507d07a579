/*
 * HttpUtils subclass whose four-argument send stamps each request with version, device id, channel
 * and a fixed os header of 1, logs the URL, and sets a 10-second timeout before delegating.
 */
package com.dortefen.peilian.peilianuser.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dortefen.peilian.peilianuser.MainApplication;

public class ApiHttpUtils extends HttpUtils {

    @Override
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        // params must be non-null, since headers are added to it directly.
        params.addHeader("version", MainApplication.appVersion);
        params.addHeader("imei",MainApplication.deviceId);
        params.addHeader("channelid",String.valueOf(MainApplication.umengChannel));
        params.addHeader("os","1");
        LogUtil.info("apptao", url);
        configTimeout(10 * 1000);
        return super.send(method, url, params, callBack);
    }
}
