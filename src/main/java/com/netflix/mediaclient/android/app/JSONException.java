package com.netflix.mediaclient.android.app;

/**
 * The activity lifecycle callbacks of the service manager, as the manager hands them out.
 */
public interface JSONException {
}
