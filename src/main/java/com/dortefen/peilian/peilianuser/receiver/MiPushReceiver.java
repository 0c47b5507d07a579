/*
 * Receives a broadcast and reads the push message from the intent's "key_message" extra into a
 * local variable.
 */
package com.dortefen.peilian.peilianuser.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;

public class MiPushReceiver extends BroadcastReceiver {

    public MiPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushMessage miPushMessage = (MiPushMessage) intent.getSerializableExtra(
                "key_message");
    }

}
