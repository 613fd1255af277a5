// Stand-in for the maker's message security library (com.netflix.msl.a): the token of a device identity with its
// environment, key scheme, encoding and CDM data.
package com.netflix.msl.a;

public class getLogTag extends values {
    public final Object environmentData;
    public final com.netflix.msl.i.JSONException scheme;
    public final com.netflix.msl.client.a.JSONException encoding;
    public final byte[] cdmData;

    public getLogTag(String identity, Object environmentData, com.netflix.msl.i.JSONException scheme,
            com.netflix.msl.client.a.JSONException encoding, byte[] cdmData) {
        super(identity);
        this.environmentData = environmentData;
        this.scheme = scheme;
        this.encoding = encoding;
        this.cdmData = cdmData;
    }
}
