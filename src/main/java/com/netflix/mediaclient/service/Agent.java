package com.netflix.mediaclient.service;

/**
 * A service agent: named, started once after the agents it depends on are ready.
 */
public interface Agent {
    /** The agent's name, as other agents name it in their dependencies. */
    String values();

    String[] AuthFailureError();

    /** True once the agent reported success. */
    boolean JSONException();

    /** True once its start was called. */
    boolean valueOf();

    /** Marks the named dependency ready; true when all of them are. */
    boolean NetworkError(String dependencyName);

    void values(AgentReadyListener listener);
}
