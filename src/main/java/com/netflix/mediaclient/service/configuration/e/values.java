package com.netflix.mediaclient.service.configuration.e;

/**
 * The configuration in force, shared by the agents that are handed it.
 */
public final class values {
    private volatile NetworkError config;

    public NetworkError get() {
        return config;
    }

    public void set(NetworkError config) {
        this.config = config;
    }
}
