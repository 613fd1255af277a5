package com.netflix.mediaclient.servicemgr.interface_.user;

/**
 * The signed-in user; its toString() is the JSON form that is stored.
 */
public interface User {
    String getUserGuid();
}
