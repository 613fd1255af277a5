/*
 * Base class for agents started by the platform. init(listener) marks the agent as started exactly
 * once and runs doInit on a background executor; the subclass then reports through
 * initCompleted(Status). initCompleted stores the status, posts it to the status listener and
 * settles queued ready listeners, all on the agent's handler. Dependency names start as not ready;
 * onDependencyReady marks one and says whether all are now ready, which the platform uses to
 * decide when to start the agent.
 */
package com.netflix.mediaclient.service;

import android.content.Context;
import android.os.Handler;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class ServiceAgent implements Agent {
    /**
     * Handler() binds to the looper of the constructing thread, and every listener notification is
     * posted there.
     */
    public final Handler handler = new Handler();
    public ServiceManager serviceManager;
    private boolean initialized;
    private AgentStatusListener statusListener;
    /**
     * Null until initCompleted; while it is null, isReady and hasFailed both return false.
     */
    private Status currentStatus;
    private long initStartTime;
    private String[] dependencies = null;
    /**
     * One entry per distinct dependency name, each starting false; duplicate names collapse into a
     * single key.
     */
    private Map<String, Boolean> dependencyStates = new HashMap();
    private List<AgentReadyListener> readyListeners;
    protected final String packageName;
    public PlatformClientContext clientContext;
    public Context appContext;

    public ServiceAgent(PlatformClientContext clientContext, String[] dependencies) {
        this.readyListeners = Collections.synchronizedList(new ArrayList<>());
        if(clientContext == null)
            throw new IllegalArgumentException("Client context can not be null!");
        this.clientContext = clientContext;
        this.appContext = clientContext.getApplicationContext();
        this.dependencies = dependencies;
        this.packageName = clientContext.getApplicationContext().getPackageName();
        if(dependencies != null) {
            for(String v : dependencies)
                this.dependencyStates.put(v, false);
        }
    }
    protected abstract void doInit();

    public void setServiceManager(ServiceManager mgr) {
        this.serviceManager = mgr;
    }
    public final synchronized void init(AgentStatusListener listener) {
        // A second call is ignored and the first listener is kept, so the dependency path and the
        // error path cannot start the agent twice.
        if(this.initialized) {
            return;
        }
        this.initialized = true;
        this.statusListener = listener;
        new com.netflix.mediaclient.android.app.BackgroundExecutor().execute(() -> this.runInit());
    }
    /**
     * Any throwable from doInit becomes a failure status, so the listener still hears
     * an outcome.
     */
    private void runInit() {
        this.initStartTime = System.currentTimeMillis();
        try {
            // doInit runs on the executor thread without holding this agent's lock.
            doInit();
        } catch (Throwable e) {
            this.initCompleted(com.netflix.mediaclient.android.app.StatusCodes.INTERNAL_ERROR);
        }
    }
    public final synchronized void initCompleted(Status status) {
        this.currentStatus = status;
        status.getStatusCode().AuthFailureError();
        // The status listener is null only if initCompleted runs before init; in that case only
        // ready listeners are notified.
        if(this.statusListener != null) {
            this.handler.post(() -> this.notifyStatus(status));
        }
        // Each queued listener gets onReady on success or onFailed on error; a status that is
        // neither throws IllegalArgumentException.
        for(AgentReadyListener listener : this.readyListeners) {
            if (this.isReady()) {
                this.handler.post(() -> dispatchReady(listener));
            } else if (hasFailed()) {
                this.handler.post(() -> listener.onFailed());
            } else {
                throw new IllegalArgumentException("Invalid state!");
            }
        }
        // Cleared so each listener fires once; listeners added later take the immediate path in
        // addReadyListener.
        this.readyListeners.clear();
    }
    private void notifyStatus(Status status) {
        this.statusListener.onInitCompleted(this, status);
    }
    private void dispatchReady(AgentReadyListener listener) {
        listener.onReady(this);
    }
    public final synchronized boolean isReady() {
        return Objects.nonNull(currentStatus) && currentStatus.isSuccess();
    }
    private synchronized boolean hasFailed() {
        return Objects.nonNull(currentStatus) && currentStatus.isError();
    }
    public final boolean isInitCalled() {
        return initialized;
    }
    /**
     * Throws if the name is null, equals this agent's getAgentName() ignoring case, or is not declared.
     * Returns true once every dependency is ready.
     */
    public final synchronized boolean onDependencyReady(final String agentName) {
        boolean found = false;
        // The self check ignores case, but matching against the declared list is exact; with
        // dependencies {"A","B"}, calling with "A" returns false and then calling with "B" returns
        // true.
        if(agentName != null && !agentName.equalsIgnoreCase(getAgentName()) && dependencies != null) {
            for(String dep : dependencies) {
                if(agentName.equals(dep)) {
                    found = true;
                    break;
                }
            }
        }
        if(!found)
            throw new IllegalArgumentException(agentName+" is not dependency of service agent: "+getClass().getSimpleName());
        dependencyStates.put(agentName, true);
        return allDependenciesReady();
    }
    private synchronized boolean allDependenciesReady() {
        // With no declared dependencies the agent counts as ready at once.
        if(dependencies == null || dependencies.length <= 0) {
            return true;
        } else {
            for (Boolean value : dependencyStates.values()) {
                // A null entry is treated as not ready.
                if (value != null && value == true) {
                    continue;
                }
                return false;
            }
            return true;
        }
    }
    public final String[] getDependencies() {
        return dependencies;
    }
    /**
     * If the agent has already settled, the listener is posted at once. Otherwise it waits for
     * initCompleted(Status).
     */
    public final synchronized void addReadyListener(AgentReadyListener listener) {
        if(this.isReady())
            this.handler.post(() -> this.dispatchReadyNow(listener));
        else if(this.hasFailed())
            this.handler.post(() -> listener.onFailed());
        else
            this.readyListeners.add(listener);
    }
    private void dispatchReadyNow(AgentReadyListener listener) {
        listener.onReady(this);
    }
    /**
     * Requires the service manager set by setServiceManager(mgr). Throws IllegalStateException if the
     * network agent is absent.
     */
    protected final void notifyNetworkAgent(com.netflix.mediaclient.c.NetworkChangeListener commonAgentState) {
        // Looks up the network agent by class through the shared service manager.
        com.netflix.mediaclient.service.d.NetworkAgent agent = this.serviceManager.getAgent(com.netflix.mediaclient.service.d.NetworkAgent.class);
        if(agent == null) {
            throw new IllegalStateException("NetworkAgent not found!");
        }
        agent.addNetworkChangeListener(commonAgentState);
    }
    public final Context getAppContext() {
        return this.appContext;
    }
    public final PlatformClientContext getPlatformClientContext() {
        return this.clientContext;
    }

}
