/*
 * Service that runs log uploading on a dedicated single-thread scheduler. start builds the
 * LogAgentImpl, schedules a repeating send every 60 seconds and a one-time start of the log agent
 * after 30 seconds, then initialises configuration and marks the service ACTIVE. Other calls
 * delegate to the log agent: stop, flush, and a user change, which also clears the user session.
 * resetBackoff and nextDelay keep a linear retry delay that is shared through an atomic counter.
 */
package com.netflix.mediaclient.service.c;

import com.netflix.mediaclient.a.DebugLog;
import com.netflix.mediaclient.android.app.AppValues;
import com.netflix.mediaclient.service.ServiceBase;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class LoggingAgent extends ServiceBase implements LoggingAgentListener {
    private final LogConfig logConfig;
    private final AtomicInteger retryCount = new AtomicInteger();
    private LogAgent logAgent;
    private ScheduledExecutorService executor;
    private final AtomicBoolean stateChecking = new AtomicBoolean(false);
    /**
     * Each run asks the log agent to send its pending logs; with fixed delay, the next run is
     * timed from the end of the previous one.
     */
    private Runnable stateCheckTask = new Runnable() {
        @Override public void run() {
            DebugLog.log("nf_log", "Running state check...");
            logAgent.sendLogs();
            DebugLog.log("nf_log", "Running state check done.");
        }
    };

    public LoggingAgent(PlatformClientContext platformContext, LogConfig logConfig, String[] controlSettings) {
        super(platformContext, controlSettings);
        this.logConfig = logConfig;
    }

    @Override public final void start() {
        logAgent = new LogAgentImpl(platformContext, configAgent);

        executor = Executors.newSingleThreadScheduledExecutor(THREAD_FACTORY);
        executor.scheduleWithFixedDelay(stateCheckTask, 60000, 60000, TimeUnit.MILLISECONDS);
        executor.schedule(this::checkRunningState, 30, TimeUnit.SECONDS);
        // The log agent is given this same executor, so work it schedules runs on the one logging
        // thread.
        logAgent.setExecutor(executor);

        if (logConfig == null) {
            throw new IllegalStateException("SDK logger platform is not initialized!");
        }

        configAgent.init();

        setState(AppValues.ACTIVE);
    }

    @Override
    public final void onUserChanged() {
        UserAgent.clearSession();
        logAgent.resetUploadState();
    }

    @Override public final void stop() {
        logAgent.stop();
    }

    @Override public final void resetBackoff() {
        retryCount.set(0);
    }

    @Override public final long nextDelay() {
        // Grows linearly: 60000, 120000, 180000 ms on the first three calls after a reset.
        return retryCount.incrementAndGet() * 60000;
    }

    @Override public final void flush() {
        if(logAgent != null) {
            logAgent.flush();
        }
    }

    private void checkRunningState() {
        // The flag is checked and set under its own lock, so logAgent.start runs at most once for
        // each instance; nothing shown clears it.
        synchronized(stateChecking) {
            if (stateChecking.get()) {
                return;
            }

            stateChecking.set(true);
        }
        logAgent.start();
    }

    @Override public final String getName() {
        return "log";
    }

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        // Static, so thread numbers keep counting across instances: "LoggingAgent #1", "#2", and
        // so on.
        private final AtomicInteger threadCount = new AtomicInteger(1);
        @Override public Thread newThread(Runnable r) {
            return new Thread(r, "LoggingAgent #" + threadCount.getAndIncrement());
        }
    };
}
