/*
 * Robolectric tests of the actions the activity starts for its pages: playing a bird's call,
 * sharing the app, opening a social page, routing links from the WebView, the back key and
 * page-load errors. setUp takes the WebView as the first child of the layout. started() pops the
 * next intent the activity launched, or returns null when there is none, so each check consumes
 * one intent.
 */
package com.tortario.kili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallsAndLinksTest {
    private MainActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = (WebView) ((LinearLayout) activity.findViewById(R.id.linearLayout)).getChildAt(0);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playsTheCallOfTheCurrentBird() throws Exception {
        // Bird 3 in group 1 has no call file, so playMp3 shows only a toast and starts nothing.
        activity.getBird_Details(3, 1);
        activity.playMp3();
        assertEquals("Sorry! No call files available.", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        // Bird 1 has a call, which opens as an audio view intent on its remote address while the
        // runner's default network is present.
        activity.getBird_Details(1, 1);
        activity.playMp3();
        Intent call = started();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("http://goo.gl/kwtk01", call.getDataString());
        assertEquals("audio/*", call.getType());

        // With the active network cleared, the same bird gives the connection toast and starts
        // nothing, so the network check decides before any intent is built.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.playMp3();
        assertEquals("To play Call file net connection required.", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void sharesTheApp() {
        // The share intent carries a fixed text that ends with the store address for the app's own
        // package.
        activity.ShareApp();

        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Get Kili App from Playstore https://play.google.com/store/apps/details?id=com.tortario.kili",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void opensFacebookInItsAppWhereItIsInstalled() {
        // Without the social app's package the page opens as a web address. Once that package is
        // registered, the same call switches to the app's own scheme, so installation is checked
        // on each call.
        activity.openFB();
        assertEquals("https://www.facebook.com/examplepage", started().getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        activity.openFB();
        assertEquals("fb://profile/100000000000000", started().getDataString());
    }

    @Test
    public void remotePagesOpenInTheBrowserAndAppPagesInTheApp() {
        // Returning false lets the WebView load asset pages itself; returning true means the
        // client took the address, here by handing it to a view intent.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/group.html"));
        assertNull(started());

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/birds.html"));
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/birds.html", view.getDataString());
    }

    @Test
    public void backKeyGoesBackInThePagesThenCloses() {
        // With two history entries the first back press calls goBack once. The second press finds
        // no history left, makes no further goBack call and finishes the activity. Both presses
        // report the key as handled.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(webView).pushEntryToHistory("file:///android_asset/index.html");
        shadowOf(webView).pushEntryToHistory("file:///android_asset/group.html");

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageErrorLoadsTheStartPageAgain() {
        // An error while loading the details page shows the apology toast and loads the start page
        // in its place.
        webView.loadUrl("file:///android_asset/details.html");
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "failed", "file:///android_asset/details.html");

        assertEquals("Sorry! Something bad happened!.", ShadowToast.getTextOfLatestToast());
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
    }
}
