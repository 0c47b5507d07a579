/*
 * Shows the order page inside a WebView as a fragment screen. The lifecycle drives setup in a
 * fixed order: onAttach stores the activity, onCreateView inflates the layout and creates the
 * loading dialog, and onViewCreated runs initViews and then initDisplay. The web clients show the
 * dialog while a page loads and hide it when the page finishes. When the network is unavailable,
 * the web view is hidden and a loading view is shown. Tapping the refresh view repeats the network
 * check and the load.
 */
package com.dortefen.peilian.peilianuser.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dortefen.peilian.peilianuser.R;
import com.dortefen.peilian.peilianuser.util.CookieUtil;
import com.dortefen.peilian.peilianuser.util.NetworkUtil;
import com.dortefen.peilian.peilianuser.view.LoadingDialog;

public class OrderFragment extends BaseFragment {
    private static final String TAG = "OrderFragment";
    /**
     * Set in onAttach and used as the context for the network checks and toasts, so it must be set
     * before onViewCreated runs.
     */
    Activity activity;
    private View titleBar;//titleBar布局
    private TextView titlebarDesc;//标题
    WebView webView;
    View loading_view;//加载图布局
    private LinearLayout refersh_view;//加载图和刷新提示布局
    private TextView titlebarBackup;
    LoadingDialog loadingDialog;

    /**
     * Needs initViews to have run first, because it reads webView and loading_view straight away,
     * and needs loadingDialog from onCreateView for the page callbacks.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initDisplay() {
        WebSettings webSettings = webView.getSettings();
        loading_view.setVisibility(View.GONE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Geolocation permission data is stored under the app's private files directory.
        webSettings.setGeolocationDatabasePath(getActivity().getFilesDir().getPath());
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Location is granted only when the requesting origin's host matches the order
                // site's host, ignoring case; a null origin is denied. Passing false as the last
                // argument means the choice is not remembered, so the prompt callback runs again
                // for later requests.
                boolean allow = origin != null
                        && "m.service.example".equalsIgnoreCase(Uri.parse(origin).getHost());
                callback.invoke(origin, allow, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingDialog.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingDialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every navigation itself instead of handing
                // links to another app.
                return false;
            }
        });
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            Toast.makeText(activity, getString(R.string.loading_fail_tips), Toast.LENGTH_LONG).show();
            // The loading view holds the refresh hint, so the user can tap it to retry.
            loading_view.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            // Cookies are synced for the site before loadUrl, so the sync always happens before
            // the page request.
            CookieUtil.syncCookie(getActivity(), "https://m.service.example//*");
            webView.loadUrl("https://m.service.example/order/index");
        }
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled. Back is consumed only while the WebView has
                // history; otherwise false lets the activity handle it.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //如果不做任何处理，点击手机的返回键，则把整个 Activity 销毁了，加入下面的判断即可屏蔽销毁
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                        webView.goBack();//返回上个页面
                        return true;
                    }
                }
                return false;
            }

        });
    }


    /**
     * Must run before initDisplay. webView is assigned last here, which is safe because the click
     * listener reads it only when tapped.
     */
    private void initViews(View rootView) {
        titlebarBackup = (TextView) rootView.findViewById(R.id.titlebar_backup);
        titlebarDesc = (TextView) rootView.findViewById(R.id.titlebar_desc);
        titleBar = rootView.findViewById(R.id.titlebar);
        refersh_view = (LinearLayout) rootView.findViewById(R.id.refresh_view);
        loading_view = rootView.findViewById(R.id.loading_view);
        refersh_view.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onClick(View v) {
                // Repeats the check in initDisplay, but on success it also restores visibility
                // that a failed first attempt had swapped.
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, getString(R.string.loading_fail_tips), Toast.LENGTH_LONG).show();
                    loading_view.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else {
                    loading_view.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    CookieUtil.syncCookie(getActivity(), "https://m.service.example//*");
                    webView.loadUrl("https://m.service.example/order/index");
                }
            }
        });
        // The title text is set even though the title bar is hidden just below.
        titlebarDesc.setText("预约");
        titlebarBackup.setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);
        webView = (WebView) rootView.findViewById(R.id.web_view);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        //创建视图
        View rootView = inflater.inflate(R.layout.fragment_order, container, false);
        //加载对话框
        loadingDialog = new LoadingDialog(getActivity(), R.style.CustomDialog, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Both the dialog and the WebView are released here. This assumes onCreateView and
        // onViewCreated have already created them.
        loadingDialog.dismiss();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same TAG, so the analytics page time
        // covers only the period the fragment is visible.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initDisplay();
    }
}
