/*
 * Records an uncaught exception before passing it on. handleException builds a CrashReport from
 * the throwable and stores its JSON under the "NF_CrashReport" preference. It then hands the
 * thread and throwable to the supplied default handler.
 */
package com.netflix.mediaclient.service.c.c;

import android.content.Context;

import com.netflix.mediaclient.e.CrashReport;
import com.netflix.mediaclient.util.PrefsUtil;

public final class CrashHandlerImpl implements CrashHandler {
    private final Context context;
    public CrashHandlerImpl(Context context) {
        this.context = context;
    }

    @Override
    public final void handleException(Thread thread, Throwable throwable,
            Thread.UncaughtExceptionHandler defaultHandler) {
        Context context = this.context;
        CrashReport crashReport = new CrashReport(throwable, null);
        try {
            PrefsUtil.putStringPref(context, "NF_CrashReport",
                    crashReport.toJson().toString());
        } catch (org.json.JSONException e) {
            // If serializing fails, nothing is stored and the default handler runs at once,
            // skipping the commit below.
            defaultHandler.uncaughtException(thread, throwable);
            return;
        }
        try {
            // Any Throwable from this commit is swallowed, so the default handler below still
            // runs.
            context.getSharedPreferences("nfxpref", Context.MODE_PRIVATE).edit().commit();
        } catch (Throwable e) {
        }
        defaultHandler.uncaughtException(thread, throwable);
    }
}
