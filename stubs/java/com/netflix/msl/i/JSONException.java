// Stand-in for the maker's message security library (com.netflix.msl.i): a key scheme of two parts.
package com.netflix.msl.i;

public class JSONException {
    public final Object first;
    public final Object second;

    public JSONException(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
