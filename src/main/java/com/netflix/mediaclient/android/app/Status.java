package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

/**
 * The outcome of an operation, with the code the player sees and an optional message to show.
 */
public interface Status {
    StatusCode AuthFailureError();

    /** True on success. */
    boolean NetworkError();

    /** True on failure. */
    boolean values();

    /** True when JSONException() holds a message meant for the player. */
    boolean ParseError();

    String JSONException();
}
