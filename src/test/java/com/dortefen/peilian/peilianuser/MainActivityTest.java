/*
 * Robolectric tests of MainActivity's tab switching and back-key handling. For each tab index,
 * assertShows checks that only the chosen tab's marker view is shown and only its tab bar child is
 * selected. The tab test clicks through a sequence of tabs, then pauses, resumes and recreates the
 * activity.
 */
package com.dortefen.peilian.peilianuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A view that only each tab's fragment holds. */
    private static final int[] TAB_VIEWS = {R.id.sv_main, R.id.web_view, R.id.setting_check_update};

    private static void assertShows(MainActivity main, int tab) {
        ViewGroup tabBar = main.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < TAB_VIEWS.length; i++) {
            View view = main.findViewById(TAB_VIEWS[i]);
            // A view missing from the hierarchy counts as not shown, so the other fragments may be
            // either hidden or absent.
            assertEquals("tab " + i, i == tab, view != null && view.isShown());
            assertEquals("tab " + i + " marked", i == tab, tabBar.getChildAt(i).isSelected());
        }
    }

    @Test
    public void aTappedTabShowsItsFragmentAndHidesTheOthers() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TestHost.idleFor(0);
        assertShows(main, 0);
        ViewGroup tabBar = main.findViewById(R.id.main_tab_bar);
        // The order revisits tab 0 and goes back to tab 2, covering a return to tabs shown
        // earlier.
        for (int tab : new int[] {1, 2, 0, 2}) {
            tabBar.getChildAt(tab).performClick();
            TestHost.idleFor(0);
            assertShows(main, tab);
        }
        // Tab 2 was the last one picked, and pausing and resuming must keep it.
        controller.pause().resume();
        TestHost.idleFor(0);
        assertShows(main, 2);

        controller.recreate();
        TestHost.idleFor(0);
        // Three children after recreation means each tab's fragment sits in the container exactly
        // once.
        assertEquals("no fragment added twice", 3, ((ViewGroup) controller.get().findViewById(R.id.main_content)).getChildCount());
        assertShows(controller.get(), 0);
    }

    @Test
    public void firstBackPressAsksForASecond() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onKeyDown must consume the first back press and show a toast instead of finishing the
        // activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
