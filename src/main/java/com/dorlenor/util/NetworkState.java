/*
 * Reports whether the device is online, and over which kind of network, from the active network of
 * the application instance's ConnectivityManager. Both public methods share activeNetwork, so
 * callers need no Context.
 */
package com.dorlenor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorlenor.application.UIApplication;

/**
 * The device's current network, read through the application context.
 */
public class NetworkState {

    /** No network type: nothing is connected. */
    public static final int TYPE_NONE = -1;

    /**
     * A network that exists but is still connecting counts as unavailable.
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ..., or TYPE_NONE. */
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() ? info.getType() : TYPE_NONE;
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) UIApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service the answer is no network, so both callers give false or
        // TYPE_NONE.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
