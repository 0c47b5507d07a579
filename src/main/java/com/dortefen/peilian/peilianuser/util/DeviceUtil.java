/*
 * Derives a device identifier for the process and reads the app's version name. getDeviceId tries
 * the telephony id, then the Wi-Fi MAC address, then a generated 15-character id. It lower-cases
 * the result and keeps it in a static field, so later calls skip the lookups.
 */
package com.dortefen.peilian.peilianuser.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alnolin.utils.UuidUtils;

import java.util.Locale;

public final class DeviceUtil {

    /**
     * Shared across calls; an empty value means it has not been computed yet.
     */
    private static String cachedDeviceId;


    /**
     * Device id from telephony, falling back to the Wi-Fi MAC address
     * and then to a generated 15-character id.
     */
    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String deviceId = null;
        try {
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            LogUtil.error("peilian",e.toString());
        }
        // A literal "0" counts as no id, like null or empty, and leads to the MAC fallback.
        if (StringUtil.isEmpty(deviceId) || "0".equals(deviceId)) {
            String macAddress = null;
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                macAddress = info.getMacAddress();
            } catch (Exception e) {
                LogUtil.error("peilian",e.toString());
            }

            if (StringUtil.isEmpty(macAddress) || "0".equals(macAddress)) {
                deviceId = UuidUtils.createUuid(15);

                // This early return skips the cache, so the next call tries every source again.
                if (StringUtil.isEmpty(deviceId)) {
                    return "0";
                }
            } else {
                deviceId = macAddress;
            }
        }
        if (deviceId != null) {
            deviceId = deviceId.toLowerCase(Locale.US);
        }
        cachedDeviceId = deviceId;
        return deviceId;
    }


    /**
     * APP的版本名称，Manifest 中指定，比如1.0.0
     */
    public static String getVersionName(Context context) {
        String name = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(name, 0);
            // String.valueOf turns a null versionName into the text "null".
            return String.valueOf(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find the app's own package becomes an unchecked exception.
            throw new RuntimeException(e);
        }
    }


}
