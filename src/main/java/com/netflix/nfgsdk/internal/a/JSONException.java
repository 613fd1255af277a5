package com.netflix.nfgsdk.internal.a;

import android.content.Context;

public final class JSONException {
    private JSONException() {
    }

    /**
     * The app's name as its manifest labels it.
     */
    public static String AuthFailureError(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
