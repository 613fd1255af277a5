/*
 * Network agent that needs no setup: doInit reports OK at once, and addNetworkChangeListener
 * gathers listeners into a set.
 */
package com.netflix.mediaclient.service.d;

import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The "network" agent, the root of the graph: it takes the network-change listeners and is ready at once.
 */
public final class NetworkAgentImpl extends NetworkAgent {
    /**
     * A copy-on-write set ignores a listener added twice, and it lets listeners be added from any
     * thread while another thread iterates a snapshot.
     */
    private final Set<com.netflix.mediaclient.c.NetworkChangeListener> listeners = new CopyOnWriteArraySet<>();

    public NetworkAgentImpl(PlatformClientContext clientContext, String[] dependencies,
            com.netflix.mediaclient.net.NetworkError network) {
        super(clientContext, dependencies);
    }

    @Override
    protected void doInit() {
        initCompleted(com.netflix.mediaclient.android.app.StatusCodes.OK);
    }

    @Override
    public String getAgentName() {
        return "network";
    }

    @Override
    public void addNetworkChangeListener(com.netflix.mediaclient.c.NetworkChangeListener listener) {
        listeners.add(listener);
    }
}
