package com.velreren.shortvideo.videocap.livedetection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The phone's position for the publish page: the last fix that the network or GPS provider
 * holds, and a single new fix on request.
 */
public class LocationHelper {
    public interface Callback {
        void onResult(boolean success);
    }

    /** {longitude, latitude} of the last fix, or an empty array without one or without permission. */
    @SuppressLint("MissingPermission")
    static String[] lastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return new String[]{String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude())};
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[0];
    }

    /** Asks the network provider for one fix; the callback hears whether one came. */
    @SuppressLint("MissingPermission")
    static void requestSingleFix(Context context, final Callback callback) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onResult(location != null);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                    callback.onResult(false);
                }
            }, Looper.getMainLooper());
        } catch (Exception e) {
            callback.onResult(false);
        }
    }
}
