package com.netflix.mediaclient.util;

import android.content.Context;

public final class values implements org.bouncycastle.crypto.DerivationParameters {
    private static volatile boolean deviceSupported = true;
    private final byte[] inputKey;
    private final byte[] salt;
    private final byte[] info;

    // HKDF parameters: a null salt means the default salt, a null info means none.
    public values(byte[] inputKey, byte[] salt, byte[] info) {
        this.inputKey = inputKey;
        this.salt = salt;
        this.info = info == null ? new byte[0] : info;
    }

    public final byte[] getSalt() {
        return this.salt;
    }

    public final byte[] getIKM() {
        return this.inputKey;
    }

    public final byte[] getInfo() {
        return this.info;
    }

    // Checks the device at start: televisions and smart displays do not meet the requirements.
    public static void checkDevice(Context context) {
        deviceSupported = !DeviceUtils.isTelevision(context) && !DeviceUtils.isSmartDisplay(context);
    }

    public static boolean isDeviceSupported() {
        return deviceSupported;
    }
}
