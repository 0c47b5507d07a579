/*
 * Robolectric tests of the app's custom views and drawables: the indeterminate progress bar and
 * its three drawable kinds, the dice and pinwheel animations, the fading outline, the loading
 * dialog and the cube-turning banner. Animated drawables are driven by animateFor, while views
 * that rely on ordinary delayed work are driven by TestHost.idleFor. Much of the checked state is
 * private and is read either directly or through ReflectionHelpers, so renaming those fields
 * breaks these tests.
 */
package com.dortefen.peilian.peilianuser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.dortefen.peilian.peilianuser.R;
import com.dortefen.peilian.peilianuser.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ScheduledExecutorService;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    /**
     * JUnit makes a new test instance for each method, so every test gets its own activity to use
     * as context and as the host for content views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Runs animation frames (each moves the clock a frame on) for the given time. Looper idling
     * would run an endless animation's frames for ever.
     */
    private static void animateFor(long millis) {
        // The end time is measured on the Robolectric clock, which moves only as tasks run, so the
        // loop relies on an animation that keeps posting frames.
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private Drawable progressDrawable(String type, String colors) {
        // Builds the bar from attributes, as layout inflation would: type chooses the drawable
        // kind, and leaving colors out gives the defaults.
        AttributeSetBuilder attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.type, type);
        if (colors != null) {
            attrs.addAttribute(R.attr.colors, colors);
        }
        return new GoogleProgressBar(activity, attrs.build()).getIndeterminateDrawable();
    }

    private static int firstColor(Drawable pinwheel) {
        // firstPaint is private to PinwheelDrawable, so it is read by reflection.
        return ReflectionHelpers.<Paint>getField(pinwheel, "firstPaint").getColor();
    }

    @Test
    public void progressBarDrawsItsTypeInTheColorsGiven() {
        // Both bars are type 0 with different colour arrays, which shows that the colours are not
        // shared between instances.
        Drawable folding = progressDrawable("0", "@array/pinwheel_colors");
        Drawable other = progressDrawable("0", "@array/requrement_text");
        assertTrue(folding instanceof FoldingCirclesDrawable);
        folding.setLevel(1);
        other.setLevel(1);
        assertEquals("each bar keeps its own colours", 0xFF1E88E5, ReflectionHelpers.<Paint>getField(folding, "frontPaint").getColor());
        assertEquals(0xFF3949AB, ReflectionHelpers.<Paint>getField(other, "frontPaint").getColor());
        // Type 1 gives the dice drawable; no colours are given here.
        assertTrue(progressDrawable("1", null) instanceof GoogleMusicDicesDrawable);
        Drawable pinwheel = progressDrawable("2", "@array/requrement_text");
        assertTrue(pinwheel instanceof PinwheelDrawable);
        assertEquals(0xFF3949AB, firstColor(pinwheel));
        // With no colors attribute, the pinwheel's first paint takes the default colour.
        assertEquals("default colours", 0xFF4285F4, firstColor(progressDrawable("2", null)));
    }

    @Test
    public void factoriesRefuseABadColorArray() {
        // The pinwheel factory rejects an array of three colours, and the folding-circles builder
        // rejects an empty one.
        assertThrows(IllegalArgumentException.class, () -> new PinwheelDrawableFactory(activity).setColors(new int[3]));
        assertThrows(IllegalArgumentException.class, () -> new FoldingCirclesBuilder(activity).setColors(new int[0]));
    }

    @Test
    public void diceTurnFaceAfterFaceAndWrap() {
        GoogleMusicDicesDrawable dice = (GoogleMusicDicesDrawable) new DiceDrawableFactory().createDrawable();
        // After 250 ms the first turn is under way, so progress lies strictly between 0 and 1.
        animateFor(250);
        assertTrue(dice.progress > 0 && dice.progress < 1);
        GoogleMusicDicesDrawable.Rotation first = dice.rotation;
        int[] seen = new int[dice.steps.length];
        // Takes 45 samples 50 ms apart, covering 2.25 s, which the loop below expects to be long
        // enough for every step to be current at least once.
        for (int i = 0; i < 45; i++) {
            animateFor(50);
            seen[dice.stepIndex]++;
        }
        for (int step = 0; step < seen.length; step++) {
            assertTrue("step " + step + " shown", seen[step] > 0);
        }
        // At whichever step ends the sampling, the rotation must match the first one on an even
        // step index and its inverse on an odd one.
        assertEquals(dice.stepIndex % 2 == 0 ? first : first.invert(), dice.rotation);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pinwheelTurnsInHalfTurnsWithPauses() {
        PinwheelDrawable pinwheel = (PinwheelDrawable) new PinwheelDrawableFactory(activity).build();
        int[] redraws = new int[1];
        // The host counts invalidateDrawable calls, which shows that the drawable asks its
        // callback to redraw while it animates.
        View host = new View(activity) {
            @Override
            public void invalidateDrawable(Drawable who) {
                redraws[0]++;
            }
        };
        activity.setContentView(host);
        pinwheel.setCallback(host);
        animateFor(400);
        // After 400 ms the first half turn has finished, and the drawable rests at exactly 180
        // degrees during the pause.
        assertEquals("first half turn done, pausing", 180, pinwheel.rotationAngle);
        assertTrue("redraw asked for", redraws[0] > 0);
        // NATIVE graphics mode gives a real bitmap-backed canvas, so its matrix can be checked
        // after draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        pinwheel.setBounds(0, 0, 100, 100);
        pinwheel.draw(canvas);
        // draw must restore any rotation it applies, leaving the canvas matrix at identity.
        assertTrue("canvas left unturned", canvas.getMatrix().isIdentity());
        boolean secondHalf = false;
        // Runs 60 frames of 16 ms, about 0.96 s, to catch an angle strictly between 180 and 360
        // during the second half turn.
        for (int i = 0; i < 60; i++) {
            animateFor(16);
            secondHalf |= pinwheel.rotationAngle > 180 && pinwheel.rotationAngle < 360;
        }
        assertTrue(secondHalf);
    }

    @Test
    public void outlineFadesOutInHalfASecond() {
        OutlineContainer container = new OutlineContainer(activity);
        activity.setContentView(container);
        container.start();
        // Half way through a fade of about 500 ms, the alpha is strictly between 0 and 1 and the
        // container still reports running.
        TestHost.idleFor(250);
        assertTrue(container.isRunning() && container.outlineAlpha > 0 && container.outlineAlpha < 1);
        // At 550 ms in total the fade is over: the alpha is exactly 0 and the container has
        // stopped.
        TestHost.idleFor(300);
        assertEquals(0F, container.outlineAlpha, 0F);
        assertFalse(container.isRunning());
    }

    @Test
    public void loadingDialogSpinsItsImage() {
        LoadingDialog dialog = new LoadingDialog(activity, R.style.CustomDialog, false);
        dialog.show();
        // Once the dialog is shown, its progress image carries an animation.
        assertNotNull(dialog.findViewById(R.id.progressbar_img).getAnimation());
    }

    @Test
    public void bannerAdvancesWrapsAndTurnsItsPagesLikeACube() {
        // The two-picture banner JSON is stored under autopic in the config preferences, and
        // commit writes it synchronously, so the data is in place before the banner is built.
        activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("autopic",
                "{\"homepic\":[{\"picurl\":\"http://api.example/pics/a.png\"},{\"picurl\":\"http://api.example/pics/b.png\"}]}")
                .commit();
        SlideShowView banner = new SlideShowView(activity);
        activity.setContentView(banner);
        // Idles the main looper without moving the clock, so that work already due runs before the
        // test drives the pages.
        TestHost.idleFor(0);
        // Runs the auto-advance step directly instead of waiting for the banner's scheduler.
        AutoSlideRunnable advance = new AutoSlideRunnable(banner);
        advance.run();
        // One second lets the page-change scroll settle before the current item is read.
        TestHost.idleFor(1000);
        assertEquals(1, banner.viewPager.getCurrentItem());
        // From the last of the two pages, the next step wraps back to page 0.
        advance.run();
        TestHost.idleFor(1000);
        assertEquals(0, banner.viewPager.getCurrentItem());

        // Puts the pager half way between pages 0 and 1 by setting both the scroll and
        // onPageScrolled to offset 0.5.
        int width = banner.viewPager.getWidth();
        banner.viewPager.scrollTo(width / 2, 0);
        banner.viewPager.onPageScrolled(0, 0.5F, width / 2);
        // Each page is found by the picture URL used as its tag.
        View leaving = banner.viewPager.findViewWithTag("http://api.example/pics/a.png");
        View coming = banner.viewPager.findViewWithTag("http://api.example/pics/b.png");
        // At offset 0.5 the leaving page has turned 45 degrees about its right edge (pivot x =
        // width), and the coming page has turned -45 degrees about its left edge (pivot x = 0).
        assertEquals(45F, leaving.getRotationY(), 0.01F);
        assertEquals(width, leaving.getPivotX(), 0.01F);
        assertEquals(-45F, coming.getRotationY(), 0.01F);
        assertEquals(0F, coming.getPivotX(), 0.01F);

        // Taking the banner off the screen must shut its scheduler down, and putting it back must
        // give it a scheduler that is running again.
        activity.setContentView(new View(activity));
        assertTrue("auto-advance stops with the screen", ReflectionHelpers.<ScheduledExecutorService>getField(banner, "scheduler").isShutdown());
        activity.setContentView(banner);
        assertFalse(ReflectionHelpers.<ScheduledExecutorService>getField(banner, "scheduler").isShutdown());
    }
}
