/*
 * Runs on the Timer thread once per second: it stores the bytes loaded since the previous tick as
 * down_speed, remembers the current count, and asks ProgressHandler to refresh the dialog.
 */
package com.dortefen.peilian.peilianuser.util;

import com.dortefen.peilian.peilianuser.domain.BeanDownload;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final DownloadTask owner;

    ProgressTimerTask(DownloadTask downloadTask) {
        this.owner = downloadTask;
    }

    @Override
    public void run() {

        owner.downloadBean.down_speed = owner.downloadBean.loadedSize - owner.downloadBean.lastsecond_loadedSize;
        owner.downloadBean.lastsecond_loadedSize = owner.downloadBean.loadedSize;
        owner.handler.sendEmptyMessage(BeanDownload.STATE_REFRESH);
    }

}
