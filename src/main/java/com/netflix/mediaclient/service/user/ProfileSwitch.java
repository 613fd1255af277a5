package com.netflix.mediaclient.service.user;

/**
 * Switches the current profile.
 */
interface ProfileSwitch {
    void switchProfile(String profileGuid, String pin, UserAgentCallback callback);
}
