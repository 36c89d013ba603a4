/*
 * Reads a single location fix when constructed and exposes it through getters; nothing refreshes
 * it afterwards. The constructor first checks that fine or coarse location permission is held. If
 * neither is held, it requests both and returns, leaving canGetLocation false and both coordinates
 * at 0. Otherwise it asks the LocationManager for the last known GPS fix and falls back to the
 * network provider's fix when GPS gives none. showSettingsAlert is a separate dialog that offers
 * the system location settings screen.
 */
package com.tortario.kili;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The device's last known location, from the GPS provider, else the network provider.
 */
public class GPSTracker {
    /**
     * Kept for showSettingsAlert, which builds its dialog on this context and starts the settings
     * screen from it.
     */
    private final Context mContext;
    private boolean canGetLocation = false;
    /**
     * Both coordinates stay 0 when permission is missing or no provider returned a fix, so 0,0
     * alone does not tell a real position from no position.
     */
    private double latitude = 0;
    private double longitude = 0;

    public GPSTracker(Context context) {
        mContext = context;

        // The request is made only when both permissions are missing; holding either one lets the
        // constructor go on to the providers.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // No location this time; the answer comes back to the activity.
            ActivityCompat.requestPermissions((Activity) context, new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            return;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Set before any fix is read, so an enabled provider with no stored fix still yields true,
        // with coordinates 0,0.
        canGetLocation = isGPSEnabled || isNetworkEnabled;

        Location location = null;
        if (isGPSEnabled) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // The network fix is used only when GPS is off or returned null, so a GPS fix wins
        // whenever one exists.
        if (location == null && isNetworkEnabled) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("Location is off. Do you want to turn it on in the settings?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only opens the settings screen; the fields are set once in the
                        // constructor, so a location turned on there is seen only by a new
                        // GPSTracker.
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
