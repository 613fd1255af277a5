package com.netflix.mediaclient.service.msl.b;

import com.google.gson.JsonObject;

/**
 * The JSON body of a GraphQL request.
 */
public final class ParseError {
    private ParseError() {
    }

    public static String JSONException(String graphQlQuery) {
        JsonObject body = new JsonObject();
        body.addProperty("query", graphQlQuery);
        return body.toString();
    }
}
