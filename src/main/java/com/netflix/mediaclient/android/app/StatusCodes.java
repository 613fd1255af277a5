/*
 * Shared, ready-made Status instances, each a NetflixStatus without a display message.
 * NetflixStatus does not override equals, so equals here is identity. A newly built NetflixStatus
 * with the same code is therefore not equal to these constants; compare getStatusCode() to match
 * across instances.
 */
package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

/**
 * The fixed statuses the agents, the login and the profile switch report. Callers compare them by
 * identity or equals.
 */
public final class StatusCodes {
    /**
     * The only success constant; every other one has a negative code and reports isError() true.
     */
    public static final Status OK = new NetflixStatus(StatusCode.OK);
    public static final Status NOT_INITIALIZED = new NetflixStatus(StatusCode.NOT_INITIALIZED);
    public static final Status INIT_SERVICE_TIMEOUT = new NetflixStatus(StatusCode.INIT_SERVICE_TIMEOUT);
    public static final Status INTERNAL_ERROR = new NetflixStatus(StatusCode.INTERNAL_ERROR);
    /**
     * Same code that NetflixStatus substitutes for a null code, but a different object, so the two
     * are not equal.
     */
    public static final Status UNKNOWN_ERROR = new NetflixStatus(StatusCode.UNKNOWN_ERROR);
    /**
     * The four profile-switch failures, codes -50 to -53.
     */
    public static final Status NGP_PROFILE_SWITCH_INVALID_PROFILE = new NetflixStatus(StatusCode.NGP_PROFILE_SWITCH_INVALID_PROFILE);
    public static final Status NGP_PROFILE_SWITCH_MISSING_IDS = new NetflixStatus(StatusCode.NGP_PROFILE_SWITCH_MISSING_IDS);
    public static final Status NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR = new NetflixStatus(StatusCode.NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR);
    public static final Status NGP_PROFILE_SWITCH_INCORRECT_PIN = new NetflixStatus(StatusCode.NGP_PROFILE_SWITCH_INCORRECT_PIN);
    /**
     * Sign-in failures. Not every StatusCode has a constant here: the network, server and some
     * sign-in codes such as ERROR_UNRECOGNIZED_PHONE need a new NetflixStatus.
     */
    public static final Status ERROR_UNRECOGNIZED_EMAIL = new NetflixStatus(StatusCode.ERROR_UNRECOGNIZED_EMAIL);
    public static final Status NGP_LOGIN_INACTIVE_SUBSCRIPTION = new NetflixStatus(StatusCode.NGP_LOGIN_INACTIVE_SUBSCRIPTION);
    public static final Status ERROR_INCORRECT_PASSWORD = new NetflixStatus(StatusCode.ERROR_INCORRECT_PASSWORD);
    public static final Status NGP_LOGIN_THROTTLED = new NetflixStatus(StatusCode.NGP_LOGIN_THROTTLED);
    public static final Status NGP_LOGIN_INCORRECT_PHONE_NUMBER = new NetflixStatus(StatusCode.NGP_LOGIN_INCORRECT_PHONE_NUMBER);
    public static final Status NGP_LOGIN_INELIGIBLE = new NetflixStatus(StatusCode.NGP_LOGIN_INELIGIBLE);
    public static final Status NGP_APP_UPDATE_REQUIRED = new NetflixStatus(StatusCode.NGP_APP_UPDATE_REQUIRED);
    public static final Status NGP_LOGIN_UNKNOWN_ERROR = new NetflixStatus(StatusCode.NGP_LOGIN_UNKNOWN_ERROR);
    public static final Status NGP_LOGIN_FAILED = new NetflixStatus(StatusCode.NGP_LOGIN_FAILED);
    public static final Status NGP_SSO_TOKEN_ERROR = new NetflixStatus(StatusCode.NGP_SSO_TOKEN_ERROR);
    public static final Status NGP_NOT_SIGNED_IN = new NetflixStatus(StatusCode.NGP_NOT_SIGNED_IN);

    private StatusCodes() {}
}
