package com.netflix.mediaclient.net;

import com.netflix.android.volley.VolleyError;

import java.io.IOException;

/**
 * Carries a VolleyError (such as the ServerError of an error status) through a stream read.
 */
public final class WrappedVolleyIOException extends IOException {
    private final VolleyError volleyError;

    public WrappedVolleyIOException(VolleyError volleyError) {
        super(volleyError);
        this.volleyError = volleyError;
    }

    public VolleyError getVolleyError() {
        return volleyError;
    }
}
