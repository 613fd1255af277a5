package com.netflix.mediaclient.service.c;

import android.content.Context;

import com.netflix.nfgsdk.R;

public final class LogConfigFactory {
    private LogConfigFactory() {
    }

    /**
     * Events go to "/log" under the endpoint that the nfgsdk_endpoint setting names.
     */
    public static LogConfig create(Context context) {
        return new LogConfig(context.getString(R.string.nfgsdk_endpoint) + "/log");
    }
}
