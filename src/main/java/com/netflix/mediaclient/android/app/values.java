package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

/**
 * The fixed statuses the agents, the login and the profile switch report. Callers compare them by
 * identity or equals.
 */
public final class values {
    public static final Status valueOf = new ParseError(StatusCode.OK);
    public static final Status NetworkError = new ParseError(StatusCode.NOT_INITIALIZED);
    public static final Status JSONException = new ParseError(StatusCode.INIT_SERVICE_TIMEOUT);
    public static final Status logW = new ParseError(StatusCode.INTERNAL_ERROR);
    public static final Status reinitForVppa = new ParseError(StatusCode.UNKNOWN_ERROR);
    public static final Status init = new ParseError(StatusCode.NGP_PROFILE_SWITCH_INVALID_PROFILE);
    public static final Status start = new ParseError(StatusCode.NGP_PROFILE_SWITCH_MISSING_IDS);
    public static final Status removeIfExclusiveContext = new ParseError(StatusCode.NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR);
    public static final Status eventAdded = new ParseError(StatusCode.NGP_PROFILE_SWITCH_INCORRECT_PIN);
    public static final Status startSession = new ParseError(StatusCode.ERROR_UNRECOGNIZED_EMAIL);
    public static final Status getSession = new ParseError(StatusCode.NGP_LOGIN_INACTIVE_SUBSCRIPTION);
    public static final Status reportOnDiscreteEvent = new ParseError(StatusCode.ERROR_INCORRECT_PASSWORD);
    public static final Status shouldSample = new ParseError(StatusCode.NGP_LOGIN_THROTTLED);
    public static final Status handleExclusiveSession = new ParseError(StatusCode.NGP_LOGIN_INCORRECT_PHONE_NUMBER);
    public static final Status dumpExlusiveSessions = new ParseError(StatusCode.NGP_LOGIN_INELIGIBLE);
    public static final Status cancelSession = new ParseError(StatusCode.NGP_APP_UPDATE_REQUIRED);
    public static final Status dumpEvent = new ParseError(StatusCode.NGP_LOGIN_UNKNOWN_ERROR);
    public static final Status logEvent = new ParseError(StatusCode.NGP_LOGIN_FAILED);
    public static final Status endSession = new ParseError(StatusCode.NGP_SSO_TOKEN_ERROR);
    public static final Status removeContext = new ParseError(StatusCode.NGP_NOT_SIGNED_IN);

    private values() {}
}
