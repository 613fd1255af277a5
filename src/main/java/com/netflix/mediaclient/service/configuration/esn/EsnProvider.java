/*
 * Builds the device ESN once and keeps it in preferences under "nf_esn", so later calls and
 * restarts return the same value.
 */
package com.netflix.mediaclient.service.configuration.esn;

import android.content.Context;
import android.os.Build;

import com.netflix.mediaclient.util.PrefsUtil;

import java.util.Locale;
import java.util.UUID;

/**
 * The device's ESN: made once from the maker, the model and a random part, then kept.
 */
public final class EsnProvider {
    private static final String ESN_KEY = "nf_esn";
    private final Context context;

    public EsnProvider(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two first calls on this provider cannot each create and store a
     * different ESN.
     */
    public synchronized String getEsn() {
        String esn = PrefsUtil.getStringPref(context, ESN_KEY, null);
        if (esn == null) {
            // Every character outside A-Z, 0-9 and '-' becomes '_'. For example, maker "Mk" and
            // model "Pad 7+" give "MK-PAD_7_".
            String device = (Build.MANUFACTURER + "-" + Build.MODEL).toUpperCase(Locale.US).replaceAll("[^A-Z0-9-]", "_");
            // The random part is a UUID without dashes: 32 uppercase hex characters.
            esn = device + "-" + UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
            PrefsUtil.putStringPref(context, ESN_KEY, esn);
        }
        return esn;
    }
}
