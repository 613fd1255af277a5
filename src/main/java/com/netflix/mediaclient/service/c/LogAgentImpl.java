/*
 * Buffers logger events and posts them as one JSON array. Each send takes every event from the
 * logger, keeps those the sampler accepts, and posts unless a backoff wait is running. On success
 * it clears the buffer and resets the backoff; on failure it keeps the events and sets the next
 * try time from the listener's delay. Nothing is sent until start() has run.
 */
package com.netflix.mediaclient.service.c;

import android.content.Context;

import com.netflix.cl.Logger;
import com.netflix.mediaclient.service.NetflixPlatform;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Takes the events from the logger, keeps those that the logging specification samples in, and
 * posts them as one JSON array. After a failed post the events are kept and the next try waits
 * for the log agent's backoff delay.
 */
final class LogAgentImpl implements LogAgent {
    private final Context context;
    private final String url;
    private final CrashReporter sampler;
    private final List<JSONObject> pending = new ArrayList<>();
    private ScheduledExecutorService executor;
    /**
     * Until start() sets this, send returns before taking any events from the logger.
     */
    private volatile boolean started;
    /**
     * Wall-clock time in ms before which a non-forced send only buffers; 0 means no wait. For
     * example, a failure at 10000 with nextDelay 5000 gives 15000, so a sendLogs at 12000 just
     * adds events to pending.
     */
    private long retryAt;

    LogAgentImpl(PlatformClientContext platformContext, ConfigurationAgent configAgent) {
        this.context = platformContext.getApplicationContext();
        this.url = LogConfigFactory.create(context).url;
        this.sampler = new CrashReporter(configAgent);
    }

    @Override public void start() {
        new NetworkContextUpdater().update(context);
        started = true;
    }

    @Override public void setExecutor(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    @Override public void sendLogs() {
        send(false);
    }

    /**
     * Clears both the local wait and the listener's backoff, so the next sendLogs posts at once.
     */
    @Override public synchronized void resetUploadState() {
        retryAt = 0;
        LoggingAgentListener listener = listener();
        if (listener != null) {
            listener.resetBackoff();
        }
    }

    /**
     * Sends on the executor's thread at once, whatever the backoff.
     */
    @Override public void flush() {
        if (executor != null && !executor.isShutdown()) {
            // Does nothing if setExecutor was never called or the executor is shut down.
            executor.execute(() -> send(true));
        }
    }

    /**
     * What is kept is sent first; the repeating sends end with the executor.
     */
    @Override public void stop() {
        // Flushing before shutdown matters, because shutdown still runs tasks already submitted,
        // so the queued send(true) runs.
        flush();
        if (executor != null) {
            executor.shutdown();
        }
    }

    private synchronized void send(boolean now) {
        if (!started) {
            return;
        }
        // Events are taken even while the backoff wait runs, so they pile up in pending rather
        // than in the logger.
        for (JSONObject event : Logger.INSTANCE.takeEvents()) {
            if (sampler.shouldLog(event.optString("name"))) {
                pending.add(event);
            }
        }
        // A forced send (now) ignores retryAt.
        if (pending.isEmpty() || (!now && System.currentTimeMillis() < retryAt)) {
            return;
        }
        LoggingAgentListener listener = listener();
        if (post(new JSONArray(pending).toString())) {
            pending.clear();
            retryAt = 0;
            if (listener != null) {
                listener.resetBackoff();
            }
        } else if (listener != null) {
            // Without a listener, retryAt stays as it was, so the next sendLogs tries again
            // straight away.
            retryAt = System.currentTimeMillis() + listener.nextDelay();
        }
    }

    private boolean post(String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Only 2xx counts as delivered; other codes keep the events for the next try.
            return code >= 200 && code < 300;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static LoggingAgentListener listener() {
        // Looked up on each call; null before the platform is built, or when no agent of that type
        // is registered.
        NetflixPlatform platform = NetflixPlatformProvider.INSTANCE.getNetflixPlatform();
        return platform == null ? null : platform.getServiceManager().getAgent(LoggingAgentListener.class);
    }
}
