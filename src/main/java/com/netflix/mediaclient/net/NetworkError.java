package com.netflix.mediaclient.net;

import android.content.Context;

/**
 * The network layer the network agent holds, bound to the application context.
 */
public final class NetworkError {
    private final Context context;

    public NetworkError(Context context) {
        this.context = context;
    }
}
