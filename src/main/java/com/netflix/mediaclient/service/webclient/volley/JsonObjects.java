package com.netflix.mediaclient.service.webclient.volley;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class JsonObjects {
    private JsonObjects() {
    }

    /**
     * An answer that is no JSON object (empty, null, an array) gives an empty object; malformed
     * JSON throws com.google.gson.JsonSyntaxException.
     */
    public static JsonObject parse(String json) {
        JsonElement element = JsonParser.parseString(json == null ? "" : json);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }
}
