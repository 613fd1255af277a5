/*
 * Holds one code and an optional player message, both fixed at construction. Success and failure
 * are both read from the code's sign, so isSuccess() and isError() are always opposites.
 */
package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

/**
 * A Status for one StatusCode, optionally carrying a message for the player. A null code counts as
 * an unknown error.
 */
public class NetflixStatus implements Status {
    private final StatusCode statusCode;
    private final String displayMessage;

    public NetflixStatus(StatusCode statusCode) {
        this(statusCode, null);
    }

    public NetflixStatus(StatusCode statusCode, String displayMessage) {
        // Substituting UNKNOWN_ERROR keeps statusCode non-null, so the methods below never
        // dereference null.
        this.statusCode = statusCode != null ? statusCode : StatusCode.UNKNOWN_ERROR;
        this.displayMessage = displayMessage;
    }

    @Override
    public StatusCode getStatusCode() {
        return statusCode;
    }

    @Override
    public boolean isSuccess() {
        return statusCode.isSuccess();
    }

    @Override
    public boolean isError() {
        return !statusCode.isSuccess();
    }

    @Override
    public boolean hasDisplayMessage() {
        return displayMessage != null;
    }

    @Override
    public String getDisplayMessage() {
        return displayMessage;
    }

    @Override
    public String toString() {
        // For example, NETWORK_ERROR with message "x" gives Status{NETWORK_ERROR(-10), message=x};
        // without a message that part is left out.
        return "Status{" + statusCode + "(" + statusCode.getValue() + ")"
                + (displayMessage != null ? ", message=" + displayMessage : "") + "}";
    }
}
