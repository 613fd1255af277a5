/*
 * Holds one Play Core AssetPackManager for the process together with a set for callbacks and a
 * lock object, and serves them through the AssetPackManagerApi methods and the static accessors.
 * The private constructor throws as soon as the static instance field is non-null, so a second
 * construction fails once that field has been set. The constructor fills in the manager and an
 * empty set but does not touch the lock object or the instance field.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;

import java.util.HashSet;

class AssetPackManagerWrapper implements AssetPackManagerApi {
    /**
     * The constructor never assigns this, so it stays null until something stores a value in it.
     */
    private Object stateLock;
    /**
     * Raw HashSet created empty in the constructor, so the compiler does not check the type of its
     * elements.
     */
    private HashSet pendingCallbacks;
    private AssetPackManager assetPackManager;
    /**
     * Guard read by the constructor: any non-null value here makes construction throw
     * RuntimeException.
     */
    private static AssetPackManagerWrapper instance;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(101, AssetPackManagerWrapper.class);
        Hidden0.special_clinit_101_170(AssetPackManagerWrapper.class);
    }

    static native AssetPackManager _$$Nest$fgeta(AssetPackManagerWrapper wrapper);

    static native HashSet _$$Nest$fgetb(AssetPackManagerWrapper wrapper);

    static native Object _$$Nest$fgetc(AssetPackManagerWrapper wrapper);

    static native void _$$Nest$fputc(AssetPackManagerWrapper wrapper, Object value);

    static native AssetPackManagerWrapper _$$Nest$sfgetd();

    static native int _$$Nest$sma(Throwable error);

    public native String a(String packName);

    public native Object a(IAssetPackManagerDownloadStatusCallback callback);

    public native void a(String[] packNames, IAssetPackManagerDownloadStatusCallback callback);

    public native void a(Object handle);

    public native void b(String packName);

    public native void a(String[] packNames);

    public native void a(String[] packNames, IAssetPackManagerStatusQueryCallback callback);

    public native void a(Activity activity, IAssetPackManagerMobileDataConfirmationCallback callback);

    private static native int a(Throwable t);

    public static native AssetPackManagerApi a(Context context);

    /**
     * Private, so new instances can only be made from inside this class.
     */
    private AssetPackManagerWrapper(Context context) {
        if (instance != null) {
            throw new RuntimeException("AssetPackManagerWrapper should be created only once. Use getInstance() instead.");
        }

        // The manager is created before the set, so if the factory call throws, pendingCallbacks
        // is never created and no instance escapes.
        this.assetPackManager = AssetPackManagerFactory.getInstance(context);
        this.pendingCallbacks = new HashSet();
    }
}
