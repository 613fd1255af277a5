/*
 * Outcome codes, each bound to a fixed integer in bands by tens. 0 is OK, -1 to -4 are general,
 * -10 to -18 are network, -20 to -22 are server and response, -30 to -44 are sign-in, -50 to -53
 * are profile switch, and -60 and -62 cover game access. The value is set once in the constructor
 * and read through two accessors that return the same number.
 */
package com.netflix.mediaclient;

/**
 * Outcome codes. The numeric value is what the player sees as the error code: zero is success,
 * every failure is negative.
 */
public enum StatusCode {
    /**
     * OK is the only constant with a value of zero or more, so it is the only one for which
     * isSuccess() is true.
     */
    OK(0),
    NOT_INITIALIZED(-1),
    INTERNAL_ERROR(-2),
    INIT_SERVICE_TIMEOUT(-3),
    UNKNOWN_ERROR(-4),
    NETWORK_ERROR(-10),
    NET_GENERAL_NETWORK_ERROR(-11),
    NO_CONNECTIVITY(-12),
    NET_UNKNOWN_HOST_EXCEPTION(-13),
    NET_CONNECTION_EXCEPTION(-14),
    NET_SOCKET_TIMEOUT_EXCEPTION(-15),
    NET_CRONET_HOSTNAME_NOT_RESOLVED(-16),
    NET_CRONET_INTERNET_DISCONNECTED(-17),
    MSL_GENERIC_NETWORK_ERROR(-18),
    SERVER_ERROR(-20),
    RESPONSE_PARSE_ERROR(-21),
    USER_SIGNIN_AUI_DGS_BAD_RESPONSE(-22),
    ERROR_UNRECOGNIZED_EMAIL(-30),
    ERROR_UNRECOGNIZED_PHONE(-31),
    ERROR_UNRECOGNIZED_CONSUMPTION(-32),
    ERROR_UNRECOGNIZED_REDIRECT(-33),
    ERROR_INCORRECT_PASSWORD(-34),
    ERROR_ACCOUNT_PASSWORD_NOT_SET(-35),
    NGP_LOGIN_INCORRECT_PHONE_NUMBER(-36),
    NGP_LOGIN_INACTIVE_SUBSCRIPTION(-37),
    NGP_LOGIN_THROTTLED(-38),
    NGP_LOGIN_INELIGIBLE(-39),
    NGP_APP_UPDATE_REQUIRED(-40),
    NGP_LOGIN_UNKNOWN_ERROR(-41),
    NGP_LOGIN_FAILED(-42),
    NGP_SSO_TOKEN_ERROR(-43),
    NGP_NOT_SIGNED_IN(-44),
    NGP_PROFILE_SWITCH_INVALID_PROFILE(-50),
    NGP_PROFILE_SWITCH_MISSING_IDS(-51),
    NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR(-52),
    NGP_PROFILE_SWITCH_INCORRECT_PIN(-53),
    NGP_GAME_LIMIT_EXCEEDED(-60),
    NGP_CHECK_ACCESS_UNKNOWN_ACTION(-62);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns exactly what getValue() returns.
     */
    public int AuthFailureError() {
        return value;
    }

    /**
     * Treats any nonnegative value as success; for example, NETWORK_ERROR (-10) gives false.
     */
    public boolean isSuccess() {
        return value >= 0;
    }
}
