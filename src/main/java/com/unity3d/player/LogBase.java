package com.unity3d.player;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

/**
 * Abstract with only static members, so it is never instantiated directly; enabled is one flag for
 * the whole process.
 */
abstract class LogBase {
    protected static boolean enabled;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(111, LogBase.class);
        Hidden0.special_clinit_111_10(LogBase.class);
    }

    protected static native void Log(int level, String message);
}
