package com.netflix.mediaclient.a;

import java.util.UUID;

/**
 * The DRM scheme for API levels 23 to 27.
 */
public class DrmSchemeApi23 extends LegacyDrmScheme {
    public DrmSchemeApi23(UUID uuid) {
        super(uuid);
    }
}
