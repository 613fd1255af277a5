// Stand-in for the maker's message security library (com.netflix.msl.client.e): a device's MSL data (identity, key
// material, environment, CDM data).
package com.netflix.msl.client.e;

public class JSONException {
    private final String identity;
    private final MslData mslData;
    private final Object environment;
    private final byte[] cdmData;

    public JSONException(String identity, MslData mslData, Object environment, byte[] cdmData) {
        this.identity = identity;
        this.mslData = mslData;
        this.environment = environment;
        this.cdmData = cdmData;
    }

    public MslData ServerError() {
        return mslData;
    }

    public Object Request() {
        return environment;
    }

    public byte[] NoConnectionError() {
        return cdmData;
    }

    public String NetworkError() {
        return identity;
    }

    public static class MslData {
        private final Object first;
        private final Object second;
        private final Object format;

        public MslData(Object first, Object second, Object format) {
            this.first = first;
            this.second = second;
            this.format = format;
        }

        public Object NetworkError() {
            return first;
        }

        public Object AuthFailureError() {
            return second;
        }

        public Object JSONException() {
            return format;
        }
    }
}
