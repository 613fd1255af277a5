package com.netflix.mediaclient.service;

import com.netflix.mediaclient.android.app.Status;

/**
 * Hears the status each agent reports when its start ends.
 */
public interface AgentStatusListener {
    void NetworkError(Agent agent, Status status);
}
