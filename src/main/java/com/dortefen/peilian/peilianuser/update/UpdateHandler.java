/*
 * Main-thread handler that turns update-check results into dialogs and drives the download.
 * UpdateCallback posts a message whose what is the server's force value and whose data carries
 * message and address. handleMessage picks an optional prompt, a forced prompt, an up-to-date
 * notice or a failure toast. The button listeners share this object's dialog and downloadBean
 * fields and call back into startDownload, which hands the bean to a new DownloadTask.
 */
package com.dortefen.peilian.peilianuser.update;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dortefen.peilian.peilianuser.R;
import com.dortefen.peilian.peilianuser.util.AppUtil;
import com.dortefen.peilian.peilianuser.util.DownloadTask;
import com.dortefen.peilian.peilianuser.util.StoragePath;
import com.dortefen.peilian.peilianuser.domain.BeanDownload;
import com.dortefen.peilian.peilianuser.view.MessageDialog;

public class UpdateHandler extends Handler{

    Activity activity;
    MessageDialog dialog;
    DownloadTask downloadTask;
    BeanDownload downloadBean;
    /**
     * Only the value 1 makes the up-to-date result show a dialog; any other mode stays silent.
     */
    private int mode = 0;     // 1手动更新

    public UpdateHandler(Activity activity, int mode){
        this.activity = activity;
        this.mode = mode;
    }

    /*
     * 开始下载
     */
    public void startDownload(Boolean force){
        // handleMessage must have run first, because that is where downloadBean is created; a null
        // or empty URL does nothing.
        if(downloadBean.url != null && downloadBean.url.length() > 0){
            downloadTask = new DownloadTask(activity, downloadBean);
            downloadTask.setCallback(new UpdateDownloadListener(this));
            downloadTask.start();
            // This call comes after start so the progress dialog is already showing; true hides
            // its pause and cancel buttons.
            downloadTask.setDialogCancelable(force);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle b;
        String url, message;

        // Every message replaces the bean, discarding any earlier URL; the file name and save
        // directory are fixed.
        downloadBean = new BeanDownload();
        downloadBean.name = "peilianuser.apk";
        downloadBean.downsavepath = StoragePath.storagePath;


        // msg.what is either the server's force value or UP_FAIL; a value that matches no case is
        // ignored.
        switch (msg.what) {
            case BeanDownload.UP_CANUP:     // 提示更新
                b = msg.getData();
                message = b.getString("message");
                url = b.getString("address");

                dialog = new MessageDialog(activity);
                dialog.setTitleText(message);
                dialog.setNegativeButton(R.string.before, new DismissClickListener(this));
                dialog.setPositiveButton(R.string.download, new DownloadClickListener(this,url,false));

                dialog.show();
                break;
            case BeanDownload.UP_MUSTUP:    // 强制更新
                b = msg.getData();
                url = b.getString("address");
                message = b.getString("message");
                dialog = new MessageDialog(activity);
                dialog.setTitleText(message);
                // The forced prompt ignores outside taps and offers only a download button, placed
                // in the negative slot.
                dialog.setCanceledOnTouchOutside(false);
                dialog.hideDivider();
                dialog.setNegativeButton(R.string.download,new ForceDownloadClickListener(this,url,true));
                dialog.show();
                break;
            case BeanDownload.UP_NONEED:  // 为最新版本
                if(mode == 1) {
                        dialog = new MessageDialog(activity);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.hideDivider();
                        dialog.setMessage(R.string.no_update_prompt);
                        dialog.setNegativeButton(R.string.know, new CancelClickListener(this));
                        dialog.show();
                }
                break;
            case BeanDownload.UP_FAIL:
                AppUtil.showToast(activity, "网络连接失败！");
                break;
        }
    }



}
