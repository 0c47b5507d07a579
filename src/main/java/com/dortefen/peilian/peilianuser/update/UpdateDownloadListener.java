/*
 * Receives the outcome of the update download and turns a finished APK into an install prompt. On
 * completion it rebuilds the file path from the bean's save path and name, checks the archive
 * against the running app, and only then starts an ACTION_VIEW intent with the package-archive
 * MIME type. A file that fails the check is deleted.
 */
package com.dortefen.peilian.peilianuser.update;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dortefen.peilian.peilianuser.util.AppUtil;
import com.dortefen.peilian.peilianuser.util.DownloadCallback;

import java.io.File;
import java.util.Arrays;

class UpdateDownloadListener implements DownloadCallback {
    final UpdateHandler owner;

    UpdateDownloadListener(UpdateHandler updateHandler) {
        this.owner = updateHandler;
    }

    @Override
    public void onError(String errorMsg) {
        // cancel stops the speed timer and, if the activity is alive, dismisses the progress
        // dialog.
        owner.downloadTask.cancel();
        AppUtil.showToast(owner.activity, "下载失败，请您检查网络连接");
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(String filepath, String filename) {
        owner.downloadTask.cancel();

        //下载完成，准备安装
        File apkFile = new File(owner.downloadBean.downsavepath + File.separator + owner.downloadBean.name);
        if (!isSignedLikeCurrentApp(apkFile)) {
            apkFile.delete();
            AppUtil.showToast(owner.activity, "很抱歉，安装包校验失败，升级失败");
            return;
        }
        Uri uri = Uri.fromFile(apkFile);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        owner.activity.startActivity(intent);
    }

    private boolean isSignedLikeCurrentApp(File apkFile) {
        try {
            PackageManager pm = owner.activity.getPackageManager();
            String packageName = owner.activity.getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Every condition must hold: a parsable archive, the same package name, a non-empty
            // signature array, and an element-by-element match with the installed app's
            // signatures; any exception counts as false.
            return archive != null && packageName.equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

}
