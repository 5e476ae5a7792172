/*
 * Keeps one shared instance per application context, holding Handlers that wait for the device's
 * position. Adding a handler starts updates on the main looper from every enabled GPS or network
 * provider. The first fix from either provider stops all updates, sends that Location to every
 * waiting handler and empties the list, so each add gets at most one fix.
 */
package app.net;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.util.AppLog;

import java.util.ArrayList;

/**
 * Source of the phone's own position: asks the enabled location providers for a fix and hands it
 * to each handler added, as a Message with what 0 and the Location as obj.
 */
public class DataConnector implements LocationListener {

    public static final String TAG = "DataConnector";
    public static DataConnector instance;

    public Context context;
    public LocationManager locationManager;
    public ArrayList<Handler> listeners = new ArrayList<Handler>();

    public DataConnector(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized DataConnector getInstance(Context context) {
        // When the application context differs, a new instance replaces the old one. Handlers
        // waiting on the old instance are not carried over, and the new one starts with an empty
        // list.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DataConnector(context);
        }
        return instance;
    }

    /**
     * Adds a handler for the next fix and starts the look up.
     */
    public void addListener(Handler handler) {
        listeners.add(handler);
        // This runs on every add, so a second add while a fix is pending registers the same
        // listener again. Registering the same listener for a provider replaces its earlier
        // request.
        startConnection();
    }

    /**
     * Requests updates from each enabled provider; the first fix stops them again.
     */
    public void startConnection() {
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // A zero time and zero distance ask for updates as often as the provider gives
                    // them. A disabled provider is skipped; if neither is enabled, no fix arrives
                    // and the handlers keep waiting.
                    locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // Without permission, the handlers stay in the list and receive nothing until a later
            // start succeeds.
            AppLog.logError(TAG, "in startConnection. no location permission");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        locationManager.removeUpdates(this);
        // Each handler gets this one fix; later look ups add their handler again.
        for (Handler handler : listeners) {
            handler.obtainMessage(0, location).sendToTarget();
        }
        listeners.clear();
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
}
