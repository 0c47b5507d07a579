/*
 * Sends a GET for home-page pictures whose path is built from the app version, a fixed 4 and the
 * channel, and hands the raw string response to the caller's callback.
 */
package com.dortefen.peilian.peilianuser.update;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dortefen.peilian.peilianuser.MainApplication;

public class HomePicApi {


    public static void loadHomePics( RequestCallBack<String> callBack) {

        // Plain HttpUtils is used here, so the headers and the 10-second timeout that ApiHttpUtils
        // adds are not applied.
        HttpUtils httpUtils = new HttpUtils();

        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://api.example/api/userapp/homepic/"+MainApplication.appVersion+"/4/"+MainApplication.umengChannel+"/",
                callBack);

    }
}
