package com.netflix.mediaclient.service.c;

import android.content.Context;

import com.netflix.nfgsdk.R;

public final class JSONException {
    private JSONException() {
    }

    /**
     * Events go to "/log" under the endpoint that the nfgsdk_endpoint setting names.
     */
    public static LogConfig valueOf(Context context) {
        return new LogConfig(context.getString(R.string.nfgsdk_endpoint) + "/log");
    }
}
