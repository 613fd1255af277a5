package com.netflix.mediaclient.a;

import java.util.UUID;

/**
 * The DRM scheme for API levels 23 to 27.
 */
public class AuthFailureError extends values {
    public AuthFailureError(UUID uuid) {
        super(uuid);
    }
}
