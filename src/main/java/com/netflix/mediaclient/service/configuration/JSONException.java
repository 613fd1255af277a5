package com.netflix.mediaclient.service.configuration;

public enum JSONException {
    PROD(0),
    STAGING(1),
    INT(2),
    TEST(3);

    private final int value;

    JSONException(int value) {
        this.value = value;
    }

    /**
     * True only for INT and TEST. PROD and STAGING return false.
     */
    public final boolean JSONException() {
        return value == INT.value || value == TEST.value;
    }
}
