/*
 * Drives the download half of the update flow against a local BackendServer that serves a
 * generated 16 MiB file as the package: the progress dialog, pause and resume with range requests,
 * cancel, forced updates, failures, and the signature check before install. Each test asks for an
 * update with AppUtil.checkUpdate, taps the download button in the handler's dialog, then watches
 * handler.downloadBean.loadedSize from the test thread while the download runs on another thread.
 * Success is judged by the install intent and by the saved file's bytes equalling the served ones.
 * tearDown turns off downloadBean.enable before stopping the backend.
 */
package com.dortefen.peilian.peilianuser.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dortefen.peilian.peilianuser.R;
import com.dortefen.peilian.peilianuser.TestHost;
import com.dortefen.peilian.peilianuser.util.AppUtil;
import com.dortefen.peilian.peilianuser.util.StoragePath;
import com.dortefen.peilian.peilianuser.view.BaseProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * 16 << 20 is 16 × 1,048,576 = 16,777,216 bytes, so the download lasts long enough for a pause
     * or cancel to land before the end.
     */
    private final byte[] apk = new byte[16 << 20];
    private BackendServer backend;
    private Activity activity;
    private UpdateHandler handler;

    @Before
    public void setUp() throws Exception {
        // The fixed seed 7 gives the same bytes on every run; assertInstallStarted compares them
        // with the saved file.
        new Random(7).nextBytes(apk);
        File file = tmp.newFile("peilianuser.apk");
        Files.write(file.toPath(), apk);
        // Latest 1.1.0 makes the check offer an update, and the backend serves this temporary file
        // as the package.
        backend = new BackendServer(new File("stubs/data"), "1.1.0", "0.9.0", file).start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        handler = new UpdateHandler(activity, 2);
    }

    @After
    public void tearDown() {
        // downloadBean exists only after a download has started.
        if (handler.downloadBean != null) {
            handler.downloadBean.enable = false;
        }
        backend.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static File saved() {
        // The file the download writes and the install intent points at, under
        // StoragePath.storagePath.
        return new File(StoragePath.storagePath, "peilianuser.apk");
    }

    /** The installed app is signed "a1b2"; the downloaded file carries the given signature. */
    private void signDownload(String signature) {
        PackageManager pm = activity.getPackageManager();
        // The installed package is given signature "a1b2", and the archive at the saved path is
        // made to parse as the same package with the given signature, so the app's check compares
        // these two.
        shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[] {new Signature("a1b2")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = activity.getPackageName();
        archive.signatures = new Signature[] {new Signature(signature)};
        shadowOf(pm).setPackageArchiveInfo(saved().getAbsolutePath(), archive);
    }

    /** Asks for the update and taps 下载 (the left button, or the only one of a forced update). */
    private BaseProgressDialog download(int button) {
        AppUtil.checkUpdate(handler);
        // Waits in real time for the handler to build its update dialog, then clicks the given
        // button; the dialog returned is the latest one shown, which that click is expected to
        // open.
        TestHost.until(() -> handler.dialog != null);
        handler.dialog.findViewById(button).performClick();
        return (BaseProgressDialog) ShadowDialog.getLatestDialog();
    }

    private void awaitFirstBytes() throws InterruptedException {
        // Busy-waits on the test thread, reading a field the download thread updates, until the
        // first bytes are counted; it has no timeout of its own.
        while (handler.downloadBean.loadedSize == 0) {
            Thread.sleep(1);
        }
    }

    /**
     * Samples loadedSize every 100 ms and returns once two samples match, that is once the
     * download has stopped moving; a download still running gives different samples and loops
     * again.
     */
    private long loadedWhenStill() throws InterruptedException {
        long last;
        do {
            last = handler.downloadBean.loadedSize;
            Thread.sleep(100);
        } while (last != handler.downloadBean.loadedSize);
        return last;
    }

    private void assertInstallStarted() throws Exception {
        // Waits for the install activity, then checks it views the saved file with the package
        // MIME type and that every byte written equals what the backend served.
        TestHost.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(saved()), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(saved().toPath()));
    }

    /**
     * Depth-first search of a view tree for the first TextView whose text starts with prefix,
     * returning null if none, so labels can be found without knowing their ids.
     */
    private static String textStartingWith(View view, String prefix) {
        if (view instanceof android.widget.TextView) {
            String text = ((android.widget.TextView) view).getText().toString();
            return text.startsWith(prefix) ? text : null;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = textStartingWith(((android.view.ViewGroup) view).getChildAt(i), prefix);
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void downloadShowsProgressAndInstallsTheServedApk() throws Exception {
        signDownload("a1b2");
        BaseProgressDialog dialog = download(R.id.left_button);
        View root = dialog.getWindow().getDecorView();
        // The decor view is kept, so the labels can still be read after the dialog is dismissed
        // below.
        assertEquals("软件升级", textStartingWith(root, "软件"));
        assertInstallStarted();
        assertEquals("正在下载peilianuser.apk...", textStartingWith(root, "正在下载"));
        assertFalse(dialog.isShowing());
        String labels = textStartingWith(root, "已下载");
        // The progress line reads "已下载N%,速度Nkb/s,剩余时间" followed by digits, colons or dashes.
        assertTrue(labels, labels.matches("已下载\\d+%,速度\\d+kb/s,剩余时间[-:0-9]+"));
        // contentText is private in BaseProgressDialog, so it is read by reflection; it should
        // look like "1.5M/16.0M", one decimal per size.
        Field content = BaseProgressDialog.class.getDeclaredField("contentText");
        content.setAccessible(true);
        assertTrue(((String) content.get(dialog)).matches("\\d+\\.\\dM/\\d+\\.\\dM"));
    }

    @Test
    public void pauseAndResumeCompleteTheSameBytesWithARangeRequest() throws Exception {
        signDownload("a1b2");
        BaseProgressDialog dialog = download(R.id.left_button);
        awaitFirstBytes();
        // The positive button toggles: the first click pauses and relabels it "继续", the second
        // resumes and relabels it "暂停".
        dialog.positiveButton.performClick();
        assertEquals("继续", dialog.positiveButton.getText().toString());
        long paused = loadedWhenStill();
        // The count must stop short of the full length, so the pause took effect before the end.
        assertTrue(paused < apk.length);

        dialog.positiveButton.performClick();
        assertEquals("暂停", dialog.positiveButton.getText().toString());
        assertInstallStarted();
        // The resume must ask for the rest of the file: paused at 1000000 bytes the log line would
        // be "GET /download/peilianuser.apk bytes=1000000-16777215 206", the end being apk.length
        // - 1.
        assertTrue(backend.accessLog.toString(), backend.accessLog.contains(
                "GET /download/peilianuser.apk bytes=" + paused + "-" + (apk.length - 1) + " 206"));
    }

    @Test
    public void downloadSentWithoutALengthCompletesAfterPauseAndResume() throws Exception {
        // chunkedDownloads makes the backend send the file without a length, so the resume request
        // is open-ended, logged as "bytes=N-".
        backend.chunkedDownloads = true;
        signDownload("a1b2");
        BaseProgressDialog dialog = download(R.id.left_button);
        awaitFirstBytes();
        dialog.positiveButton.performClick();
        long paused = loadedWhenStill();
        dialog.positiveButton.performClick();
        assertInstallStarted();
        assertTrue(backend.accessLog.toString(),
                backend.accessLog.contains("GET /download/peilianuser.apk bytes=" + paused + "- 206"));
    }

    @Test
    public void cancelClosesTheDialogAndStopsWriting() throws Exception {
        BaseProgressDialog dialog = download(R.id.left_button);
        awaitFirstBytes();
        // After cancel the dialog closes and the file on disk holds exactly the bytes counted,
        // since loadedWhenStill waits until the count stops.
        dialog.negativeButton.performClick();
        assertFalse(dialog.isShowing());
        long stopped = loadedWhenStill();
        assertTrue(stopped < apk.length);
        assertEquals(stopped, saved().length());
    }

    @Test
    public void forcedUpdateDownloadHasNoButtons() throws Exception {
        backend.lowestVersion = "1.0.1";
        signDownload("a1b2");
        // In a forced update the download button is the right one, and the row holding the
        // progress dialog's buttons is gone, so there is no pause or cancel.
        BaseProgressDialog dialog = download(R.id.right_button);
        assertEquals(View.GONE, ((View) dialog.positiveButton.getParent()).getVisibility());
        assertInstallStarted();
    }

    @Test
    public void failedDownloadOrMissingAddressIsToldToTheUser() {
        // failDownloads makes the backend fail download requests, which must end in the
        // network-failure toast.
        backend.failDownloads = true;
        download(R.id.left_button);
        TestHost.until(() -> "下载失败，请您检查网络连接".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        // Clearing handler.dialog lets download() wait for a new dialog; deleting the served file
        // makes the backend answer 404, which must also close the progress dialog.
        handler.dialog = null;
        assertTrue(backend.apk.delete());
        BaseProgressDialog progress = download(R.id.left_button);
        TestHost.until(() -> "下载失败，请您检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("a download answered 404 closes the progress dialog", progress.isShowing());

        // An update message whose bundle carries no download address gives a dialog whose download
        // button shows the address-error toast.
        Message noAddress = Message.obtain(handler, 0);
        noAddress.setData(new Bundle());
        handler.handleMessage(noAddress);
        handler.dialog.findViewById(R.id.left_button).performClick();
        assertEquals("很抱歉，下载地址错误，升级失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apkSignedOtherwiseIsDeletedNotInstalled() {
        // A signature other than the installed "a1b2" fails the check: the file is deleted, a
        // toast is shown, and no install activity starts.
        signDownload("c3d4");
        download(R.id.left_button);
        TestHost.until(() -> "很抱歉，安装包校验失败，升级失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(saved().exists());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
