package com.netflix.mediaclient.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectivityUtils {
    public enum NetworkError {
        wifi,
        wired,
        mobile
    }

    public static NetworkInfo NetworkError(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }

    // True when there is a connected network.
    public static boolean values(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo info = NetworkError(context);
        return info != null && info.isConnected();
    }
}
