package com.netflix.mediaclient.service.c;

/**
 * The logger platform's setting: the URL the log agent posts its events to.
 */
public final class LogConfig {
    final String url;

    LogConfig(String url) {
        this.url = url;
    }
}
