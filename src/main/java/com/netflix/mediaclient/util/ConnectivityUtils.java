/*
 * Answers whether the device has a connected network, using the ConnectivityManager's active
 * network info. A null context, a missing connectivity service and no active network all read as
 * not connected.
 */
package com.netflix.mediaclient.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectivityUtils {
    public enum ConnectionType {
        wifi,
        wired,
        mobile
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null rather than throwing when the connectivity service is unavailable.
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }

    // True when there is a connected network.
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }
}
