/*
 * Hosts single fragments in a bare FragmentActivity, apart from the main activity, to check their
 * layouts, the section click callbacks of MainFragment, and that its grid is rebuilt with the
 * view. host() adds the fragment to the content view and runs the main looper once so the commit
 * has taken effect before getView() is read. recreatedGridCount is also used by HomeFragmentTest.
 */
package com.dortefen.peilian.peilianuser.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.dortefen.peilian.peilianuser.R;
import com.dortefen.peilian.peilianuser.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HostedFragmentsTest {

    private static View host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commit() is asynchronous; without the idleFor(0) that follows, the fragment would not
        // yet be added and getView() would return null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        TestHost.idleFor(0);
        return fragment.getView();
    }

    /** The text of a layout that is a single TextView, which the fragment manager wraps. */
    private static String text(View view) {
        return ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
    }

    @Test
    public void fragmentsShowTheirLayouts() {
        assertEquals("教练与课程", text(host(new Fragment1())));
        assertEquals("常见问题", text(host(new Fragment3())));
        assertEquals("http://web.test.example/view/vouchersguide/",
                shadowOf((WebView) host(new Fragment2()).findViewById(R.id.wv_wv)).getLastLoadedUrl());
    }

    @Test
    public void mainFragmentHandsEachSectionTapToItsListener() {
        MainFragment fragment = new MainFragment();
        List<Object[]> touches = new ArrayList<>();
        // Each listener records its own number together with the three arguments it receives, so
        // the test can tell which listener a click reached and what it was passed.
        fragment.setFragment1TouchListener((v, img, rotate) -> touches.add(new Object[] {1, v, img, rotate}));
        fragment.setFragment2TouchListener((v, img, rotate) -> touches.add(new Object[] {2, v, img, rotate}));
        fragment.setFragment3TouchListener((v, img, rotate) -> touches.add(new Object[] {3, v, img, rotate}));
        View root = host(fragment);
        int[] sections = {R.id.rl_coach_course, R.id.rl_ourprice, R.id.rl_ourquestion};
        for (int i = 0; i < sections.length; i++) {
            // Clicks happen in order, so the i-th recorded touch belongs to the i-th click; each
            // must carry the fragment's root view, the clicked row and true.
            root.findViewById(sections[i]).performClick();
            Object[] touch = touches.get(i);
            assertEquals(i + 1, touch[0]);
            assertSame(root, touch[1]);
            assertSame(root.findViewById(sections[i]), touch[2]);
            assertTrue((Boolean) touch[3]);
        }
        assertEquals(9, ((GridView) root.findViewById(R.id.main_gridview_product)).getAdapter().getCount());
        assertEquals("after the view is recreated", 9, recreatedGridCount(fragment));
    }

    /** Detaches and attaches the fragment, so that its view is made again, and counts its grid. */
    static int recreatedGridCount(Fragment fragment) {
        // Each transaction is followed by idleFor(0), so detach has torn down the old view before
        // attach makes a new one, and the count comes from the grid in that new view.
        fragment.getFragmentManager().beginTransaction().detach(fragment).commit();
        TestHost.idleFor(0);
        fragment.getFragmentManager().beginTransaction().attach(fragment).commit();
        TestHost.idleFor(0);
        return ((GridView) fragment.getView().findViewById(R.id.main_gridview_product)).getAdapter().getCount();
    }
}
