/*
 * Wraps a GraphQL query as a JSON object with a single "query" field; for example, query text q
 * gives {"query":"q"}, with Gson escaping quotes and newlines.
 */
package com.netflix.mediaclient.service.msl.b;

import com.google.gson.JsonObject;

/**
 * The JSON body of a GraphQL request.
 */
public final class GraphQLBody {
    private GraphQLBody() {
    }

    public static String fromQuery(String graphQlQuery) {
        JsonObject body = new JsonObject();
        body.addProperty("query", graphQlQuery);
        return body.toString();
    }
}
