/*
 * Drives the app end to end under Robolectric with native graphics. The splash's next started
 * intent is captured and fed into a MainActivity build, and runUntil pumps the looper between
 * steps. Each tab is then clicked in turn before its window is rendered to a bitmap. show and
 * collect walk the visible view tree depth-first to print its texts, and save adds the PNG export.
 */
package com.dortefen.peilian.peilianuser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The start: `mvn -B test -Dtest=AppStart`. Starts the backend stand-in, launches SplashActivity as
 * Android would, runs the main looper until MainActivity is up and its update check has answered,
 * prints what each screen shows and saves a PNG of each tab and of the update dialog under
 * target/screens/. The host's part only: it checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        File data = new File("stubs/data");
        // The arguments are a data folder, two version strings and an APK file inside that folder.
        BackendServer backend = new BackendServer(data, "1.1.0", "0.9.0", new File(data, "peilianuser.apk")).start();
        SCREENS.mkdirs();

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("splash", splash.getWindow().getDecorView());
        // This is a one-slot array because a lambda can only capture effectively final locals; the
        // condition stores the intent as it tests it.
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);

        Activity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        // A condition that is never true makes runUntil spend its whole 3-second budget.
        runUntil(() -> false); // lets the banner images arrive
        String[] tabs = {"home", "order", "settings"};
        ViewGroup tabBar = main.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < tabs.length; i++) {
            // performClick runs the tab's listener at once; the pumping that follows lets posted
            // work settle before the capture.
            tabBar.getChildAt(i).performClick();
            runUntil(() -> false);
            save(tabs[i], main.getWindow().getDecorView());
        }
        // This is null when no dialog appeared, for example if the update check never answered.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            save("update_dialog", dialog.getWindow().getDecorView());
        }
        System.out.println("backend requests: " + backend.accessLog);
        backend.stop();
    }

    /** Runs the main looper, letting background threads work, until done or 3 seconds passed. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 30 rounds of 100 ms looper time plus a 20 ms real sleep, so other
        // threads get wall-clock time to deliver their results.
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void save(String name, View view) throws Exception {
        show(name, view);
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(SCREENS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }

    private static void show(String name, View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        System.out.println("== " + name + ": " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // Invisible or gone subtrees are skipped whole, so hidden tabs add no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
