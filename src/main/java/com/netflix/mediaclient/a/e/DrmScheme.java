package com.netflix.mediaclient.a.e;

import java.util.UUID;

/**
 * The DRM scheme a device uses, by its scheme UUID.
 */
public abstract class DrmScheme {
    protected final UUID uuid;

    protected DrmScheme(UUID uuid) {
        this.uuid = uuid;
    }
}
