/*
 * Launch screen that gathers context, fetches splash configuration and then hands over to
 * MainActivity. onCreate starts location updates and reads the last saved coordinates, falling
 * back to fixed defaults. It sets common statistics parameters and, when the network is up,
 * requests home pictures through SplashConfigCallback. Without a network it goes to MainActivity
 * after 500 ms. SplashLocationListener saves the city and coordinates for later launches, and
 * onDestroy stops location updates. Both the callback and SplashMainRunnable end in goToMain.
 */
package com.dortefen.peilian.peilianuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alnolin.clientlog.LegoStatistics;
import com.umeng.analytics.MobclickAgent;
import com.dortefen.peilian.peilianuser.update.HomePicApi;
import com.dortefen.peilian.peilianuser.util.CityUtil;
import com.dortefen.peilian.peilianuser.util.NetworkUtil;
import com.dortefen.peilian.peilianuser.util.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 闪屏
 */

public class SplashActivity extends Activity implements View.OnClickListener {
    // UI references.
    private ImageView splashImage;

    long startTime;// 开始下载应用闪屏的时间

    // 百度定位
    public LocationClient locationClient = null;
    private LocationClientOption locationOption = null;
    public BDLocationListener locationListener = new SplashLocationListener(this);
    /**
     * Kept as strings because they are passed unchanged into the statistics parameter map.
     */
    private String latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Location starts before the saved coordinates are read, but results arrive
        // asynchronously, so this launch uses values saved on an earlier run.
        startLocation();

        MobclickAgent.updateOnlineConfig(getApplicationContext());

        // The saved value is "lat-lng" joined by "-". For example, "39.9-116.4" gives latitude
        // "39.9" and longitude "116.4".
        if (!TextUtils.isEmpty(PrefsUtil.getLatLng(this))) {
            latitude = PrefsUtil.getLatLng(this).split("-")[0];
            longitude = PrefsUtil.getLatLng(this).split("-")[1];
        } else {
            latitude = "40.010963";
            longitude = "116.435611";
        }

        // These parameters are set on the statistics instance, and the city code comes from the
        // city saved by the location listener.
        Map<String, String> map = new HashMap<>();
        map.put("lego_appid", "peilianus");
        map.put("lego_devid", MainApplication.deviceId);
        map.put("lego_productorid", "4");
        map.put("lego_cityid", "" + CityUtil.getCityCode(PrefsUtil.getCity(this)));
        map.put("lego_channelid", "" + MainApplication.umengChannel);
        map.put("lego_version", MainApplication.appVersion);
        map.put("lego_lat", latitude);
        map.put("lego_lon", longitude);
        LegoStatistics.getInstance(this).setCommonParams(map);

        setContentView(R.layout.activity_splash);

        // startTime is recorded before the request, so SplashConfigCallback can measure how long
        // the response took.
        startTime = System.currentTimeMillis();
        if (NetworkUtil.isNetworkAvailable(this)) {
            HomePicApi.loadHomePics(new SplashConfigCallback(this));
        } else {
            Toast.makeText(this, getString(R.string.network_unavailable),
                    Toast.LENGTH_LONG).show();
            goToMainAfterDelay();
        }
        bindViews();
        setListeners();
    }

    /**
     * 绑定视图
     *
     */
    private void bindViews() {
        splashImage = (ImageView) findViewById(R.id.splash_image);
    }

    /**
     * 设置监听器
     *
     */
    private void setListeners() {
        // onClick has no cases, so taps on the image have no effect.
        splashImage.setOnClickListener(this);

    }

    /**
     * 转到首页
     *
     */
    final void goToMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so back from MainActivity does not return
        // here.
        finish();
    }

    /**
     * 延迟指定时长以后去首页
     *
     */
    final void goToMainAfterDelay() {
        // The Handler is created on the main thread here, so goToMain runs on that thread after
        // 500 ms.
        new Handler().postDelayed(new SplashMainRunnable(this), 500);
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        // 声明LocationClient类
        locationClient = new LocationClient(getApplicationContext());
        // 注册监听函数
        locationClient.registerLocationListener(locationListener);

        // 设置定位参数
        locationOption = new LocationClientOption();
        // 设置坐标类型
        locationOption.setCoorType("bd09ll");
        // 设置定位请求间隔
        locationOption.setScanSpan(999);
        // 设置是否返回地址信息（默认返回地址信息）
        locationOption.setIsNeedAddress(true);
        LocationClientOption.LocationMode mode = LocationClientOption.LocationMode.Battery_Saving;
        locationOption.setLocationMode(mode);
        locationClient.setLocOption(locationOption);

        // 启动定位
        locationClient.start();
        // An explicit request asks for a fix without waiting for the first 999 ms scan interval.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.requestLocation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The listener is unregistered and the client stopped, so no location callbacks reach this
     * activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        // 停止定位
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        super.onDestroy();
    }
}
