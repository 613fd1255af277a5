package com.netflix.mediaclient.service.user;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.webclient.model.leafs.game.Account;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored profile list ("useragent_userprofiles_data") and the delivery of a switch outcome.
 */
final class StoredProfiles {
    private StoredProfiles() {
    }

    /**
     * Posts the outcome and the profile current at reporting time to the callback, if there is one.
     */
    static void deliverSwitchResult(Handler handler, Status status, UserProfile currentProfile, UserAgentCallback callback) {
        if (callback != null) {
            handler.post(() -> callback.onProfileSwitched(status, currentProfile));
        }
    }

    /**
     * The profiles of the stored JSON; null when it cannot be read.
     */
    static List<UserProfile> fromJson(String json) {
        try {
            List<Account.Profile> stored = JsonUtils.getGson().fromJson(json,
                    new TypeToken<List<Account.Profile>>() { }.getType());
            return stored == null ? null : new ArrayList<>(stored);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    static void save(Context context, List<UserProfile> profiles) {
        JsonArray stored = new JsonArray();
        for (UserProfile profile : profiles) {
            stored.add(JsonUtils.getGson().toJsonTree(profile));
        }
        com.netflix.mediaclient.util.PrefsUtil.putStringPref(context, "useragent_userprofiles_data", stored.toString());
    }
}
