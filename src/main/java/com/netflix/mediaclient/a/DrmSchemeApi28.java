package com.netflix.mediaclient.a;

import java.util.UUID;

/**
 * The DRM scheme for API level 28 and later.
 */
public class DrmSchemeApi28 extends LegacyDrmScheme {
    public DrmSchemeApi28(UUID uuid) {
        super(uuid);
    }
}
