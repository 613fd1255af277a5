package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

/**
 * The outcome of an operation, with the code the player sees and an optional message to show.
 */
public interface Status {
    StatusCode getStatusCode();

    /** True on success. */
    boolean isSuccess();

    /** True on failure. */
    boolean isError();

    /** True when getDisplayMessage() holds a message meant for the player. */
    boolean hasDisplayMessage();

    String getDisplayMessage();
}
