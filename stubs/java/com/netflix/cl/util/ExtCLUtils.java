// Stand-in for the maker's client logging library (com.netflix.cl): turns a throwable into the
// error data of an event.
package com.netflix.cl.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExtCLUtils {
    private ExtCLUtils() {
    }

    public static ErrorData toError(String name, Throwable throwable) {
        return new ErrorData(name, throwable);
    }

    public static final class ErrorData {
        private final String name;
        private final Throwable throwable;

        ErrorData(String name, Throwable throwable) {
            this.name = name;
            this.throwable = throwable;
        }

        public JSONObject toJSONObject() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("name", name);
            json.put("type", throwable.getClass().getName());
            json.put("message", throwable.getMessage());
            JSONArray stack = new JSONArray();
            for (StackTraceElement element : throwable.getStackTrace()) {
                stack.put(element.toString());
            }
            json.put("stack", stack);
            return json;
        }
    }
}
