/*
 * Coordinates the startup of a set of service agents and reports one overall outcome. The
 * constructor gives every agent the shared service manager, builds a dependency graph from both
 * agent arrays, and schedules two reflective hooks on a background thread. init() validates the
 * graph, arms a 90-second timeout on the main thread and starts the root agents. The status
 * listener then starts each dependent once all of its dependencies are ready, or starts the
 * error-path agents and reports a failure. reportError stores only the first outcome, cancels the
 * timeout and flushes the queued init callbacks, and callbacks added later receive the stored
 * outcome directly.
 */
package com.netflix.mediaclient.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

final class NetflixPlatformImpl implements NetflixPlatform {
    /**
     * Posts the timeout and the network debounce to the main looper, so both run on the UI thread.
     */
    private final Handler mainHandler;
    private final Handler backgroundHandler;
    private final ServiceManager serviceManager;
    private final AgentGraph agentGraph;
    /**
     * 90000 ms is 90 seconds; init() reads this value when it arms the timeout.
     */
    private long timeoutMs = 90000;
    /**
     * Set by the first reportError; from then on addInitCallback answers at once and init() starts
     * nothing.
     */
    private final AtomicBoolean errorReported = new AtomicBoolean(false);
    /**
     * Holds the outcome. Until a report arrives it carries the initial status with no failed
     * agent, and isReady() reads it.
     */
    private InitState errorState = new InitState(com.netflix.mediaclient.android.app.StatusCodes.NOT_INITIALIZED, null);
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Callbacks registered before any outcome exists; they are touched only inside synchronized
     * methods, under this object's lock.
     */
    private final Set<Request$ResourceLocationType> pendingCallbacks = new HashSet();
    /**
     * Kept as a field so removeCallbacks can match the same instance that was posted.
     */
    private final Runnable timeoutRunnable = () -> onTimeout();
    private final AgentStatusListener agentStatusListener = new AgentStatusListener() {
        @Override
        public void onInitCompleted(Agent agent, Status status) {
            if(status.isError()) {
                // Error-path agents that were never started are started with this same listener,
                // so their outcomes also come back here; ServiceAgent.init ignores repeat calls
                // anyway.
                for(Agent a : NetflixPlatformImpl.this.agentGraph.getAgentsToInitOnError()) {
                    if(!a.isInitCalled())
                        ((ServiceAgent)a).init(this);
                }
                NetflixPlatformImpl.this.reportError(status, "failedAgent="+agent.getAgentName(), agent);
            } else {
                com.netflix.mediaclient.a.JSONException.logDebug("nf_NetflixPlatformImpl", "Service agent successfully initiated: %s", agent.getAgentName());
                Agent[] ags = NetflixPlatformImpl.this.agentGraph.getDependents(agent.getAgentName());
                // Overall completion is checked only when an agent with no dependents finishes;
                // allAgentsReady decides whether that means success.
                if(ags.length < 1) {
                    com.netflix.mediaclient.a.JSONException.logDebug("nf_NetflixPlatformImpl", "No dependencies on service %s, check if we are done.", agent.getAgentName());
                    if(NetflixPlatformImpl.this.agentGraph.allAgentsReady())
                        NetflixPlatformImpl.this.reportError(com.netflix.mediaclient.android.app.StatusCodes.OK, "", null);
                } else {
                    com.netflix.mediaclient.a.JSONException.logDebug("nf_NetflixPlatformImpl", "Service %s has %d services that depended on it.", agent.getAgentName(), ags.length);
                    for(Agent a : ags) {
                        // Returns true only when the last missing dependency is marked; for
                        // example, an agent depending on A and B starts only after both A and B
                        // report success.
                        if(a.onDependencyReady(agent.getAgentName())) {
                            com.netflix.mediaclient.a.JSONException.logDebug("nf_NetflixPlatformImpl", "Service agent initialization started: %s", a.getAgentName());
                            ((ServiceAgent)a).init(NetflixPlatformImpl.this.agentStatusListener);
                        }
                    }
                }
            }
        }
    };
    private final PlatformClientContext clientContext;
    private final BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            com.netflix.mediaclient.a.JSONException.logDebug("nf_NetflixPlatformImpl", "mNetworkChangeReceiver onReceive");
            NetflixPlatformImpl.this.mainHandler.removeCallbacks(NetflixPlatformImpl.this.networkCheckRunnable);
            // Debounce: each broadcast cancels the pending check and reposts it 1000 ms out, so a
            // burst of broadcasts yields a single check one second after the last one.
            NetflixPlatformImpl.this.mainHandler.postDelayed(NetflixPlatformImpl.this.networkCheckRunnable, 1000L);
        }
    };
    private final Runnable networkCheckRunnable = () -> onNetworkChanged();

    NetflixPlatformImpl(PlatformClientContext clientContext, Agent[] commonAgents, Agent[] userAgents) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The service manager must exist before setServiceManager hands it to the agents.
        this.serviceManager = new ServiceManagerImpl(clientContext, commonAgents);
        setServiceManager(commonAgents);
        setServiceManager(userAgents);
        this.agentGraph = new AgentGraph(commonAgents, userAgents);
        InitState.onStart(clientContext);
        // Uses the service manager's own handler thread, so the hooks run off the main thread,
        // three seconds after construction.
        this.backgroundHandler = new Handler(serviceManager.getHandlerThread().getLooper());
        this.backgroundHandler.postDelayed(() -> startASAC(clientContext), 3000L);
        com.netflix.mediaclient.util.values.checkDevice(clientContext.getApplicationContext());
        this.clientContext = clientContext;
    }

    private void setServiceManager(Agent[] agents) {
        // A null agent array is skipped; every element must be a ServiceAgent or the cast throws
        // ClassCastException.
        if(agents == null)
            return;
        for(Agent agent : agents)
            ((ServiceAgent)agent).setServiceManager(serviceManager);
    }

    public final ServiceManager getServiceManager() {
        return serviceManager;
    }
    /**
     * Clearing initStarted lets init() start again after an outcome. A successful status
     * registers the connectivity receiver before the once-only guard below.
     */
    private synchronized void reportError(Status errorStatus, String errorDetails, Agent failedAgent) {
        initStarted.set(false);
        if(errorStatus.isSuccess()) {
            // requireNonNull throws NullPointerException if there is no current InitState to
            // register against.
            Objects.requireNonNull(InitState.getCurrent()).getContext()
                    .registerReceiver(networkChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
        if(errorReported.getAndSet(true))
            return;

        errorState = new InitState(errorStatus, failedAgent);
        // Cancels the pending timeout so it does not fire after the outcome is settled.
        mainHandler.removeCallbacks(timeoutRunnable);

        notifyPendingCallbacks(errorStatus);
        InitErrorHandler.INSTANCE.onInitCompleted(clientContext.getApplicationContext(), errorStatus);
    }
    private void notifyPendingCallbacks(Status status) {
        // On success each callback receives the UserAgent looked up from the service manager; on
        // failure it receives the status. The set is then cleared so no callback fires twice.
        for(Request$ResourceLocationType callback : pendingCallbacks) {
            if (status.isSuccess()) {
                UserAgent userAgent = serviceManager.getAgent(UserAgent.class);
                callback.valueOf(userAgent);
            } else {
                callback.values(status);
            }
        }
        pendingCallbacks.clear();
    }
    public final synchronized void addInitCallback(Request$ResourceLocationType callback) {
        Objects.requireNonNull(callback);
        if (errorReported.get()) {
            if (errorState.status.isSuccess()) {
                UserAgent userAgent = serviceManager.getAgent(UserAgent.class);
                callback.valueOf(userAgent);
            } else {
                callback.values(errorState.status);
            }

        } else {
            pendingCallbacks.add(callback);
        }
    }

    public final <T extends Agent> void addAgentListener(Class<T> clazz, AgentReadyListener<T> listener) {
        serviceManager.registerAgentReadyListener(clazz, listener);
    }

    /**
     * The timeout reports INIT_SERVICE_TIMEOUT with no failed agent; if an outcome already exists,
     * the once-only guard in reportError ignores it.
     */
    private void onTimeout() {
        reportError(com.netflix.mediaclient.android.app.StatusCodes.INIT_SERVICE_TIMEOUT, "timeout", null);
    }

    public final synchronized void init() {
        // initStarted blocks overlapping starts; errorReported means that, once an outcome exists,
        // init() never starts agents again even though reportError cleared initStarted.
        if(initStarted.getAndSet(true))
            return;
        if(errorReported.get())
            return;
        agentGraph.validateAgentsToInitOnError();
        agentGraph.validateDependencies();
        // start the main bootstrap counter
        long timeout = timeoutMs;
        // The timer is armed only after validation, and before any agent can report back.
        mainHandler.postDelayed(timeoutRunnable, timeout);
        // ok, we are ready to start init
        for(Agent a : agentGraph.getRootAgents())
            ((ServiceAgent)a).init(agentStatusListener);
    }

    /**
     * Stays false until success is reported, and remains false after a failure or a timeout.
     */
    public final synchronized boolean isReady() {
        return errorState.status.isSuccess();
    }
    private void onNetworkChanged() {
        NetworkInfo info = com.netflix.mediaclient.util.ConnectivityUtils.getActiveNetworkInfo(InitState.getCurrent().getContext());
        com.netflix.mediaclient.util.ConnectivityUtils.ConnectionType connectionType = null;
        // A null NetworkInfo, meaning no active network, leaves the type null; Wi-Fi maps to wifi,
        // Ethernet to wired, and every other type to mobile.
        if (info != null) {
            switch (info.getType()) {
                case android.net.ConnectivityManager.TYPE_WIFI:
                    connectionType = com.netflix.mediaclient.util.ConnectivityUtils.ConnectionType.wifi;
                    break;
                case android.net.ConnectivityManager.TYPE_ETHERNET:
                    connectionType = com.netflix.mediaclient.util.ConnectivityUtils.ConnectionType.wired;
                    break;
                default:
                    connectionType = com.netflix.mediaclient.util.ConnectivityUtils.ConnectionType.mobile;
            }
        }
        com.netflix.mediaclient.service.c.LoggingAgentHooks loggingAgent = serviceManager.getAgent(com.netflix.mediaclient.service.c.LoggingAgentHooks.class);
        // The logging agent is poked only when its isReady() returns true.
        if(loggingAgent.isReady())
            loggingAgent.onNetworkChanged();
    }
    // Calls two static hooks of a class resolved at runtime, passing the application context.
    private void startASAC(PlatformClientContext clientContext) {
        try {
            Context firstContext = clientContext.getApplicationContext();
            // Method.invoke wraps any exception thrown by the invoked method in
            // InvocationTargetException, so the catch rethrows the cause when there is one,
            // surfacing the hook's own exception.
            try {
                Object[] args = {firstContext};
                ((Class) com.netflix.mediaclient.b.Request$ResourceLocationType.values(32
                        - TextUtils.indexOf("", '0'), (ViewConfiguration.getTapTimeout() >> 16) + 44,
                        (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 38838)))
                        .getMethod("values", Context.class).invoke(null, args);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            // The second hook runs only if the first one returned normally.
            Context secondContext = clientContext.getApplicationContext();
            try {
                Object[] args = {secondContext};
                ((Class) com.netflix.mediaclient.b.Request$ResourceLocationType.values(KeyEvent.keyCodeFromString("")
                        + 33, 44 - Color.alpha(0), (char) (38838 - (ViewConfiguration.getWindowTouchSlop() >> 8))))
                        .getMethod("AuthFailureError", Context.class).invoke(null, args);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
        } catch (Throwable t) {
            // Rethrows the throwable unchanged, checked or not, without declaring it.
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked exception passes through undeclared;
        // the RuntimeException return type lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
