package com.netflix.mediaclient.e;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A crash report: made from the throwable when the app crashes, or read back from its stored JSON.
 */
public final class values {
    private final Throwable throwable;
    private final String details;
    private JSONObject data;

    public values(Throwable throwable, String details) {
        this.throwable = throwable;
        this.details = details;
    }

    public values(String json) throws JSONException {
        this(null, null);
        this.data = new JSONObject(json);
    }

    public JSONObject valueOf() throws JSONException {
        if (data == null) {
            JSONObject json = new JSONObject();
            json.put("time", System.currentTimeMillis());
            json.put("type", throwable.getClass().getName());
            json.put("message", throwable.getMessage());
            JSONArray stack = new JSONArray();
            for (StackTraceElement element : throwable.getStackTrace()) {
                stack.put(element.toString());
            }
            json.put("stack", stack);
            if (details != null) {
                json.put("details", details);
            }
            data = json;
        }
        return data;
    }
}
