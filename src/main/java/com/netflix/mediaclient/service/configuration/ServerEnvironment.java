/*
 * Lists the server environments, each with an int value.
 */
package com.netflix.mediaclient.service.configuration;

public enum ServerEnvironment {
    PROD(0),
    STAGING(1),
    INT(2),
    TEST(3);

    private final int value;

    ServerEnvironment(int value) {
        this.value = value;
    }

    public final boolean isTestEnvironment() {
        // Compares stored values, so INT (2) and TEST (3) give true while PROD and STAGING give
        // false.
        return value == INT.value || value == TEST.value;
    }
}
