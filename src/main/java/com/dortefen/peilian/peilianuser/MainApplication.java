/*
 * Initializes per-process app state at startup. It registers for push messages only in the main
 * process, routes the push library's logging into LogUtil, and fills the static fields (package
 * name, data directory, version, channel, device id) that other classes read, for example
 * SplashActivity when it builds statistics parameters. These fields are set only in onCreate, so
 * they hold their initial values until the Application has been created.
 */
package com.dortefen.peilian.peilianuser;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dortefen.peilian.peilianuser.util.DeviceUtil;
import com.dortefen.peilian.peilianuser.util.LogUtil;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * 应用程序类
 */
public class MainApplication extends Application {

    public static final String TAG = MainApplication.class.getSimpleName();
    public static String packageName = "";
    public static String dataDir = "";
    public static String deviceId;
    public static int umengChannel;
    public static String appVersion = "";

    private void initPush() {
        // Application.onCreate runs in every process of the app, so this check keeps push
        // registration to the main process.
        if (isMainProcess()) {
            // 以下为小米推送
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
    }

    // 判断当前是否为主进程
    private boolean isMainProcess() {
        // Returns true only when a running process has both this pid and a name equal to the
        // package name. A secondary process such as "pkg:push" fails the name test.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取 meta-data 中的 int 值
     */
    public int getMetaDataInt(Context context, String key) {
        // Returns 0 when the context is null, the key is empty, there is no meta-data, the package
        // is not found or the key is absent. For example, a manifest entry UMENG_CHANNEL = 7
        // yields 7.
        int version = 0;
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
                    if (applicationInfo != null && applicationInfo.metaData != null) {
                        version = applicationInfo.metaData.getInt(key);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Push registration runs before the logger adapter is installed.
        initPush();

        Logger.setLogger(this, new MiPushLoggerAdapter(this));

        // These statics are read by other classes, so they must be set before any activity uses
        // them.
        packageName = getApplicationContext().getPackageName();
        dataDir = getApplicationContext().getApplicationInfo().dataDir;
        try {
            appVersion = DeviceUtil.getVersionName(getApplicationContext());
        } catch (Exception e) {
            // If the version name cannot be read, the app name string is stored as the version
            // instead.
            appVersion = getApplicationContext().getResources().getString(R.string.app_name);
        }

        umengChannel = getMetaDataInt(getApplicationContext(), "UMENG_CHANNEL");
        deviceId = DeviceUtil.getDeviceId(getApplicationContext());

        LogUtil.info(TAG, umengChannel + "");
    }
}
