/*
 * Returns the freshest last-known fix across the enabled providers at once. When a callback is
 * given, it also asks one provider for a single new fix, delivered later on the main thread. Both
 * steps need fine or coarse location permission, and without either one nothing is read or
 * requested.
 */
package org.cocos2dx.lua.Tool;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import org.cocos2dx.lua.CallBack;

import java.util.List;

/**
 * Gives the last known location of the enabled providers, and the next update to a callback.
 */
public class LocationTool {
    private final Context context;

    public LocationTool(Context context) {
        // Keeps the application context, so the tool can outlive any activity that created it.
        this.context = context.getApplicationContext();
    }

    /**
     * Null when no provider knows a location or the permission is not held. A null callback is
     * allowed.
     */
    public Location getLocation(final CallBack<Location> callBack) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getProviders(true);
        Location best = null;
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            // The newest fix wins by time: a fix at time 200 beats one at 100, whatever the
            // provider.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // The update provider is the best fix's provider, else the first enabled one. With no
        // enabled provider, no update is requested.
        String provider = best != null ? best.getProvider() : providers.isEmpty() ? null : providers.get(0);
        if (callBack != null && provider != null) {
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Runs once, after getLocation has already returned, and only if a fix
                    // arrives.
                    callBack.callback(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        }
        return best;
    }
}
