/*
 * A logVx variant that gets its payload from a logI delegate instead of building a request, so
 * both values methods are no-ops. AuthFailureError, which doInBackground also calls, asks the
 * delegate for bytes, reports the outcome through the values field and returns the bytes.
 */
package com.netflix.mediaclient.service.configuration.e;

import org.apache.http.client.methods.HttpPost;

public final class getLogTag extends logVx {
    private logI delegate;

    getLogTag(logI delegate, com.netflix.mediaclient.a.e.AuthFailureError.valueOf value,
            logIx callback) {
        super(value, callback);
        this.delegate = delegate;
    }

    @Override
    protected final String values() {
        return null;
    }

    @Override
    protected final void values(HttpPost request) {
    }

    @Override
    protected final byte[] AuthFailureError() {
        byte[] payload = null;
        try {
            // Any Throwable from the delegate is swallowed, which leaves payload null so the
            // NetworkError branch is taken.
            payload = delegate.JSONException(valueOf);
            if (payload != null) {
                Integer.valueOf(payload.length);
            }
        } catch (Throwable th) {
        }
        // When values is null, the result is only returned. Otherwise a payload goes to
        // JSONException and a null one triggers NetworkError.
        if (values != null) {
            if (payload != null) {
                values.JSONException(payload);
            } else {
                values.NetworkError();
            }
        }
        return payload;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return AuthFailureError();
    }
}
