package com.netflix.mediaclient.service;

/**
 * A service agent: named, started once after the agents it depends on are ready.
 */
public interface Agent {
    /** The agent's name, as other agents name it in their dependencies. */
    String getAgentName();

    String[] getDependencies();

    /** True once the agent reported success. */
    boolean isReady();

    /** True once its start was called. */
    boolean isInitCalled();

    /** Marks the named dependency ready; true when all of them are. */
    boolean onDependencyReady(String dependencyName);

    void addReadyListener(AgentReadyListener listener);
}
