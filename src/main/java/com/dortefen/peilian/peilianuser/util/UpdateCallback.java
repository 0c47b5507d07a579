/*
 * Parses the update-check JSON response and forwards it to the handler passed in by
 * AppUtil.checkUpdate. A code of 0 leads to reading the nested update object. Its force value
 * becomes msg.what, and its URL and message go into the bundle under address and message. HTTP
 * failures and parse errors send UP_FAIL.
 */
package com.dortefen.peilian.peilianuser.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dortefen.peilian.peilianuser.domain.BeanDownload;

import org.json.JSONObject;
import org.json.JSONTokener;

final class UpdateCallback extends RequestCallBack<String> {
    final Handler handler;

    UpdateCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if(handler!=null) {
            handler.sendEmptyMessage(BeanDownload.UP_FAIL);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        String result = response.result;


        LogUtil.error("zfm1",result);

        Message msg = new Message();// 消息
        JSONTokener jsonParser = new JSONTokener(result);

        try {
            JSONObject obj = (JSONObject) jsonParser.nextValue();
            int code = obj.getInt("code");

            // Any non-zero code posts nothing to the handler.
            if (code == 0) {
                // update is read as a string and parsed again, so it may arrive either as a nested
                // object or as JSON text.
                jsonParser = new JSONTokener(obj.getString("update"));
                JSONObject updateInfo = (JSONObject) jsonParser.nextValue();


                int force = updateInfo.getInt("force");
                String url = updateInfo.getString("downloadurl");
                String message = updateInfo.getString("message");


                // 组装消息
                Bundle b = new Bundle();
                // UpdateHandler's switch maps this value to the optional or forced prompt or the
                // up-to-date notice, and ignores a value that matches no constant.
                msg.what = force;

                b.putString("address", url);
                b.putString("message", message);


                msg.setData(b);
               if(handler!=null) {
                    handler.sendMessage(msg);

                }
            }
        } catch (Exception e) {
            if(handler!=null) {
                handler.sendEmptyMessage(BeanDownload.UP_FAIL);
            }
            LogUtil.error("peilian","exception"+e.toString());
        }
    }
}
