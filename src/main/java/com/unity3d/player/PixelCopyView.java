/*
 * A View that also acts as the listener for PixelCopy completion and has a Bitmap field.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.PixelCopy;
import android.view.View;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

class PixelCopyView extends View implements PixelCopy.OnPixelCopyFinishedListener {
    /**
     * Package-private and not set by the constructor, so it is null until something assigns it.
     */
    Bitmap bitmap;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(112, PixelCopyView.class);
        Hidden0.special_clinit_112_20(PixelCopyView.class);
    }

    /**
     * result is a PixelCopy status code, and PixelCopy.SUCCESS means the destination Bitmap given
     * to the request was filled.
     */
    @Override
    public native void onPixelCopyFinished(int result);

    PixelCopyView(SurfaceHost host, Context context) {
        super(context);
    }
}
