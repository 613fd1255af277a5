package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.webclient.model.leafs.game.login.NgpLoginConfigurationResponse;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;

/**
 * Hears the outcome of a user agent call, on the main thread; each call reports through one method.
 */
public interface UserAgentCallback {
    default void onLoginComplete(Status status) {
    }

    default void onLoginConfiguration(Status status, NgpLoginConfigurationResponse response) {
    }

    default void onProfileSwitched(Status status, UserProfile currentProfile) {
    }

    default void onLogoutComplete(Status status) {
    }
}
