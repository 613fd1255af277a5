/*
 * Forwards debug messages to Log.d; the private constructor prevents instances.
 */
package com.netflix.mediaclient.a;

import android.util.Log;

public final class DebugLog {
    private DebugLog() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
