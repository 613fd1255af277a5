/*
 * Holds one shared Gson instance and two helpers: one reads a typed value out of a JsonObject, the
 * other tests a JsonObject for emptiness.
 */
package com.netflix.mediaclient.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.annotation.IncompleteAnnotationException;

public final class JsonUtils {
    /**
     * Built once with default settings and reused by every call.
     */
    private static final Gson GSON = new GsonBuilder().create();

    public static Gson getGson() {
        return GSON;
    }

    /**
     * Null when the key is missing or conversion fails with those two errors.
     */
    public static <T> T getAsObject(JsonObject object, String key, Class<T> type) {
        if (object.has(key)) {
            JsonElement jsonElement = object.get(key);
            try {
                // Other Gson exceptions, such as JsonSyntaxException for a value of the wrong
                // shape, are not caught and reach the caller.
                return GSON.fromJson(jsonElement, type);
            }
            catch (IncompatibleClassChangeError | IncompleteAnnotationException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Empty means JSON null or serialized as exactly {}.
     */
    public static boolean isEmpty(JsonObject jsonObject) {
        if (!jsonObject.isJsonNull()) {
            String string = jsonObject.toString();
            // Compares the serialized text, so an object with any member is not empty.
            return string.equals("{}");
        }
        return true;
    }
}
