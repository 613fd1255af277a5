package com.netflix.mediaclient.service.configuration;

/**
 * Return type of ConfigurationAgent.logD(), which nothing in the build calls.
 */
public final class NoConnectionError {
    private NoConnectionError() {
    }
}
