package com.netflix.mediaclient.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class logVDump {
    private final SharedPreferences.Editor editor;

    public logVDump(Context context) {
        this.editor = context.getSharedPreferences("nfxpref", 0).edit();
    }

    public final void JSONException(String key) {
        this.editor.remove(key);
    }

    // Sets a flag such as the logged-in status to false.
    public final void values(String key) {
        this.editor.putBoolean(key, false);
    }

    public final void NetworkError() {
        this.editor.commit();
    }
}
