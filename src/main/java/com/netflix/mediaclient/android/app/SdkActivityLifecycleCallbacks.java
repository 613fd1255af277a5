/*
 * Application-wide activity lifecycle listener. Only the start event does work: it hands the
 * started activity to NetflixActivityStateManager's singleton. Every other callback is empty.
 */
package com.netflix.mediaclient.android.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.netflix.mediaclient.ui.NetflixActivityStateManager;
import com.netflix.nfgsdk.internal.PlatformClientContext;

/**
 * Hears every activity of the application: starts go to NetflixActivityStateManager, which
 * restores a left SDK screen when another activity starts.
 */
public final class SdkActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, JSONException,
        com.netflix.nfgsdk.a.NetworkError {
    private final PlatformClientContext platformContext;

    public SdkActivityLifecycleCallbacks(PlatformClientContext platformContext) {
        this.platformContext = platformContext;
    }

    /**
     * The interface's seven core callbacks are abstract, so the ones ignored here still need empty
     * bodies.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        // Both calls run on the main thread for each started activity, and onCheckUserAuth always
        // runs first.
        NetflixActivityStateManager.INSTANCE.onCheckUserAuth(activity);
        NetflixActivityStateManager.INSTANCE.onAnyActivityStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
