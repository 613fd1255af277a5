package com.netflix.mediaclient.net;

/**
 * The kind of an MSL request, as a request reports it.
 */
public enum MslRequestType {
    LOGIN
}
