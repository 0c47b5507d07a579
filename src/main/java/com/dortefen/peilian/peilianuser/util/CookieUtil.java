/*
 * Adds one fixed cookie for the given URL to the shared WebView cookie store and flushes it, so
 * later WebView requests to that URL send it.
 */
package com.dortefen.peilian.peilianuser.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class CookieUtil {

    // 给webview添加cookies
    public static void syncCookie(Context context, String url) {
            // createInstance must run before CookieSyncManager.getInstance, which throws
            // otherwise.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url,"WBQCPL=android");
            CookieSyncManager.getInstance().sync();
    }


}
