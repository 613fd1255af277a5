package com.netflix.mediaclient.service;

import android.os.HandlerThread;

import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

/**
 * The service manager: the agents by name and by type, their thread, the lifecycle callbacks and
 * the store.
 */
public interface ServiceManager {
    com.netflix.mediaclient.android.app.JSONException AuthFailureError();

    Agent getAgent(String name);

    com.netflix.nfgsdk.a.NetworkError JSONException();

    void registerAgentReadyListener(Class clazz, AgentReadyListener listener);

    NgpStoreApi getNgpStoreApi();

    HandlerThread getHandlerThread();

    <T extends Agent> T getAgent(Class<T> clazz);
}
