package com.netflix.mediaclient.a;

import java.util.UUID;

/**
 * The DRM scheme for API level 22.
 */
public class NetworkError extends values {
    public NetworkError(UUID uuid) {
        super(uuid);
    }
}
