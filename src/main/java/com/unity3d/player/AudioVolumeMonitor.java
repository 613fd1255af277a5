/*
 * Pairs a Context with its AudioManager system service and keeps an optional VolumeObserver for
 * watching the volume of a stream.
 */
package com.unity3d.player;

import android.content.Context;
import android.media.AudioManager;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

class AudioVolumeMonitor {
    private final AudioManager audioManager;
    private final Context context;
    /**
     * The constructor does not set this, so it is null until an observer is stored here.
     */
    private VolumeObserver volumeObserver;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(103, AudioVolumeMonitor.class);
        Hidden0.special_clinit_103_30(AudioVolumeMonitor.class);
    }

    public native void a();

    public native void a(int streamType, VolumeChangedListener callback);

    public AudioVolumeMonitor(Context context) {
        this.context = context;
        // getSystemService returns Object, so the AudioManager cast is needed here.
        this.audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }
}
