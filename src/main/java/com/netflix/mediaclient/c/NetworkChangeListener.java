package com.netflix.mediaclient.c;

/**
 * Hears network changes while registered with {@link NetworkChangeRegistry#INSTANCE}.
 */
public interface NetworkChangeListener {
    /** The device's connectivity changed. */
    default void onNetworkChange() {
    }
}
