package com.netflix.mediaclient.service.c.c;

import android.content.Context;

import com.netflix.mediaclient.e.values;
import com.netflix.mediaclient.util.PrefsUtil;

/**
 * Records the crash under "NF_CrashReport" before passing it on to the default handler.
 */
public final class NetworkError implements JSONException {
    private final Context context;
    public NetworkError(Context context) {
        this.context = context;
    }

    @Override
    public final void JSONException(Thread thread, Throwable throwable,
            Thread.UncaughtExceptionHandler defaultHandler) {
        Context context = this.context;
        values crashReport = new values(throwable, null);
        try {
            PrefsUtil.putStringPref(context, "NF_CrashReport",
                    crashReport.valueOf().toString());
        } catch (org.json.JSONException e) {
            // If the report cannot be serialized, nothing is stored, but the default handler still
            // runs.
            defaultHandler.uncaughtException(thread, throwable);
            return;
        }
        try {
            // Errors here are ignored so that the default handler is always reached.
            context.getSharedPreferences("nfxpref", 0).edit().commit();
        } catch (Throwable e) {
        }
        defaultHandler.uncaughtException(thread, throwable);
    }
}
