/*
 * A logVx variant that carries the signed request in the values() string rather than in a body. It
 * appends "&signedRequest=" and the AuthFailureError() bytes to the value's values() text, and it
 * sets Accept, User-Agent and JSON Content-Type headers on the post.
 */
package com.netflix.mediaclient.service.configuration.e;

import org.apache.http.client.methods.HttpPost;

public final class ServerError extends logVx {
    ServerError(com.netflix.mediaclient.a.e.AuthFailureError.valueOf value,
            logIx callback) {
        super(value, callback);
    }

    @Override
    protected final String values() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(valueOf.values());
        stringBuilder.append("&signedRequest=");
        // The bytes are decoded with the platform default charset.
        stringBuilder.append(new String(valueOf.AuthFailureError()));
        return stringBuilder.toString();
    }

    @Override
    protected final void values(HttpPost request) {
        request.setHeader("Accept", "*/*");
        request.setHeader("User-Agent", "Widevine CDM v1.0");
        request.setHeader("Content-Type", "application/json");
    }
}
