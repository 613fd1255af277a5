package com.netflix.mediaclient.a.e;

import java.util.UUID;

/**
 * The DRM scheme a device uses, by its scheme UUID.
 */
public abstract class AuthFailureError {
    protected final UUID uuid;

    protected AuthFailureError(UUID uuid) {
        this.uuid = uuid;
    }
}
