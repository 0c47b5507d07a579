/*
 * Worker that runs NetworkDownloader on the task's bean and posts STATE_COMPLETED to the UI
 * handler if the loaded byte count then equals a positive total size.
 */
package com.dortefen.peilian.peilianuser.util;

import android.os.Handler;

import com.dortefen.peilian.peilianuser.domain.BeanDownload;

class DownloadThread extends Thread {
    final DownloadTask owner;

    Handler handler;

    public DownloadThread(DownloadTask downloadTask, Handler uiHandler, BeanDownload uiDownloadBean) {
        super();
        this.owner = downloadTask;
        this.handler = uiHandler;
    }

    @Override
    public void run() {

        NetworkDownloader.downloadFile(owner.activity,owner.downloadBean, handler);
        // A zero total or a short count posts nothing from here.
        if (owner.downloadBean.loadedSize == owner.downloadBean.size && owner.downloadBean.size > 0) {
            // 下载完成
            handler.sendEmptyMessage(BeanDownload.STATE_COMPLETED);
        }
    }

}
