/*
 * Caches the current profile id in memory and writes each change to preferences. The stored id is
 * loaded at construction, so a new holder starts from the last value kept. Every accessor is
 * synchronized on the holder, so a read sees the latest set or clear from any thread.
 */
package com.netflix.mediaclient.service.user;

import android.content.Context;

import com.netflix.mediaclient.util.PrefsUtil;

/**
 * Holds the current profile's id and keeps it stored under "useragent_current_profile_id".
 */
public final class CurrentProfileHolder {
    private static final String KEY = "useragent_current_profile_id";
    private final Context context;
    private String profileId;

    CurrentProfileHolder(Context context, com.netflix.mediaclient.service.ServiceManager serviceProvider) {
        this.context = context;
        // Null when nothing is stored.
        this.profileId = PrefsUtil.getStringPref(context, KEY, null);
    }

    public synchronized String getProfileId() {
        return profileId;
    }

    synchronized void setProfileId(String profileId) {
        this.profileId = profileId;
        PrefsUtil.putStringPref(context, KEY, profileId);
    }

    /**
     * Removing the key, rather than keeping an old value, means a holder built later loads null.
     */
    synchronized void clear() {
        this.profileId = null;
        PrefsUtil.remove(context, KEY);
    }
}
