/*
 * Switches from the splash screen to MainActivity when the delayed post fires.
 */
package com.dortefen.peilian.peilianuser;

class SplashMainRunnable implements Runnable {

    final SplashActivity activity;

    SplashMainRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.goToMain();
    }

}
