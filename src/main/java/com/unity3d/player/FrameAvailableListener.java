/*
 * Receives SurfaceTexture frame-available events for a CameraController, which creates one
 * instance in its constructor and keeps it as frameListener.
 */
package com.unity3d.player;

import android.graphics.SurfaceTexture;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    final CameraController camera;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(108, FrameAvailableListener.class);
        Hidden0.special_clinit_108_20(FrameAvailableListener.class);
    }

    /**
     * This callback can arrive on a thread other than the one that owns the GL context, while
     * updateTexImage has to run on that context's thread.
     */
    @Override
    public native void onFrameAvailable(SurfaceTexture surfaceTexture);

    FrameAvailableListener(CameraController camera) {
        this.camera = camera;
    }
}
