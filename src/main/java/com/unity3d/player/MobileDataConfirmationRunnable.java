/*
 * Pairs a mobile-data confirmation callback with one boolean result inside a Runnable, a form that
 * can be posted to a Handler or Looper queue and run there.
 */
package com.unity3d.player;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

class MobileDataConfirmationRunnable implements Runnable {
    private IAssetPackManagerMobileDataConfirmationCallback callback;
    /**
     * Fixed at construction, so each instance carries exactly one answer.
     */
    private boolean allowMobileData;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(96, MobileDataConfirmationRunnable.class);
        Hidden0.special_clinit_96_20(MobileDataConfirmationRunnable.class);
    }

    @Override
    public native void run();

    MobileDataConfirmationRunnable(IAssetPackManagerMobileDataConfirmationCallback callback, boolean allowMobileData) {
        this.callback = callback;
        this.allowMobileData = allowMobileData;
    }
}
