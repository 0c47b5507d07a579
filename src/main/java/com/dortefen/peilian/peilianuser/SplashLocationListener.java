/*
 * Saves each location fix that has a city, storing the city and the "lat-lng" pair that
 * SplashActivity splits on its next launch.
 */
package com.dortefen.peilian.peilianuser;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dortefen.peilian.peilianuser.util.LogUtil;
import com.dortefen.peilian.peilianuser.util.PrefsUtil;

public class SplashLocationListener implements BDLocationListener {
    final SplashActivity activity;

    public SplashLocationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Fixes without a city are ignored. This means coordinates are stored only together with a
        // known city.
        if (location.getCity() != null) {
            PrefsUtil.setCity(activity, location.getCity());
            PrefsUtil.setLatLng(activity, location.getLatitude() + "-" + location.getLongitude());
            LogUtil.error("apptao", location.getLatitude() + "-" + location.getLongitude());
        }
    }
}
