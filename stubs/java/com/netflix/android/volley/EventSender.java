// Stand-in for the maker's HTTP library (com.netflix.android.volley): one HTTP answer (status, body, headers).
package com.netflix.android.volley;

import java.util.Map;

public class EventSender {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    public final boolean notModified;

    public EventSender(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
    }
}
