/*
 * Robolectric tests of what happens when the map page finishes loading, and of opening a place in
 * a maps app. A custom WebView shadow records every loadUrl call, because the page is driven by a
 * sequence of javascript: addresses and the checks depend on their order. mapFinished fires
 * onPageFinished for the map asset and returns every recorded address, each followed by a newline,
 * so endsWith checks the last calls made. Fine location permission is granted in setUp, so each
 * test varies only the providers and fixes.
 */
package com.tortario.kili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.RecordingWebView.class)
public class MapTest {
    private static final String MAP = "file:///android_asset/map.html";
    /**
     * The script call that tells the map page to hide its directions.
     */
    private static final String HIDE = "javascript:(function() {hideDirections();})()";

    private MainActivity activity;
    private WebView webView;
    private ShadowLocationManager locations;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = (WebView) ((LinearLayout) activity.findViewById(R.id.linearLayout)).getChildAt(0);
        locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private String mapFinished() {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, MAP);
        return String.join("\n", ((RecordingWebView) Shadow.extract(webView)).urls) + "\n";
    }

    /** Keeps every address that the WebView loads, where Robolectric keeps only the last. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Collects addresses for the whole test, including those loaded at setup, which is why the
         * checks use endsWith rather than equality.
         */
        final List<String> urls = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            urls.add(url);
            // Passing the call on keeps the base shadow's record of the last loaded address.
            super.loadUrl(url);
        }
    }

    /**
     * Builds the script call that passes the start point text to the map page.
     */
    private static String start(String point) {
        return "javascript:(function() {SetStartPoint('" + point + "');})()";
    }

    @Test
    public void givesTheStartPointFromTheFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(9.93);
        fix.setLongitude(76.26);
        // With a GPS fix present, the start point comes from that fix and no hide call follows.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        String urls = mapFinished();
        assertTrue(urls.endsWith(start("9.93,76.26") + "\n"));
        assertFalse(urls.contains(HIDE));
    }

    @Test
    public void hidesDirectionsWithoutAFix() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // GPS on but without a fix still counts as able to locate, so the start point goes out as
        // 0.0,0.0, followed by the hide call, and no settings dialog appears.
        assertTrue(mapFinished().endsWith(start("0.0,0.0") + "\n" + HIDE + "\n"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void offersTheSettingsAndHidesDirectionsWithLocationOff() {
        // With both providers off, no start point is sent at all; only the hide call runs, and the
        // settings dialog opens.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        String urls = mapFinished();
        assertTrue(urls.endsWith(HIDE + "\n"));
        assertFalse(urls.contains("SetStartPoint"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's click handler is posted to the main looper, so the looper is idled before
        // the started intent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void opensThePlaceInMaps() {
        // showGoogleMap builds a geo address from the stored coordinates with the place name as
        // the query; the description is left out of it.
        activity.setPlace("10.1300,76.6900", "Thattekad Bird Sanctuary", "Lowland forest");
        activity.showGoogleMap();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("geo:10.1300,76.6900?q=Thattekad Bird Sanctuary", intent.getDataString());
    }
}
