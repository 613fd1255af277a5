package com.netflix.mediaclient.service;

import android.os.HandlerThread;

import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

/**
 * The service manager: the agents by name and by type, their thread, the lifecycle callbacks and
 * the store.
 */
public interface ServiceManager {
    com.netflix.mediaclient.android.app.JSONException AuthFailureError();

    Agent AuthFailureError(String name);

    com.netflix.nfgsdk.a.NetworkError JSONException();

    void NetworkError(Class clazz, AgentReadyListener listener);

    NgpStoreApi NetworkError();

    HandlerThread valueOf();

    <T extends Agent> T values(Class<T> clazz);
}
