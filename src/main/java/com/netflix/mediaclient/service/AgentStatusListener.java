package com.netflix.mediaclient.service;

import com.netflix.mediaclient.android.app.Status;

/**
 * Hears the status each agent reports when its start ends.
 */
public interface AgentStatusListener {
    void onInitCompleted(Agent agent, Status status);
}
