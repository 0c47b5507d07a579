/*
 * Shows the page from the Intent's "url" extra in a WebView under a fixed title, with a back
 * button that closes the screen. JavaScript, geolocation, file access, database and DOM storage
 * are turned on, and caching is off, so the page is fetched fresh on each load.
 */
package com.dortefen.peilian.peilianuser;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * 显示网页的 Activity
 *
 */
public class WebviewActivity extends Activity implements View.OnClickListener {
    private WebView webView;
    private TextView backButton, titleText;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.title_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // The caller must supply a "url" extra, because it is read without a fallback.
        final String url = getIntent().getExtras().getString("url")
                .toString();

        webView = (WebView) findViewById(R.id.webview);
        backButton = (TextView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_content);
        titleText.setText("示例应用");
        backButton.setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // Disabling the app cache and using LOAD_NO_CACHE together make every load go to the
        // network.
        webSettings.setAppCacheEnabled(false);// 不用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 地理定位
        webSettings.setGeolocationEnabled(true);
        // 允许文件访问
        webSettings.setAllowFileAccess(true);
        // 数据库存储
        webSettings.setDatabaseEnabled(true);
        // DOM 存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // Setting a WebViewClient keeps link navigation inside this WebView instead of opening
        // another app.
        webView.setWebViewClient(new WebviewClient(this));
        webView.loadUrl(url);

    }

}
