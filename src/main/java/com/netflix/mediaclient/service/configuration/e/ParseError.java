/*
 * A logVx variant that sends the signed request as a JSON body. values() passes through the
 * value's own values() result. values(HttpPost) sets a JSON content type and an entity
 * {"signedRequest": ...} built from the AuthFailureError() bytes.
 */
package com.netflix.mediaclient.service.configuration.e;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

final class ParseError extends logVx {
    ParseError(com.netflix.mediaclient.a.e.AuthFailureError.valueOf value,
            logIx callback) {
        super(value, callback);
    }

    @Override
    protected final String values() {
        return valueOf.values();
    }

    @Override
    protected final void values(HttpPost request) {
        request.setHeader("Content-Type", "application/json");
        JSONObject jsonObject = new JSONObject();
        try {
            // The bytes are decoded with the platform default charset. If a JSON or encoding error
            // occurs, no entity is set and the request keeps only its header.
            jsonObject.put("signedRequest", new String(valueOf.AuthFailureError()));
            request.setEntity(new StringEntity(jsonObject.toString()));
        } catch (org.json.JSONException | UnsupportedEncodingException e) {}
    }
}
