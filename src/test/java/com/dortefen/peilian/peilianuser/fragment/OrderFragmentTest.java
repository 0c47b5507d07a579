/*
 * Covers the order tab of the main activity: loading the order page with a cookie set, the loading
 * dialog tied to page start and finish, back navigation inside the page, the geolocation prompt
 * allowed for the service origin and refused for another, and the offline refresh path. No real
 * page loads, so the fragment's WebViewClient and WebChromeClient callbacks are called directly
 * through Robolectric's ShadowWebView. Connectivity is faked through the shadow
 * ConnectivityManager.
 */
package com.dortefen.peilian.peilianuser.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.dortefen.peilian.peilianuser.MainActivity;
import com.dortefen.peilian.peilianuser.R;
import com.dortefen.peilian.peilianuser.TestHost;
import com.dortefen.peilian.peilianuser.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

    private static final String ORDER_PAGE = "https://m.service.example/order/index";

    /**
     * Set by openOrderTab or by a test itself, and read by setOnline, so setOnline can only be
     * called once the activity exists.
     */
    private MainActivity main;

    private WebView openOrderTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        TestHost.idleFor(0);
        return main.findViewById(R.id.web_view);
    }

    private void setOnline(boolean online) {
        // Online reports a connected Wi-Fi network; offline clears the active network, so
        // getActiveNetworkInfo returns null.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED)
                : null);
    }

    private static boolean[] geolocationAllowed(ShadowWebView web, String origin) {
        boolean[] allowed = new boolean[1];
        // Calls the chrome client's prompt handler with a callback that stores the allow flag it
        // is given; the one-slot array lets the lambda write the result, which stays false if the
        // callback is never invoked.
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt(origin,
                (o, allow, retain) -> allowed[0] = allow);
        return allowed;
    }

    /** The back key reaches the page through the listener the fragment set on the WebView. */
    private static void assertBackGoesBackInThePage(WebView webView) {
        // Reads the key listener from View's private listener holder by reflection, since View
        // offers no getter for it; this relies on the framework fields mListenerInfo and
        // mOnKeyListener.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"),
                "mOnKeyListener");
        // With canGoBack forced to true, the listener must consume the back key and call goBack
        // exactly once.
        shadowOf(webView).setCanGoBack(true);
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void onlineLoadsTheOrderPageWithCookieLoadingDialogAndBack() {
        WebView webView = openOrderTab();
        ShadowWebView web = shadowOf(webView);
        assertEquals(ORDER_PAGE, web.getLastLoadedUrl());
        // CookieManager.getInstance() is process-wide, so the cookie the fragment set is visible
        // here for the order page's host.
        assertTrue(CookieManager.getInstance().getCookie("https://m.service.example/").contains("WBQCPL=android"));

        // The dialog must appear when a page starts and hide when it finishes, both simulated by
        // calling the client directly.
        web.getWebViewClient().onPageStarted(webView, ORDER_PAGE, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        web.getWebViewClient().onPageFinished(webView, ORDER_PAGE);
        assertFalse(loading.isShowing());

        assertBackGoesBackInThePage(webView);
        assertTrue(geolocationAllowed(web, "https://m.service.example/")[0]);
        assertFalse(geolocationAllowed(web, "http://other.example/")[0]);
    }

    @Test
    public void offlineShowsRefreshWhichRetries() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Going offline before the tab is first opened makes the fragment show a toast and the
        // loading view and hide the WebView.
        setOnline(false);
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        TestHost.idleFor(0);
        WebView webView = main.findViewById(R.id.web_view);
        assertEquals(main.getString(R.string.loading_fail_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        // Back online, the refresh view retries: the WebView is shown, the order page is loaded,
        // and the back key listener is in place on this path too.
        setOnline(true);
        main.findViewById(R.id.refresh_view).performClick();
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(ORDER_PAGE, shadowOf(webView).getLastLoadedUrl());
        assertBackGoesBackInThePage(webView);
    }
}
