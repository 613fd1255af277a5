package com.netflix.mediaclient.service.c;

import com.netflix.mediaclient.service.Agent;

/**
 * The log agent as the service manager and the profile switch see it.
 */
public interface LoggingAgentHooks extends Agent {
    boolean isReady();

    /**
     * Called on a connectivity change.
     */
    void onNetworkChanged();

    /**
     * Called before the current profile changes.
     */
    void onProfileSwitch();
}
