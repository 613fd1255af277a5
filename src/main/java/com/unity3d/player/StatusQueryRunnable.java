/*
 * A Runnable that holds the whole outcome of a status query: the callback, a request id, the pack
 * names, and arrays of statuses and error codes, ready to run later on whichever thread executes
 * it.
 */
package com.unity3d.player;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

class StatusQueryRunnable implements Runnable {
    private IAssetPackManagerStatusQueryCallback callback;
    private int[] errorCodes;
    private int[] statuses;
    private String[] packNames;
    private long requestId;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(99, StatusQueryRunnable.class);
        Hidden0.special_clinit_99_20(StatusQueryRunnable.class);
    }

    @Override
    public native void run();

    /**
     * The three arrays are kept by reference, and their lengths are not compared with each other
     * here.
     */
    StatusQueryRunnable(IAssetPackManagerStatusQueryCallback callback, long requestId, String[] packNames, int[] statuses, int[] errorCodes) {
        this.callback = callback;
        this.requestId = requestId;
        this.packNames = packNames;
        this.statuses = statuses;
        this.errorCodes = errorCodes;
    }
}
