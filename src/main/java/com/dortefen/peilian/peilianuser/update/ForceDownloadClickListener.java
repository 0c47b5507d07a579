/*
 * Download handler for the forced-update dialog, which UpdateHandler builds with force true; that
 * value makes setDialogCancelable hide the progress dialog's pause and cancel buttons.
 */
package com.dortefen.peilian.peilianuser.update;

import android.view.View;

import com.dortefen.peilian.peilianuser.util.AppUtil;

class ForceDownloadClickListener implements View.OnClickListener {
    final UpdateHandler owner;
    final String url;
    final Boolean force;

    ForceDownloadClickListener(UpdateHandler updateHandler, String url, Boolean force) {
        this.owner = updateHandler;
        this.url = url;
        this.force = force;

    }

    @Override
    public void onClick(View v) {
        // A null address shows the failure toast; any other value replaces the bean's URL before
        // startDownload runs.
        if (url != null) {
            owner.downloadBean.url = url;
            owner.startDownload(force);
        } else {
            AppUtil.showToast(owner.activity,"很抱歉，下载地址错误，升级失败");
        }
    }

}
