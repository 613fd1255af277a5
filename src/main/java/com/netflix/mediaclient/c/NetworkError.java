package com.netflix.mediaclient.c;

/**
 * Hears network changes while registered with {@link values#valueOf}.
 */
public interface NetworkError {
    /** The device's connectivity changed. */
    default void onNetworkChange() {
    }
}
