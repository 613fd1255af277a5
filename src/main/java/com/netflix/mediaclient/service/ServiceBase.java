/*
 * Fits a start/stop/getName style of service into the agent lifecycle. Init runs doInit, which
 * fetches the configuration agent and then calls start. The subclass reports success by calling
 * setState(ACTIVE), which completes init with OK.
 */
package com.netflix.mediaclient.service;

import com.netflix.mediaclient.android.app.AppValues;
import com.netflix.nfgsdk.internal.PlatformClientContext;

/**
 * A service agent written as start/stop/getName: its init starts it with the configuration agent
 * at hand, and setState(ACTIVE) reports it ready.
 */
public abstract class ServiceBase extends ServiceAgent {
    protected final PlatformClientContext platformContext;
    protected com.netflix.mediaclient.service.configuration.ConfigurationAgentImpl configAgent;

    public ServiceBase(PlatformClientContext platformContext, String[] dependencies) {
        super(platformContext, dependencies);
        this.platformContext = platformContext;
    }

    public abstract void start();

    public void stop() {}

    public abstract String getName();

    public void onUserChanged() {}

    protected void setState(AppValues state) {
        // Only ACTIVE completes init; any other state leaves the agent's start unfinished.
        if (state == AppValues.ACTIVE) {
            initCompleted(com.netflix.mediaclient.android.app.StatusCodes.OK);
        }
    }

    @Override
    protected final void doInit() {
        // Fetched before start() so subclasses can use it there; ServiceManagerImpl returns null
        // when no agent of this type is registered.
        configAgent = serviceManager.getAgent(com.netflix.mediaclient.service.configuration.ConfigurationAgentImpl.class);
        start();
    }

    @Override
    public final String getAgentName() {
        return getName();
    }
}
