/*
 * Marks that valueOf ran and sets NetworkError to the current elapsed realtime minus its previous
 * value, returning the given boolean unchanged.
 */
package com.netflix.mediaclient.util;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;

public final class logE {
    private static AtomicBoolean called = new AtomicBoolean(false);
    public static long NetworkError;

    public static boolean valueOf(boolean result) {
        called.set(true);
        NetworkError = SystemClock.elapsedRealtime() - NetworkError;
        return result;
    }
}
