package com.netflix.mediaclient.service;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.user.UserAgent;

/**
 * Waits for the start's outcome: the user agent on success, the failing status otherwise.
 */
public interface Request$ResourceLocationType {
    void valueOf(UserAgent userAgent);

    void values(Status status);
}
