/*
 * Reads and writes single long and string values in the private "nfxpref" preferences, the file
 * PrefsEditor also edits. Every put or remove opens its own editor and commits at once, so each
 * call is its own synchronous write.
 */
package com.netflix.mediaclient.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtil {
    private static final String PREFS_NAME = "nfxpref";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * defaultValue comes back when the key is absent; a value stored under the key with another
     * type makes getLong throw ClassCastException.
     */
    public static long getLongPref(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putLongPref(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static String getStringPref(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putStringPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }
}
