/*
 * Receives camera2 CameraDevice lifecycle events (opened, closed, disconnected and error) for the
 * CameraController that created it in its constructor and keeps it as deviceStateCallback.
 */
package com.unity3d.player;

import android.hardware.camera2.CameraDevice;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

class CameraDeviceStateCallback extends CameraDevice.StateCallback {
    final CameraController camera;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(106, CameraDeviceStateCallback.class);
        Hidden0.special_clinit_106_50(CameraDeviceStateCallback.class);
    }

    @Override
    public native void onClosed(CameraDevice cameraDevice);

    @Override
    public native void onDisconnected(CameraDevice cameraDevice);

    /**
     * The int is one of the CameraDevice.StateCallback ERROR_ constants that camera2 reports.
     */
    @Override
    public native void onError(CameraDevice cameraDevice, int error);

    /**
     * camera2 calls this once the opened device is ready; a capture session can only be created on
     * the device after this point.
     */
    @Override
    public native void onOpened(CameraDevice cameraDevice);

    CameraDeviceStateCallback(CameraController camera) {
        super();
        this.camera = camera;
    }
}
