package com.netflix.mediaclient.service;

import android.content.Context;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.nfgsdk.internal.PlatformClientContext;

/**
 * Hears the start's outcome: a failure reaches the player as the error screen.
 */
public final class InitErrorHandler {
    public static final InitErrorHandler INSTANCE = new InitErrorHandler();

    private InitErrorHandler() {}

    public void onInitCompleted(Context context, Status status) {
        PlatformClientContext platformContext = InitState.platformClientContext();
        if (status.isError() && platformContext != null) {
            platformContext.NetworkError().onSdkInitFailed(status);
        }
    }
}
