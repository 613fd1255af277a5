package com.netflix.mediaclient.util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    // True when called on the main thread.
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
