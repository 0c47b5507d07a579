/*
 * Fragment that inflates fragment_layout2 and uses its WebView to show one fixed page, with
 * JavaScript, DOM storage, databases, geolocation and file access on, caching off, and links
 * opening inside the view.
 */
package com.dortefen.peilian.peilianuser.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortefen.peilian.peilianuser.R;

public class Fragment2 extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_layout2,container,false);
        // Looked up on the freshly inflated view because the fragment's own getView still returns
        // null until onCreateView returns.
        webView = (WebView) view.findViewById(R.id.wv_wv);
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        // Every load goes to the network, so the page is always current but nothing shows when
        // offline.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Setting any WebViewClient, even an empty one, keeps clicked links loading inside this
        // WebView instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient() {});
        webView.loadUrl("http://web.test.example/view/vouchersguide/");

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }
}
