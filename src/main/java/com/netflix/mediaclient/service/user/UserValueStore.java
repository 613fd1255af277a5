package com.netflix.mediaclient.service.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.netflix.mediaclient.android.app.Status;

/**
 * The user agent's value store (the profiles' lock values, by profile guid) and its record of the
 * signed-in flag.
 */
final class UserValueStore {
    static final String LOGGED_IN_KEY = "nf_user_status_loggedin";
    private final SharedPreferences prefs;

    UserValueStore(Context context) {
        this.prefs = context.getSharedPreferences("useragent_values", Context.MODE_PRIVATE);
    }

    void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    String get(String key) {
        return prefs.getString(key, null);
    }

    /**
     * After a profile switch succeeds the user counts as signed in; the flag is kept with the
     * stored user data ("nfxpref") that UserSession.clearStorage resets.
     */
    static void markLoggedIn(Handler handler, Context context, Status status) {
        if (status.isSuccess()) {
            handler.post(() -> context.getSharedPreferences("nfxpref", Context.MODE_PRIVATE).edit()
                    .putBoolean(LOGGED_IN_KEY, true).apply());
        }
    }
}
