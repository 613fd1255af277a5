package com.netflix.mediaclient.android.app;

/**
 * The state a service reports; ACTIVE means it is ready.
 */
public enum AppValues {
    ACTIVE
}
