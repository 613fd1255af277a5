/*
 * Receives ImageReader image-available events for a CameraController, which creates one instance
 * in its constructor and keeps it as imageListener.
 */
package com.unity3d.player;

import android.media.ImageReader;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    final CameraController camera;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(107, ImageAvailableListener.class);
        Hidden0.special_clinit_107_20(ImageAvailableListener.class);
    }

    /**
     * Every image has to be acquired and later closed, because the reader stops delivering new
     * images once maxImages of them are held.
     */
    @Override
    public native void onImageAvailable(ImageReader imageReader);

    ImageAvailableListener(CameraController camera) {
        this.camera = camera;
    }
}
