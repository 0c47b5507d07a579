/*
 * Checks that the web page activity loads the address passed in its "url" extra into its WebView,
 * shows a fixed title, and finishes when its back control is clicked. Robolectric runs create,
 * start and resume in setup(), so the load must already have happened when get() returns.
 */
package com.dortefen.peilian.peilianuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void loadsTheUrlAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", "http://api.example/page/banner1.png");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals("http://api.example/page/banner1.png",
                shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("示例应用", ((TextView) activity.findViewById(R.id.title_content)).getText().toString());
        activity.findViewById(R.id.title_back).performClick();
        // isFinishing turns true once finish() has been called; the test does not drive the
        // controller on to destroy.
        assertTrue(activity.isFinishing());
    }
}
