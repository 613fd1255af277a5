/*
 * Receives Play Core asset pack state updates on behalf of an AssetPackManagerWrapper, holding a
 * set of download-status callbacks that starts with the one given to the constructor, plus the
 * Looper the creator passes in.
 */
package com.unity3d.player;

import android.os.Looper;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;

import java.util.HashSet;

class AssetPackUpdateListener implements AssetPackStateUpdateListener {
    final AssetPackManagerWrapper wrapper;
    /**
     * Raw HashSet that holds exactly one callback after construction; because it is a set, adding
     * the same callback again leaves its size unchanged.
     */
    private HashSet callbacks;
    private Looper looper;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(95, AssetPackUpdateListener.class);
        Hidden0.special_clinit_95_30(AssetPackUpdateListener.class);
    }

    static native HashSet _$$Nest$fgeta(AssetPackUpdateListener listener);

    @Override
    public native void onStateUpdate(Object state);

    public AssetPackUpdateListener(AssetPackManagerWrapper wrapper, IAssetPackManagerDownloadStatusCallback callback, Looper looper) {
        this.wrapper = wrapper;
        this.callbacks = new HashSet();
        this.callbacks.add(callback);
        // Stored as given, with no null check.
        this.looper = looper;
    }
}
