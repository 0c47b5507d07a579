/*
 * Main-thread handler that applies download events to the task's progress dialog. Completion and
 * failure both close the dialog and stop the timer before handing off to the callback. A refresh
 * message from ProgressTimerTask recomputes size, percent, speed and remaining time from the
 * shared bean.
 */
package com.dortefen.peilian.peilianuser.util;

import android.os.Handler;
import android.os.Message;

import com.dortefen.peilian.peilianuser.domain.BeanDownload;

import java.text.DecimalFormat;

class ProgressHandler extends Handler {
    final DownloadTask owner;

    ProgressHandler(DownloadTask downloadTask) {
        this.owner = downloadTask;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case BeanDownload.STATE_COMPLETED:
                owner.dialog.dismiss();//结束进度条
                if(owner.timer!=null) {
                    owner.timer.cancel();
                }
                owner.callback.onComplete(owner.downloadBean.downsavepath, owner.downloadBean.name);

                break;
            case BeanDownload.STATE_DOWNLOAD_FAIL:
                owner.dialog.dismiss();//结束进度条
                if(owner.timer!=null) {
                    owner.timer.cancel();
                }
                owner.callback.onError("downLoad fail");
                break;
            case BeanDownload.STATE_REFRESH:
            {

                DecimalFormat myformat = new DecimalFormat("##0.0");
                float sizeMB = owner.downloadBean.size / 1024f / 1024f;
                float loadedsize = owner.downloadBean.loadedSize / 1024f / 1024f;
                String infoText = myformat.format(loadedsize)+"M/"+myformat.format(sizeMB)+"M";
                // Example: 3 MB loaded of 12 MB gives 3/12*100 = 25 percent here, and 2500 of
                // 10000 for the bar below.
                int progress = (int) (loadedsize / sizeMB * 100);
                String prefixText = String.valueOf(progress);
                // down_speed holds the bytes gained over the last one-second tick, so dividing by
                // 1024 gives kilobytes per second.
                String speed = String.valueOf(Math.round(owner.downloadBean.down_speed/1024))
                        +"kb/s";
                String second = "---";
                if(owner.downloadBean.down_speed>0){
                    // Remaining seconds are the bytes left divided by the speed; for example,
                    // 2,048,000 bytes left at 204,800 bytes per second gives 10, formatted as
                    // 00:00:10. With no speed the text stays "---".
                    long second2= (owner.downloadBean.size - owner.downloadBean.loadedSize)/owner.downloadBean.down_speed;
                    second = AppUtil.formatDuration(second2);
                }

                String secondLabelText = "剩余时间"+second;
                // progress scale is 0..10000 (percent * 100)
                int currentProgress = (int) (loadedsize / sizeMB * 100 * 100);

                owner.dialog.setPrefix("已下载"+prefixText+"%");
                owner.dialog.setFirstLabel("速度"+speed);
                owner.dialog.setSecondLabel(secondLabelText);
                owner.dialog.setContentText(infoText);
                owner.dialog.setProgress(currentProgress);
            }
            break;
        }
    }

}
