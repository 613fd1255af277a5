/*
 * Handles completion of a Play services Task for one asset pack. It keeps the download-status
 * callback, the pack name and the Looper of the thread that created the listener.
 */
package com.unity3d.player;

import android.os.Looper;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class DownloadStatusCompleteListener implements OnCompleteListener {
    private IAssetPackManagerDownloadStatusCallback callback;
    private String packName;
    private Looper looper;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(98, DownloadStatusCompleteListener.class);
        Hidden0.special_clinit_98_30(DownloadStatusCompleteListener.class);
    }

    @Override
    public native void onComplete(Task task);

    private native void a(String packName, int packError, int errorCode, long packSize);

    public DownloadStatusCompleteListener(IAssetPackManagerDownloadStatusCallback callback, String packName) {
        this.callback = callback;
        // Looper.myLooper() returns the Looper of the constructing thread, or null if that thread
        // has none, so the choice of thread that builds this listener decides which Looper is
        // kept.
        this.looper = Looper.myLooper();
        this.packName = packName;
    }
}
