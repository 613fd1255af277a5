/*
 * Declares the entry points to the SDK's screens. Most error entry points take the Status
 * describing the failure. showProfileGate takes a ProfileGateReason. createMenuView gets the
 * UserAgent, the host activity and a position for the menu.
 */
package com.netflix.mediaclient.ui.api;

import android.app.Activity;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.user.UserAgent;

/**
 * The SDK's screens, as the game and the agents open them.
 */
public interface SdkUiApi {
    void onGameLimitExceeded(Status limitError);

    void onOfflineTokenExpired(Status status);

    void showProfileGate(ProfileGateReason reason);

    void showLoginPasswordUi();

    void onSdkInitFailed(Status status);

    void onNpgCheckAccessUnknownAction(Status status);

    void onAppUpdateRequired();

    void launchErrorActivityForStatus(Status status);

    void createMenuView(UserAgent userAgent, Activity activity, int netflixMenuPosition);

    void hideNetflixMenu();
}
