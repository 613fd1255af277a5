/*
 * Device categories, each paired with the string that fromType matches against.
 */
package com.netflix.mediaclient.util;

public enum DeviceType {
    PHONE("phone"),
    TABLET("tablet"),
    SMART_DISPLAY("smart_display");

    private final String type;

    DeviceType(String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }

    // Null for null or an unknown type, which clears an override.
    public static DeviceType fromType(String type) {
        for (DeviceType deviceType : values()) {
            // A null argument matches nothing rather than throwing, because equals is called on
            // the constant's string. The match is case-sensitive, so "Phone" finds nothing.
            if (deviceType.type.equals(type)) {
                return deviceType;
            }
        }
        return null;
    }
}
