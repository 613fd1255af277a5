package com.netflix.nfgsdk.internal.a;

import android.content.Context;

public final class AppInfo {
    private AppInfo() {
    }

    /**
     * The app's name as its manifest labels it.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
