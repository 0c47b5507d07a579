/*
 * Checks the update prompt: the app asks a local BackendServer for version data, and UpdateHandler
 * turns the answer into a dialog, nothing, or a toast. Each test starts the backend with stub data
 * and a latest and a lowest version, and may change those fields before asking. The answer comes
 * back on a background thread, so tests wait with TestHost.until while the main looper runs. The
 * proxy properties are cleared after each test because the connection-failure test sets them for
 * the whole JVM.
 */
package com.dortefen.peilian.peilianuser.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.peilian.peilianuser.TestHost;
import com.dortefen.peilian.peilianuser.MainActivity;
import com.dortefen.peilian.peilianuser.R;
import com.dortefen.peilian.peilianuser.util.AppUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private BackendServer backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Latest 1.1.0 and lowest 0.9.0 against the 1.0.0 that appears in the check path, so by
        // default an update is offered but not forced.
        backend = new BackendServer(new File("stubs/data"), "1.1.0", "0.9.0", new File("stubs/data/peilianuser.apk")).start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
        // System properties outlive a test, so the proxy set by the failure test must not reach
        // the next one.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // Returns null for a view that is not shown, so a hidden button can be asserted with
        // assertNull.
        return view.isShown() ? view.getText().toString() : null;
    }

    /** Asks for an update and waits until the handler has taken the answer. */
    private void checkAndWait(int mode) {
        // -1 marks no answer yet; the subclass records msg.what only after the real handling ran,
        // so once until returns the dialog or toast already exists.
        int[] answer = {-1};
        AppUtil.checkUpdate(new UpdateHandler(main, mode) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                answer[0] = msg.what;
            }
        });
        TestHost.until(() -> answer[0] >= 0);
    }

    @Test
    public void startOffersTheNewVersion() {
        // Building the activity starts a check on its own; the clock is moved two seconds, then
        // the test waits in real time for the dialog.
        TestHost.idleFor(2000);
        TestHost.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1.0", text(dialog, R.id.title_dialog));
        assertEquals("下载", text(dialog, R.id.button1));
        assertEquals("以后再说", text(dialog, R.id.button2));
        View root = (View) dialog.findViewById(R.id.title_dialog).getParent();
        // The dialog root is expected to be 280 dp wide in pixels: at density 1.5 that is
        // Math.round(420.0), 420 pixels.
        assertEquals("the layout's width", Math.round(280 * main.getResources().getDisplayMetrics().density), root.getWidth());
        // The last request the backend logged carries 1.0.0 in its check path.
        assertTrue(backend.accessLog.get(backend.accessLog.size() - 1).contains("/checkupdate/1.0.0/4/1/"));
        dialog.findViewById(R.id.right_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateOffersOnlyDownloadAndStaysOnOutsideTouch() {
        // With the lowest version above 1.0.0 the update is forced: the left button is hidden, the
        // right one reads "下载", and a touch outside does not close the dialog.
        backend.lowestVersion = "1.0.1";
        checkAndWait(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(text(dialog, R.id.button1));
        assertEquals("下载", text(dialog, R.id.button2));
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }

    @Test
    public void upToDateShowsNothingAutomatically() {
        // When the latest version equals 1.0.0, a check with this handler shows neither a dialog
        // nor a toast.
        backend.latestVersion = "1.0.0";
        checkAndWait(2);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsCheckWhenUpToDateSaysSoUntilKnown() {
        backend.latestVersion = "1.0.0";
        ViewGroup tabBar = main.findViewById(R.id.main_tab_bar);
        // The third tab holds the settings screen; its check-update row reports the up-to-date
        // state in a dialog with a single "知道了" button, unlike the silent check above.
        tabBar.getChildAt(2).performClick();
        TestHost.idleFor(0);
        main.findViewById(R.id.setting_check_update).performClick();
        TestHost.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.no_update_prompt), text(dialog, R.id.message_two));
        assertEquals("知道了", text(dialog, R.id.button2));
        dialog.findViewById(R.id.right_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unreachableBackendOrUnreadableAnswerSaysConnectionFailed() throws Exception {
        // First failure: the proxy points at a port nobody listens on, so the connection is
        // refused and the handler shows the connection-failed toast.
        TestHost.proxyToClosedPort();
        AppUtil.checkUpdate(new UpdateHandler(main, 2));
        TestHost.until(() -> "网络连接失败！".equals(ShadowToast.getTextOfLatestToast()));

        // Second failure: a server on a free port answers every request with 200 and an HTML body;
        // used as the proxy, it gives the check an answer it cannot read, which must give the same
        // toast.
        HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbage.createContext("/", exchange -> {
            byte[] body = "<html>maintenance</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        garbage.start();
        System.setProperty("http.proxyPort", String.valueOf(garbage.getAddress().getPort()));
        // Clearing the earlier toast makes the wait below pass only on a new one.
        ShadowToast.reset();
        AppUtil.checkUpdate(new UpdateHandler(main, 2));
        TestHost.until(() -> "网络连接失败！".equals(ShadowToast.getTextOfLatestToast()));
        garbage.stop(0);
    }
}
