/*
 * Holds the activity but overrides nothing, so it behaves as the default WebViewClient.
 */
package com.dortefen.peilian.peilianuser;

import android.webkit.WebViewClient;

class WebviewClient extends WebViewClient {
    final WebviewActivity activity;

    WebviewClient(WebviewActivity activity) {
        this.activity = activity;
    }
}
