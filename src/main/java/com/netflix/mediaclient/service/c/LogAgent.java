package com.netflix.mediaclient.service.c;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Sends the logged events to the log endpoint.
 */
interface LogAgent {
    void start();

    void sendLogs();

    void setExecutor(ScheduledExecutorService executor);

    void resetUploadState();

    void flush();

    void stop();
}
