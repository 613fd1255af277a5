package com.netflix.mediaclient.service.user;

/**
 * Switches the current profile.
 */
interface logV {
    void AuthFailureError(String profileGuid, String pin, UserAgentCallback callback);
}
