/*
 * Holds a crash either as a throwable with optional details or as JSON parsed from storage.
 * toJson() builds the JSON once from the throwable and stamps it with the current time in
 * milliseconds. It caches the result, so later calls return the same object and time.
 */
package com.netflix.mediaclient.e;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A crash report: made from the throwable when the app crashes, or read back from its stored JSON.
 */
public final class CrashReport {
    private final Throwable throwable;
    private final String details;
    private JSONObject data;

    public CrashReport(Throwable throwable, String details) {
        this.throwable = throwable;
        this.details = details;
    }

    public CrashReport(String json) throws JSONException {
        this(null, null);
        // Text that does not parse throws here; throwable and details stay null for a report read
        // back this way.
        this.data = new JSONObject(json);
    }

    public JSONObject toJson() throws JSONException {
        // Runs only on the first call for a throwable-based report, so the first timestamp is
        // kept; a report read from JSON never enters this branch.
        if (data == null) {
            JSONObject json = ExtCLUtils.toError("crash", throwable).toJSONObject();
            json.put("time", System.currentTimeMillis());
            if (details != null) {
                json.put("details", details);
            }
            data = json;
        }
        return data;
    }
}
