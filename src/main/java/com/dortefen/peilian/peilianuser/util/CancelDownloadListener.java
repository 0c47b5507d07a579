/*
 * Cancel-button handler of the download progress dialog: it clears the bean's enable flag, stops
 * the speed timer, closes the dialog and reports onCancel to the callback.
 */
package com.dortefen.peilian.peilianuser.util;

import android.view.View;

class CancelDownloadListener implements View.OnClickListener {
    final DownloadTask owner;

    CancelDownloadListener(DownloadTask downloadTask) {
        this.owner = downloadTask;
    }

    @Override
    public void onClick(View v) {
        owner.downloadBean.enable = false;

        if(owner.timer !=null)  owner.timer.cancel();
            owner.dialog.dismiss();
            owner.callback.onCancel();

    }

}
