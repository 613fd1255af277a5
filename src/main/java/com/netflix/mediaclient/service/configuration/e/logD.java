package com.netflix.mediaclient.service.configuration.e;

/**
 * Listener type of ConfigurationAgent.JSONException(MSLUserCredentialRegistry, boolean, logD),
 * which nothing in the build calls.
 */
public interface logD {
}
