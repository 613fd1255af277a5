package com.netflix.mediaclient.service.user.a;

import android.content.Context;

import com.netflix.mediaclient.util.l10n.UserLocale;

import java.util.Locale;

/**
 * The current profile's language as the SDK's locale; until a profile sets one, the device's.
 */
public class UserLocaleRepository {
    private final Context context;
    private UserLocale current;

    public UserLocaleRepository(Context context) {
        this.context = context;
    }

    public synchronized UserLocale getCurrentAppLocale() {
        if (current != null) {
            return current;
        }
        Locale deviceLocale = context != null
                ? context.getResources().getConfiguration().getLocales().get(0) : Locale.getDefault();
        return new UserLocale(deviceLocale);
    }

    /**
     * Takes a language tag such as "en" or "pt-BR"; null or empty keeps the current locale.
     */
    public synchronized void setPrimaryLanguage(String primaryLanguage) {
        if (primaryLanguage != null && !primaryLanguage.isEmpty()) {
            current = new UserLocale(Locale.forLanguageTag(primaryLanguage));
        }
    }
}
