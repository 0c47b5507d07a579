/*
 * Runs the update check with the activity's UpdateHandler, once MainActivity's delayed post fires.
 */
package com.dortefen.peilian.peilianuser;

import com.dortefen.peilian.peilianuser.util.AppUtil;

class MainActivityDelayedRunnable implements Runnable {

    final MainActivity activity;

    MainActivityDelayedRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtil.checkUpdate(activity.handler);
    }

}
