package com.netflix.mediaclient.service.user;

/**
 * Why a profile is selected.
 */
public enum TimeoutError {
    restoreProfile,
    login,
    currentProfileDeleted,
    switchProfile
}
