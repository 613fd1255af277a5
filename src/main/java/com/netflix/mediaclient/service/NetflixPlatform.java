package com.netflix.mediaclient.service;

/**
 * The started SDK: its service manager, its start and the callbacks waiting for its outcome.
 */
public interface NetflixPlatform {
    ServiceManager getServiceManager();

    void addInitCallback(Request$ResourceLocationType callback);

    <T extends Agent> void addAgentListener(Class<T> clazz, AgentReadyListener<T> listener);

    void init();

    boolean isReady();
}
