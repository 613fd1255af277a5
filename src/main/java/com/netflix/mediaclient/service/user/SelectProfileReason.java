package com.netflix.mediaclient.service.user;

/**
 * Why a profile is selected.
 */
public enum SelectProfileReason {
    restoreProfile,
    login,
    currentProfileDeleted,
    switchProfile
}
