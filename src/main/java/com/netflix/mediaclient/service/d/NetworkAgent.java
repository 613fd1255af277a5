package com.netflix.mediaclient.service.d;

import com.netflix.mediaclient.service.ServiceAgent;
import com.netflix.nfgsdk.internal.PlatformClientContext;

/**
 * The network agent as other agents find it by type: it takes the listeners of network changes.
 */
public abstract class NetworkAgent extends ServiceAgent {
    public NetworkAgent(PlatformClientContext clientContext, String[] dependencies) {
        super(clientContext, dependencies);
    }

    public abstract void addNetworkChangeListener(com.netflix.mediaclient.c.NetworkChangeListener listener);
}
