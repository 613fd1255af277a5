/*
 * Play services OnSuccessListener for a mobile-data confirmation request. It keeps the
 * confirmation callback and the Looper of the thread that constructed it.
 */
package com.unity3d.player;

import android.os.Looper;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

import com.google.android.gms.tasks.OnSuccessListener;

class MobileDataConfirmationSuccessListener implements OnSuccessListener {
    private IAssetPackManagerMobileDataConfirmationCallback callback;
    private Looper looper;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(97, MobileDataConfirmationSuccessListener.class);
        Hidden0.special_clinit_97_20(MobileDataConfirmationSuccessListener.class);
    }

    /**
     * Runs only when the Task succeeds, so a failed Task never reaches this listener.
     */
    @Override
    public native void onSuccess(Object result);

    public MobileDataConfirmationSuccessListener(IAssetPackManagerMobileDataConfirmationCallback callback) {
        this.callback = callback;
        // Captures the Looper of the constructing thread, which is null if that thread has no
        // Looper.
        this.looper = Looper.myLooper();
    }
}
