package com.netflix.mediaclient.util;

public enum ServerError {
    PHONE("phone"),
    TABLET("tablet"),
    SMART_DISPLAY("smart_display");

    private final String type;

    ServerError(String type) {
        this.type = type;
    }

    public final String JSONException() {
        return this.type;
    }

    // Null for null or an unknown type, which clears an override.
    public static ServerError values(String type) {
        for (ServerError deviceType : values()) {
            if (deviceType.type.equals(type)) {
                return deviceType;
            }
        }
        return null;
    }
}
