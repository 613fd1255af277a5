/*
 * Forwards camera2 capture-session events to one CameraController. The CameraController
 * constructor creates one instance and keeps it as captureCallback, and each override receives the
 * session plus the request, result or sequence values camera2 supplies.
 */
package com.unity3d.player;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

class CameraCaptureCallback extends CameraCaptureSession.CaptureCallback {
    /**
     * Set once at construction; it is the controller that created this callback, because
     * CameraController passes this.
     */
    final CameraController camera;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(104, CameraCaptureCallback.class);
        Hidden0.special_clinit_104_50(CameraCaptureCallback.class);
    }

    CameraCaptureCallback(CameraController camera) {
        super();
        this.camera = camera;
    }

    /**
     * camera2 calls this with the full TotalCaptureResult once all metadata for a request is
     * available.
     */
    @Override
    public native void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result);

    /**
     * camera2 calls this instead of onCaptureCompleted when a request fails; the CaptureFailure
     * holds the reason.
     */
    @Override
    public native void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure);

    @Override
    public native void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId);

    @Override
    public native void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId, long frameNumber);
}
