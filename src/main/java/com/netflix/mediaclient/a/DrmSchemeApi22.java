package com.netflix.mediaclient.a;

import java.util.UUID;

/**
 * The DRM scheme for API level 22.
 */
public class DrmSchemeApi22 extends LegacyDrmScheme {
    public DrmSchemeApi22(UUID uuid) {
        super(uuid);
    }
}
