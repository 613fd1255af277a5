/*
 * A ContentObserver tied to one audio stream that reports through a VolumeChangedListener. At
 * construction it reads the stream's current volume into lastVolume.
 */
package com.unity3d.player;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

class VolumeObserver extends ContentObserver {
    private final VolumeChangedListener callback;
    private final AudioManager audioManager;
    private final int streamType;
    /**
     * The only non-final field, so it can change after construction.
     */
    private int lastVolume;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(102, VolumeObserver.class);
        Hidden0.special_clinit_102_30(VolumeObserver.class);
    }

    public VolumeObserver(AudioVolumeMonitor monitor, Handler handler, AudioManager audioManager, int streamType, VolumeChangedListener callback) {
        // The Handler decides which thread runs onChange; with a null Handler, ContentObserver
        // calls onChange on a binder thread.
        super(handler);
        this.audioManager = audioManager;
        this.streamType = streamType;
        this.callback = callback;
        // Seeds lastVolume with the level streamType has at the moment of construction, for
        // example 7 if the stream is at step 7.
        this.lastVolume = audioManager.getStreamVolume(streamType);
    }

    /**
     * Returning true lets this observer also receive change notifications that it caused itself.
     */
    @Override
    public native boolean deliverSelfNotifications();

    /**
     * The two-argument form also receives the changed Uri, which can be null.
     */
    @Override
    public native void onChange(boolean selfChange, Uri uri);
}
