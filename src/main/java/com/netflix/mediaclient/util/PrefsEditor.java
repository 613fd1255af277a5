/*
 * Collects removals and false flags in one editor of the private "nfxpref" preferences, the same
 * file PrefsUtil uses; nothing reaches the file until commit() runs, and that write is
 * synchronous.
 */
package com.netflix.mediaclient.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsEditor {
    private final SharedPreferences.Editor editor;

    public PrefsEditor(Context context) {
        this.editor = context.getSharedPreferences("nfxpref", Context.MODE_PRIVATE).edit();
    }

    public final void remove(String key) {
        this.editor.remove(key);
    }

    // Sets a flag such as the logged-in status to false.
    public final void putFalse(String key) {
        this.editor.putBoolean(key, false);
    }

    public final void commit() {
        this.editor.commit();
    }
}
