package com.netflix.mediaclient.service.configuration;

/**
 * Return type of ConfigurationAgent.getLogTag(), which nothing in the build calls.
 */
public final class NetworkError {
    private NetworkError() {
    }
}
