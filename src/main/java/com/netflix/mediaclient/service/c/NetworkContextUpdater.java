/*
 * Copies the device's active network type into the Logger's connection contexts. Mobile or WiMAX,
 * Wi-Fi and Ethernet map to the mobile, Wi-Fi and wired contexts. The matching context is added
 * when the network is connected or connecting, and removed otherwise. The other two contexts are
 * always removed. With no connectivity service or no active network, all three are cleared.
 */
package com.netflix.mediaclient.service.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netflix.cl.Logger;
import com.netflix.cl.model.context.MobileConnection;
import com.netflix.cl.model.context.WifiConnection;
import com.netflix.cl.model.context.WiredConnection;

final class NetworkContextUpdater {
    public final void update(Context context) {
        // getSystemService can return null, and that case is handled like having no network.
        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            Logger.INSTANCE.removeExclusiveContext(WiredConnection.class);
            Logger.INSTANCE.removeExclusiveContext(WifiConnection.class);
            Logger.INSTANCE.removeExclusiveContext(MobileConnection.class);
            return;
        }
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            Logger.INSTANCE.removeExclusiveContext(WiredConnection.class);
            Logger.INSTANCE.removeExclusiveContext(WifiConnection.class);
            Logger.INSTANCE.removeExclusiveContext(MobileConnection.class);
            return;
        }
        // A network that is still connecting already counts as online.
        boolean isNetworkOnline = networkInfo.isConnectedOrConnecting();
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
            // WiMAX is reported as a mobile connection.
            case ConnectivityManager.TYPE_WIMAX:
                if (isNetworkOnline) {
                    Logger.INSTANCE.addContext(new MobileConnection());
                } else {
                    Logger.INSTANCE.removeExclusiveContext(MobileConnection.class);
                }
                Logger.INSTANCE.removeExclusiveContext(WiredConnection.class);
                Logger.INSTANCE.removeExclusiveContext(WifiConnection.class);
                break;
            case ConnectivityManager.TYPE_WIFI: //WIFI
                if (isNetworkOnline) {
                    Logger.INSTANCE.addContext(new WifiConnection());
                } else {
                    Logger.INSTANCE.removeExclusiveContext(WifiConnection.class);
                }
                Logger.INSTANCE.removeExclusiveContext(WiredConnection.class);
                Logger.INSTANCE.removeExclusiveContext(MobileConnection.class);
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                if (isNetworkOnline) {
                    Logger.INSTANCE.addContext(new WiredConnection());
                } else {
                    Logger.INSTANCE.removeExclusiveContext(WiredConnection.class);
                }
                Logger.INSTANCE.removeExclusiveContext(WifiConnection.class);
                // Only one of the three connection contexts can stay in place after an update.
                Logger.INSTANCE.removeExclusiveContext(MobileConnection.class);
                break;
        }
    }
}
