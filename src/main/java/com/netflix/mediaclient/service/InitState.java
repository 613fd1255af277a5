package com.netflix.mediaclient.service;

import android.content.Context;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.nfgsdk.internal.PlatformClientContext;

/**
 * The start's outcome (status and failed agent); its static part holds the context of the running
 * SDK and the device time of its start.
 */
public final class InitState {
    private static final InitState current = new InitState(null, null);
    private static volatile PlatformClientContext platformContext;

    public final Status status;
    private volatile long startTimeMs;

    public InitState(Status status, Agent failedAgent) {
        this.status = status;
    }

    public static void onStart(PlatformClientContext context) {
        platformContext = context;
        current.startTimeMs = System.currentTimeMillis();
    }

    public static InitState getCurrent() {
        return current;
    }

    public static PlatformClientContext platformClientContext() {
        return platformContext;
    }

    /** The application context, or null before the start. */
    public Context getContext() {
        PlatformClientContext context = platformContext;
        return context != null ? context.getApplicationContext() : null;
    }

    /** Device time of the start in milliseconds. */
    public long getStartTimeMs() {
        return startTimeMs;
    }
}
