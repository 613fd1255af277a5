package com.netflix.mediaclient.a;

import java.util.UUID;

/**
 * The DRM scheme for API level 28 and later.
 */
public class valueOf extends values {
    public valueOf(UUID uuid) {
        super(uuid);
    }
}
