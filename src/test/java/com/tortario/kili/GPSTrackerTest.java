/*
 * Robolectric tests of getGPSTags, expected to return latitude and longitude joined by a comma,
 * following the tracker's permission and provider rules. setUp stores only a network fix of
 * 10.5,76.25, so any other result shows the fix was not read.
 */
package com.tortario.kili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GPSTrackerTest {
    private MainActivity activity;
    private ShadowLocationManager locations;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(10.5);
        fix.setLongitude(76.25);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    @Test
    public void givesTheNetworkFixWhenGpsHasNone() {
        // Fine permission alone is enough. GPS is on but has no fix, so the network fix is used.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        assertEquals("10.5,76.25", activity.getGPSTags());
    }

    @Test
    public void asksForThePermissionAndGivesNoLocationWithoutIt() {
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        // With no permission granted, the provider state does not matter: the result is 0,0, and
        // the request made includes fine location.
        assertEquals("0,0", activity.getGPSTags());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void givesNoLocationWithBothProvidersOff() {
        // Coarse permission alone passes the permission check, but with both providers off nothing
        // is read, which gives the same 0,0 as missing permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        assertEquals("0,0", activity.getGPSTags());
    }
}
