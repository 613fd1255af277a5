package com.netflix.mediaclient.ui.api;

/**
 * Why the profile gate is shown; passed to its activity by name.
 */
public enum ProfileGateReason {
    currentProfileDeletedElsewhere,
    currentProfilePinLocked,
    unknown
}
