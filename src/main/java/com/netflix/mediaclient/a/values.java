package com.netflix.mediaclient.a;

import java.util.UUID;

/**
 * The DRM scheme for API levels below 22.
 */
public class values extends com.netflix.mediaclient.a.e.AuthFailureError {
    public values(UUID uuid) {
        super(uuid);
    }
}
