// Stand-in for the maker's message security library (com.netflix.msl.client.a): a message encoding.
package com.netflix.msl.client.a;

public class JSONException {
    public final Object format;

    public JSONException(Object format) {
        this.format = format;
    }
}
