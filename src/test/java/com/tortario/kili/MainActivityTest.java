/*
 * Robolectric test of the activity's start. The layout holds the WebView as its first child, and
 * the home asset page is the last address loaded into it. The activity itself is exposed to page
 * scripts under the name Kili, and the bundled index.html asset carries the Kili title.
 */
package com.tortario.kili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheHomePageInTheLayout() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        LinearLayout layout = activity.findViewById(R.id.linearLayout);
        WebView webView = (WebView) layout.getChildAt(0);
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
        assertSame(activity, shadowOf(webView).getJavascriptInterface("Kili"));
        try (InputStream page = activity.getAssets().open("index.html")) {
            assertTrue(new String(page.readAllBytes()).contains("<title>Kili</title>"));
        }
    }
}
