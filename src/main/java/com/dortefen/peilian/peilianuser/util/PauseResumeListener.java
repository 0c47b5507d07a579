/*
 * Toggles the progress dialog's pause button by its label: pausing clears the bean's enable flag,
 * and resuming sets it and starts a new DownloadThread on the same bean and handler.
 */
package com.dortefen.peilian.peilianuser.util;

import android.view.View;
import android.widget.Button;

class PauseResumeListener implements View.OnClickListener {
    final DownloadTask owner;

    PauseResumeListener(DownloadTask downloadTask) {
        this.owner = downloadTask;
    }

    @Override
    public void onClick(View v) {
        // The button text is the only pause state kept.
        if (((Button)v).getText().toString().equals("暂停")) {//对于按钮的操作，下载中的标记
            ((Button)v).setText("继续");
            owner.downloadBean.enable = false;
        } else {
            ((Button)v).setText("暂停");
            owner.downloadBean.enable = true;
            DownloadThread downloadThread = new DownloadThread(owner, owner.handler, owner.downloadBean);
            downloadThread.start();
        }
    }

}
