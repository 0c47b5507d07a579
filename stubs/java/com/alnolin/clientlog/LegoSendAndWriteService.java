/*
 * Stand-in for the client-log library's service: for action_name "lego_savestring" it saves
 * lego_service_key / lego_service_value with PreferenceUtils.saveStringPref.
 */
package com.alnolin.clientlog;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alnolin.utils.PreferenceUtils;

public class LegoSendAndWriteService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "lego_savestring".equals(intent.getStringExtra("action_name"))) {
            PreferenceUtils.saveStringPref(this, intent.getStringExtra("lego_service_key"),
                    intent.getStringExtra("lego_service_value"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
