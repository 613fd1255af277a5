package com.netflix.mediaclient.service.c;

import android.content.Context;

/**
 * The log agent's hooks: its backoff, its flush and its reaction to a user or network change.
 */
public interface LoggingAgentListener extends LoggingAgentHooks {
    Context getAppContext();

    void onUserChanged();

    void resetBackoff();

    long nextDelay();

    void flush();

    @Override
    default void onNetworkChanged() {
        new NetworkContextUpdater().update(getAppContext());
    }

    @Override
    default void onProfileSwitch() {
        onUserChanged();
    }
}
