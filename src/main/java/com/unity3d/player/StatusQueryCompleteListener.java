/*
 * Play services OnCompleteListener for an asset pack status query over several pack names. It
 * keeps the query callback, the names and the Looper of the thread that created it.
 */
package com.unity3d.player;

import android.os.Looper;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class StatusQueryCompleteListener implements OnCompleteListener {
    private IAssetPackManagerStatusQueryCallback callback;
    private String[] packNames;
    private Looper looper;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(100, StatusQueryCompleteListener.class);
        Hidden0.special_clinit_100_20(StatusQueryCompleteListener.class);
    }

    /**
     * Called on both success and failure; Task.isSuccessful tells the two apart, and getResult
     * throws on a failed task.
     */
    @Override
    public native void onComplete(Task task);

    public StatusQueryCompleteListener(IAssetPackManagerStatusQueryCallback callback, String[] packNames) {
        this.callback = callback;
        this.looper = Looper.myLooper();
        // Only the array reference is stored, so later changes the caller makes to the array are
        // visible here.
        this.packNames = packNames;
    }
}
