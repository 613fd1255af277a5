package com.netflix.mediaclient.util.l10n;

import java.util.Locale;

/**
 * The locale the SDK shows its screens in.
 */
public final class UserLocale {
    private final Locale locale;

    public UserLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * The region (country) code, or null when the locale names none.
     */
    public String getRegion() {
        String country = locale.getCountry();
        return country.isEmpty() ? null : country;
    }

    public Locale AuthFailureError() {
        return locale;
    }
}
