/*
 * Robolectric tests of MainApplication's start-up fields, DeviceUtil's device-id sources and the
 * push receiver. A @Before step clears DeviceUtil's cached id by reflection, so each test, and
 * each stage of the fallback test, computes the id afresh.
 */
package com.dortefen.peilian.peilianuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.dortefen.peilian.peilianuser.receiver.MiPushReceiver;
import com.dortefen.peilian.peilianuser.util.DeviceUtil;
import com.dortefen.peilian.peilianuser.util.ReflectUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetDeviceId() {
        // Clearing the cache makes the next getDeviceId call go through its sources again.
        ReflectUtil.setField(new DeviceUtil(), "cachedDeviceId", null);
    }

    @Test
    public void startReadsVersionChannelAndDeviceIdAndRegistersPush() {
        assertTrue(app instanceof MainApplication);
        assertEquals("1.0.0", MainApplication.appVersion);
        assertEquals(1, MainApplication.umengChannel);
        // The id must be non-empty and already in lower case.
        assertTrue(MainApplication.deviceId.length() > 0);
        assertEquals(MainApplication.deviceId.toLowerCase(), MainApplication.deviceId);

        // Registration is logged from queued work, so the looper is drained before the logs are
        // searched.
        TestHost.idleFor(0);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainApplication.TAG)) {
            // Any one matching line under the application's tag is enough.
            logged |= item.msg.startsWith("registerPush " + app.getPackageName());
        }
        assertTrue("push registration logged through MiPushLoggerAdapter", logged);
    }

    @Test
    public void deviceIdComesFromTelephonyInLowerCase() {
        // READ_PHONE_STATE is granted first, so the telephony id is used and returned in lower
        // case.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86ABC0123456789");
        assertEquals("86abc0123456789", DeviceUtil.getDeviceId(app));
    }

    @Test
    public void deviceIdFallsBackToMacThenToAGeneratedId() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // This test grants no phone permission, so the Wi-Fi MAC is used next.
        shadowOf(wifi.getConnectionInfo()).setMacAddress("AA:BB:CC:00:11:22");
        assertEquals("aa:bb:cc:00:11:22", DeviceUtil.getDeviceId(app));

        forgetDeviceId();
        // Both a null MAC and the value "0" must fall through to a generated 15-digit hex id.
        shadowOf(wifi.getConnectionInfo()).setMacAddress(null);
        String generated = DeviceUtil.getDeviceId(app);
        assertTrue(generated, generated.matches("[0-9a-f]{15}"));

        forgetDeviceId();
        shadowOf(wifi.getConnectionInfo()).setMacAddress("0");
        generated = DeviceUtil.getDeviceId(app);
        assertTrue(generated, generated.matches("[0-9a-f]{15}"));
    }

    @Test
    public void pushReceiverTakesAMessage() throws Exception {
        // Checks that the manifest declares the receiver, then sends an empty message under
        // key_message; the test passes if onReceive does not throw.
        assertNotNull(app.getPackageManager().getReceiverInfo(new ComponentName(app, MiPushReceiver.class), 0));
        new MiPushReceiver().onReceive(app, new Intent().putExtra("key_message", new MiPushMessage()));
    }
}
