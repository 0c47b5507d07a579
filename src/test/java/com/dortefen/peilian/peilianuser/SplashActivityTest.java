/*
 * Robolectric tests of SplashActivity's start-up: fetching the banner list, coping with offline
 * and failing networks, and saving and sending the device location. The backend is a
 * BackendServer, an empty JDK HttpServer reached through the http.proxyHost and http.proxyPort
 * properties, or a closed port. tearDown stops the server and clears those properties so later
 * tests connect directly. The location tests go offline, fake the last known location and swap in
 * CityGeocoder, then read the parameters logged under LegoStatistics.
 */
package com.dortefen.peilian.peilianuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SplashActivityTest.CityGeocoder.class)
public class SplashActivityTest {

    /** Geocoder that names the city given to it, as a test sets it. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static, so a test can set it before the activity asks; the value persists across tests
         * until reassigned.
         */
        static String city;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality(city);
            return Collections.singletonList(address);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @After
    public void tearDown() {
        // This is null when the test started no BackendServer.
        if (backend != null) {
            backend.stop();
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void assertOpensMain(SplashActivity splash) {
        // If no activity was started, this fails with NullPointerException rather than an
        // assertion.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private void goOffline() {
        // A null active network is how the activity sees that there is no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void storesTheBannerListAndOpensMain() throws Exception {
        backend = new BackendServer(new File("stubs/data"), "1.0.0", "1.0.0", new File("stubs/data/peilianuser.apk")).start();
        SplashActivity splash = launch();
        // The backend answers on its own thread, so TestHost.until keeps pumping until an activity
        // start is queued.
        TestHost.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertOpensMain(splash);
        String autopic = app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("autopic", "");
        // The stored list is raw JSON text, so a substring match checks one entry's picurl.
        assertTrue(autopic, autopic.contains("\"picurl\":\"http://api.example/pics/banner2.png\""));
    }

    @Test
    public void offlineShowsToastThenMainAfterHalfASecond() {
        goOffline();
        SplashActivity splash = launch();
        assertEquals(app.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        // At 400 ms the hand-off must not have happened yet; 100 ms more reaches the 500 ms delay.
        TestHost.idleFor(400);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        TestHost.idleFor(100);
        assertOpensMain(splash);
    }

    @Test
    public void unreachableBackendShowsToastThenMain() throws Exception {
        // Requests go to a port where nothing listens, so the fetch fails and the activity must
        // still move on.
        TestHost.proxyToClosedPort();
        SplashActivity splash = launch();
        TestHost.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(app.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        assertOpensMain(splash);
    }

    @Test
    public void emptyBannerAnswerStillOpensMain() throws Exception {
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            // Status 200 with length -1 sends no body at all.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(empty.getAddress().getPort()));
        try {
            SplashActivity splash = launch();
            TestHost.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
            // An empty body must not stop the hand-off to main.
            assertOpensMain(splash);
        } finally {
            empty.stop(0);
        }
    }

    private String commonParams() {
        // Takes the most recent line, so it reflects the last splash launched.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LegoStatistics");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void locationIsSavedAndSentByTheNextSplash() {
        goOffline();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(31.23);
        location.setLongitude(121.47);
        ShadowLocationManager locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        CityGeocoder.city = "上海市";

        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        TestHost.idleFor(0);
        first.destroy();
        assertFalse("location stops with the splash", first.get().locationClient.isStarted());
        SharedPreferences config = app.getSharedPreferences("config", Context.MODE_PRIVATE);
        assertEquals("上海市", config.getString("city", ""));
        // The stored value joins latitude and longitude with a hyphen.
        assertEquals("31.23-121.47", config.getString("latlng", ""));

        // Only this second launch reads the saved city and coordinates into the parameters, and
        // cityid 2 is expected for the saved city.
        launch();
        String params = commonParams();
        // The trailing commas keep 31.23 from matching a longer number.
        assertTrue(params, params.contains("lego_cityid=2,") && params.contains("lego_lat=31.23,")
                && params.contains("lego_lon=121.47,"));
    }

    @Test
    public void withoutLocationNothingIsSavedAndTheDefaultIsSent() {
        goOffline();
        CityGeocoder.city = "上海市";
        launch();
        TestHost.idleFor(0);
        // This test grants no location permission, so nothing is stored even though the geocoder
        // has a city.
        assertEquals("", app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("latlng", ""));
        String params = commonParams();
        // With nothing saved, the parameters carry cityid 1 and fixed default coordinates.
        assertTrue(params, params.contains("lego_cityid=1,") && params.contains("lego_lat=40.010963,")
                && params.contains("lego_lon=116.435611,"));
    }
}
