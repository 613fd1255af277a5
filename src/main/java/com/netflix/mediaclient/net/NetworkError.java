package com.netflix.mediaclient.net;

import android.content.Context;

/**
 * The network layer the factory hands the network agent; nothing in the build reads from it.
 */
public final class NetworkError {
    public NetworkError(Context context) {
    }
}
