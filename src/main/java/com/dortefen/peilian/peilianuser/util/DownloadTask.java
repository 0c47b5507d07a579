/*
 * Owns one update download: a progress dialog, a worker DownloadThread, a once-per-second
 * ProgressTimerTask and a callback. start resets the bean, shows the dialog and launches the
 * worker and the timer. ProgressHandler then updates the dialog on the main thread and reports
 * completion or failure through the callback. cancel clears the enable flag and tears down the
 * timer and dialog. setCallback must be called before start, because start's error path calls the
 * callback.
 */
package com.dortefen.peilian.peilianuser.util;

import android.app.Activity;

import com.dortefen.peilian.peilianuser.R;
import com.dortefen.peilian.peilianuser.domain.BeanDownload;
import com.dortefen.peilian.peilianuser.view.BaseProgressDialog;

import java.util.Timer;

public class DownloadTask {

    Activity activity;
    BeanDownload downloadBean;

    public ProgressHandler handler;//处理UI消息
    BaseProgressDialog dialog;
    Timer timer;
    DownloadCallback callback = null;
    private String dialogTitle = "";

    public DownloadTask(Activity context, BeanDownload downloadItem) {
        this.activity = context;
        this.downloadBean = downloadItem;
        handler = new ProgressHandler(this);
    }

    public void start() {
        try {

            if (downloadBean == null)
                throw new Exception("filebean is null");
            // Sizes are zeroed so progress starts from nothing; enable is the same flag the pause
            // and cancel buttons clear.
            downloadBean.loadedSize = downloadBean.size = 0;
            downloadBean.enable = true;

            // A second start while the dialog is showing does nothing, so only one worker and one
            // timer run.
            if(dialog == null || !dialog.isShowing()){
                dialog = new BaseProgressDialog(activity,R.style.ColorfulBasedProgressDialog );

                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnKeyListener(new KeyBlocker(this));
                dialog.setHeaderText(dialogTitle);
                dialog.show();
                dialog.setInfoText("软件升级");
                // 10000 steps give a resolution of 0.01 percent, matching ProgressHandler's
                // percent-times-100 value.
                dialog.setMaxProgress(10000);
                dialog.setMessageText("正在下载" + downloadBean.name + "...");
                dialog.positiveButton.setOnClickListener(new PauseResumeListener(this));
                dialog.negativeButton.setOnClickListener(new CancelDownloadListener(this));
                // 启动下载线程
                DownloadThread downloadThread = new DownloadThread(this, handler, this.downloadBean);
                downloadThread.start();
                timer = new Timer();
                // The first tick runs at once, then every 1000 ms, which makes ProgressTimerTask's
                // byte delta a per-second speed.
                timer.schedule(new ProgressTimerTask(this), 0l, 1000);

            }

        } catch (Exception e) {
            callback.onError(e.getMessage());
            LogUtil.error("peilian",e.toString());
        }

    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void setDialogCancelable(Boolean b) {
        if(dialog!=null && dialog.isShowing()){
            dialog.setButtonsVisible(!b);
        }
    }

    public void cancel(){
        try{
            downloadBean.enable = false;
            if (timer != null) {
                timer.cancel();
                // The dialog is dismissed only when a timer exists, meaning start got as far as
                // showing it, and the activity is not finishing.
                if(activity!= null && !activity.isFinishing()) {
                    dialog.dismiss();
                }
            }
        }
        catch(Exception e){
            LogUtil.error("peilian",e.toString());
        }
    }
}
