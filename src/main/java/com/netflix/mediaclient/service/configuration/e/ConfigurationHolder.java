package com.netflix.mediaclient.service.configuration.e;

/**
 * The configuration in force, shared by the agents that are handed it.
 */
public final class ConfigurationHolder {
    private volatile ConfigurationData config;

    public ConfigurationData get() {
        return config;
    }

    public void set(ConfigurationData config) {
        this.config = config;
    }
}
