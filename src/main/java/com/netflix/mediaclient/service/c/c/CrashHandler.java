package com.netflix.mediaclient.service.c.c;

/**
 * Handles an uncaught exception; the handler that was the default before is handed on.
 */
public interface CrashHandler {
    void handleException(Thread thread, Throwable throwable, Thread.UncaughtExceptionHandler defaultHandler);
}
