// Stand-in for the maker's HTTP library (com.netflix.android.volley.d): a tagged helper base that companions extend.
package com.netflix.android.volley.d;

public class JSONException {
    protected final String tag;

    public JSONException(String tag) {
        this.tag = tag;
    }
}
