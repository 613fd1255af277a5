package com.netflix.mediaclient.service.configuration;

/**
 * Return type of ConfigurationAgent.logEx(), which nothing in the build calls.
 */
public final class AuthFailureError {
    private AuthFailureError() {
    }
}
