/*
 * Receives camera2 capture-session configuration results for a CameraController. Unlike the other
 * camera callbacks, it is not created in the CameraController constructor.
 */
package com.unity3d.player;

import android.hardware.camera2.CameraCaptureSession;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

class CameraSessionStateCallback extends CameraCaptureSession.StateCallback {
    final CameraController camera;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(105, CameraSessionStateCallback.class);
        Hidden0.special_clinit_105_30(CameraSessionStateCallback.class);
    }

    /**
     * camera2 calls this when the requested outputs cannot be configured, and the session cannot
     * then be used.
     */
    @Override
    public native void onConfigureFailed(CameraCaptureSession session);

    /**
     * camera2 calls this once the session can accept capture requests.
     */
    @Override
    public native void onConfigured(CameraCaptureSession session);

    CameraSessionStateCallback(CameraController camera) {
        super();
        this.camera = camera;
    }
}
