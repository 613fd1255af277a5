/*
 * Reacts to ViewTreeObserver global layout passes for a PlayerHost, together with the View it was
 * created for.
 */
package com.unity3d.player;

import android.view.View;
import android.view.ViewTreeObserver;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PlayerHost host;
    final View view;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(113, GlobalLayoutListener.class);
        Hidden0.special_clinit_113_20(GlobalLayoutListener.class);
    }

    /**
     * Called after every layout pass of the view tree, not only the first, so any work here
     * repeats on each relayout or resize.
     */
    @Override
    public native void onGlobalLayout();

    GlobalLayoutListener(PlayerHost host, View view) {
        this.host = host;
        this.view = view;
    }
}
