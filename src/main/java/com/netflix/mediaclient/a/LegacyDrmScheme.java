package com.netflix.mediaclient.a;

import java.util.UUID;

/**
 * The DRM scheme for API levels below 22.
 */
public class LegacyDrmScheme extends com.netflix.mediaclient.a.e.DrmScheme {
    public LegacyDrmScheme(UUID uuid) {
        super(uuid);
    }
}
