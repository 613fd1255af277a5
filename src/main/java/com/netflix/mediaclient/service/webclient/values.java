package com.netflix.mediaclient.service.webclient;

/**
 * The web client settings the configuration agent hands out.
 */
public class values {
}
