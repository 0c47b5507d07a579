/*
 * Static helpers: a seconds-to-HH:MM:SS formatter, a long toast, and the update check that sends a
 * GET through ApiHttpUtils and lets UpdateCallback report to the given handler.
 */
package com.dortefen.peilian.peilianuser.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dortefen.peilian.peilianuser.MainApplication;
import com.dortefen.peilian.peilianuser.domain.BeanDownload;

public class AppUtil {

    /**
     * 将秒转换成时分秒 分别为三个模块
     * @param seconds 以秒为单位的时间长度
     * @return 00:00:00
     */
    public static String formatDuration(long seconds){
        String hms = "";
        try{
            // Example: 3725 seconds gives 1 hour, then (3725-3600)/60 = 2 minutes, then 5 seconds,
            // so 01:02:05; hours are not capped at 24.
            int nHour = (int) (seconds / (60 * 60));
            int nMinute = (int) ((seconds - (60 * 60 * nHour)) / 60);
            int nSecond = (int) (seconds - (60 * 60 * nHour) - (60 * nMinute));
            hms = String.format("%02d", nHour) + ":" +
                            String.format("%02d", nMinute) + ":" +
                          String.format("%02d", nSecond);

        }
        catch (Exception e){
            LogUtil.error("peilian","exception"+e.toString());
        }

        // If formatting threw, the empty string is returned.
        return hms;
    }
    public static void showToast(Context context, String msg){
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
    }


    /**
     * Results arrive asynchronously through UpdateCallback; this method posts UP_FAIL itself only
     * when building or sending the request throws, and only if handler is non-null.
     */
    public static void checkUpdate(Handler handler) {
        try {
            ApiHttpUtils httpUtils = new ApiHttpUtils();

            RequestParams params = new RequestParams();
            params.addQueryStringParameter("curver",MainApplication.appVersion);

            httpUtils.send(HttpRequest.HttpMethod.GET,
                    "http://api.example/api/userapp/checkupdate/"+MainApplication.appVersion+"/4/"+MainApplication.umengChannel+"/",
                    params,
                    new UpdateCallback(handler));

        } catch (Exception e) {
            if(handler!=null) {
                LogUtil.error("peilian","exception"+e.toString());
                handler.sendEmptyMessage(BeanDownload.UP_FAIL);
            }
        }
    }

}
