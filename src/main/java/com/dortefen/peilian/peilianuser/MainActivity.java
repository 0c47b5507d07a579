/*
 * Hosts three tab fragments (home, orders, settings) in one container and switches between them
 * when a tab is selected. Each fragment is created lazily on first selection under a fixed tag.
 * After the activity is recreated, initViews finds existing fragments by those tags, so they are
 * reused rather than added twice. onResume reselects currentTab, so the first visible fragment
 * appears there rather than in onCreate. onCreate also schedules an update check two seconds after
 * launch. The back key needs two presses within two seconds to exit.
 */
package com.dortefen.peilian.peilianuser;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alnolin.clientlog.LegoStatistics;
import com.umeng.analytics.MobclickAgent;
import com.dortefen.peilian.peilianuser.update.UpdateHandler;
import com.dortefen.peilian.peilianuser.fragment.HomeFragment;
import com.dortefen.peilian.peilianuser.fragment.OrderFragment;
import com.dortefen.peilian.peilianuser.fragment.SettingFragment;
import com.dortefen.peilian.peilianuser.view.MyTabWidget;
import com.dortefen.peilian.peilianuser.view.OnTabSelectListener;

/**
 * 主界面，首页，订单、设置
 *
 */
public class MainActivity extends FragmentActivity implements
        OnTabSelectListener {

    private MyTabWidget tabWidget;

    // fragment
    private FragmentManager fragmentManager;
    /**
     * Each fragment stays null until its tab is first selected or it is recovered by tag.
     */
    private HomeFragment homeFragment;
    private OrderFragment orderFragment;
    private SettingFragment settingFragment;

    // UI
    private int currentTab = 0;

    /**
     * Starts at 0, so the first back press always shows the toast instead of exiting.
     */
    private long lastBackPressTime = 0;

    UpdateHandler handler;

    /**
     * initialize views
     */
    private void initViews() {

        // get fragment manager
        fragmentManager = getSupportFragmentManager();
        // fragments that the saved state brought back
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
        orderFragment = (OrderFragment) fragmentManager.findFragmentByTag("order");
        settingFragment = (SettingFragment) fragmentManager.findFragmentByTag("setting");

        // tab widget
        tabWidget = (MyTabWidget) findViewById(R.id.main_tab_bar);

    }

    /**
     * hide all fragments
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
        // Null checks are needed because fragments are created only on demand.
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (orderFragment != null) {
            fragmentTransaction.hide(orderFragment);
        }
        if (settingFragment != null) {
            fragmentTransaction.hide(settingFragment);
        }
    }

    /**
     * init tab listeners
     */
    private void initTabListener() {
        tabWidget.setOnTabSelectedListener(this);
    }

    /**
     * listener for tab change
     */
    @Override
    public void onTabSelected(int id) {
        // Every selection first hides all known fragments, so exactly the chosen one is left
        // visible when the transaction commits.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        // An id outside 0 to 2 leaves every fragment hidden, yet it is still stored in currentTab.
        switch (id) {
            case 0:
                // home tab
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_content, homeFragment, "home");

                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                // order tab
                if (orderFragment == null) {
                    orderFragment = new OrderFragment();
                    transaction.add(R.id.main_content, orderFragment, "order");

                } else {
                    transaction.show(orderFragment);
                }
                break;
            case 2:
                // setting tab
                if (settingFragment == null) {
                    settingFragment = new SettingFragment();
                    transaction.add(R.id.main_content, settingFragment, "setting");
                } else {
                    transaction.show(settingFragment);
                }
                break;

        }
        currentTab = id;
        // The commit may run after the activity state has been saved, and any change lost that way
        // is dropped rather than throwing.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The handler must be assigned before the runnable is posted, because
        // MainActivityDelayedRunnable reads this field when it runs.
        handler = new UpdateHandler(this, 2);

        // The update check is scheduled to run 2000 ms later on the handler.
        handler.postDelayed(new MainActivityDelayedRunnable(this), 2000);
        initViews();
        initTabListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at t=0 shows the toast and records the time. A second press at
            // t=1500 exits. A press at t=2500 instead shows the toast again and restarts the
            // window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                this.finish();
                MobclickAgent.onKillProcess(this);
                LegoStatistics.onAppExit(this);
                System.exit(0);
            }
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // This is what shows a fragment on first start, with currentTab at 0. currentTab is kept
        // only in memory, so a recreated activity returns to tab 0.
        onTabSelected(currentTab);
        tabWidget.setSelectedTab(this, currentTab);
    }

}
