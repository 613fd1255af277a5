package com.netflix.mediaclient.util.l10n;

import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the SDK's locale to a configuration.
 */
public final class LocaleConfig {
    private LocaleConfig() {
    }

    /**
     * Sets the locale on the configuration when one is given, and returns the configuration.
     */
    public static Configuration applyLocale(Configuration configuration, Locale locale) {
        if (locale != null) {
            configuration.setLocale(locale);
        }
        return configuration;
    }
}
