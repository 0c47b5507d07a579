/*
 * Exercises the home screen inside the main activity: four sections whose labels reorder and whose
 * panel opens under the first row, the price WebView, the product grid, and the picture banner fed
 * from stored preferences. Each test builds the activity through home(), which also runs work
 * already posted on the main looper, then clicks views and reads back visibility, text and scroll
 * state. assertSections holds the rules the toggling test checks after every click.
 */
package com.dortefen.peilian.peilianuser.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.dortefen.peilian.peilianuser.MainActivity;
import com.dortefen.peilian.peilianuser.R;
import com.dortefen.peilian.peilianuser.TestHost;
import com.dortefen.peilian.peilianuser.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * LABELS and PANELS are parallel: index i names the i-th label view and the panel that section
     * opens, with index 0 open by default.
     */
    private static final int[] LABELS = {R.id.txt_select_fragment0, R.id.txt_select_fragment1,
            R.id.txt_select_fragment2, R.id.txt_select_fragment3};
    private static final int[] PANELS = {R.id.rl_our_advantage_desc, R.id.rl_coach_course_desc,
            R.id.rl_ourprice_desc, R.id.rl_ourquestion_desc};
    /**
     * Label order with the first section open; opening section k swaps its label into slot 0 and
     * the displaced label into slot k, as each row of the orders table shows.
     */
    private static final String[] DEFAULT_ORDER = {"我们的优势", "教练与课程", "我们的价格", "常见问题"};

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idleFor(0) runs the tasks already queued without moving the clock, so work the fragment
        // posts during setup is done before anything is asserted.
        TestHost.idleFor(0);
        return main;
    }

    /**
     * Passes only if panel index panel alone is visible, the four labels read labels in order, and
     * the first visible sibling after the first row in its parent is that open panel; the while
     * loop skips hidden siblings.
     */
    private static void assertSections(MainActivity main, int panel, String... labels) {
        for (int i = 0; i < PANELS.length; i++) {
            assertEquals("panel " + i, i == panel, main.findViewById(PANELS[i]).getVisibility() == View.VISIBLE);
            assertEquals(labels[i], ((TextView) main.findViewById(LABELS[i])).getText().toString());
        }
        View firstRow = main.findViewById(R.id.rl_our_advantage);
        ViewGroup list = (ViewGroup) firstRow.getParent();
        int next = list.indexOfChild(firstRow) + 1;
        while (list.getChildAt(next).getVisibility() != View.VISIBLE) next++;
        assertEquals("panel under the first row", PANELS[panel], list.getChildAt(next).getId());
    }

    @Test
    public void sectionsToggleTheirPanelAndLabelsUnderTitleAndGrid() {
        MainActivity main = home();
        assertEquals("示例汽车陪练", ((TextView) main.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("http://service.example/api/userapp/cityprice/",
                shadowOf((WebView) main.findViewById(R.id.wv_main_webview)).getLastLoadedUrl());
        assertSections(main, 0, DEFAULT_ORDER);

        int[] sections = {R.id.rl_coach_course, R.id.rl_ourprice, R.id.rl_ourquestion};
        String[][] orders = {{"教练与课程", "我们的优势", "我们的价格", "常见问题"},
                {"我们的价格", "教练与课程", "我们的优势", "常见问题"},
                {"常见问题", "教练与课程", "我们的价格", "我们的优势"}};
        // For each non-default section, one click opens it with its own label order and a second
        // click on the same row returns to the default state.
        for (int i = 0; i < sections.length; i++) {
            main.findViewById(sections[i]).performClick();
            assertSections(main, i + 1, orders[i]);
            main.findViewById(sections[i]).performClick();
            assertSections(main, 0, DEFAULT_ORDER);
        }
        // Clicking price and then coach while price is open gives orders[0], the same as a single
        // coach click from the default state.
        main.findViewById(R.id.rl_ourprice).performClick();
        main.findViewById(R.id.rl_coach_course).performClick();
        assertSections(main, 1, orders[0]);
        // After one second of simulated time the scroll view is expected to sit scrolled down by
        // exactly the height of the banner container.
        TestHost.idleFor(1000);
        assertEquals(main.findViewById(R.id.home_viewpager_layout).getHeight(),
                main.findViewById(R.id.sv_main).getScrollY());

        GridView grid = main.findViewById(R.id.main_gridview_product);
        assertEquals(9, grid.getAdapter().getCount());
        // getChildCount counts the item views the grid actually laid out, so this checks that all
        // nine fit, not only that the adapter holds nine.
        assertEquals("all rows shown", 9, grid.getChildCount());
        HomeFragment fragment = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Reuses the detach and attach helper from HostedFragmentsTest to check the grid still
        // holds nine items once the fragment's view is rebuilt.
        assertEquals("after the view is recreated", 9, HostedFragmentsTest.recreatedGridCount(fragment));
    }

    @Test
    public void bannerShowsOnePagePerStoredPictureAndOpensItsPage() {
        // The banner reads the "autopic" entry of the "config" preferences, a JSON object whose
        // homepic array gives each page's picture and click address; commit() writes before the
        // activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("autopic", "{\"homepic\":[{\"picurl\":\"http://api.example/pics/a.png\",\"clickurl\":\"http://a.example/\"},"
                        + "{\"picurl\":\"http://api.example/pics/b.png\",\"clickurl\":\"http://b.example/\"}]}").commit();
        MainActivity main = home();
        ViewPager pager = main.findViewById(R.id.JazzyViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.dotLayout)).getChildCount());

        // Moves to the second page and lets a second of simulated time pass; each page view is
        // tagged with its picture URL, which the lookup below relies on.
        pager.setCurrentItem(1);
        TestHost.idleFor(1000);
        pager.findViewWithTag("http://api.example/pics/b.png").performClick();
        // Clicking the page must start WebviewActivity with that entry's clickurl as the "url"
        // extra.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://b.example/", page.getStringExtra("url"));
    }

    @Test
    public void noStoredPicturesNoBanner() {
        // Without stored pictures the banner container's first child holds no views and the layout
        // has no pager at all.
        MainActivity main = home();
        ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.home_viewpager_layout)).getChildAt(0);
        assertEquals(0, banner.getChildCount());
        assertTrue(main.findViewById(R.id.JazzyViewPager) == null);
    }
}
