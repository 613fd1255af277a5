package com.netflix.mediaclient.service;

import android.content.Context;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.nfgsdk.internal.PlatformClientContext;

/**
 * The start's outcome (status and failed agent); its static part holds the context of the running
 * SDK and the device time of its start.
 */
public final class Request {
    private static final Request current = new Request(null, null);
    private static volatile PlatformClientContext platformContext;

    public final Status AuthFailureError;
    private volatile long startTimeMs;

    public Request(Status status, Agent failedAgent) {
        this.AuthFailureError = status;
    }

    public static void JSONException(PlatformClientContext context) {
        platformContext = context;
        current.startTimeMs = System.currentTimeMillis();
    }

    public static Request NetworkError() {
        return current;
    }

    public static PlatformClientContext platformClientContext() {
        return platformContext;
    }

    /** The application context, or null before the start. */
    public Context AuthFailureError() {
        PlatformClientContext context = platformContext;
        return context != null ? context.getApplicationContext() : null;
    }

    /** Device time of the start in milliseconds. */
    public long JSONException() {
        return startTimeMs;
    }
}
