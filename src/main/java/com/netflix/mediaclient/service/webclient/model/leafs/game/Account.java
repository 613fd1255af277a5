/*
 * Models for the account part of the login answer, mapped to JSON keys by the SerializedName
 * annotations. Profile implements UserProfile with plain getters. The login mutation in
 * NgpLoginRequest asks only for guid, name, isKids, isPinLocked, primaryLanguage and the avatar
 * url. So isPrimary, loggingId, gamerProfileId and gamerAccessToken keep their defaults until
 * setters fill them, and SignInAccount sets isPrimary.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;

import java.util.List;

/**
 * A signed-in account: its owner and its profiles.
 */
public class Account {
    @SerializedName("ownerGuid")
    public String ownerGuid;

    @SerializedName("profiles")
    public List<Profile> profiles;

    /**
     * One profile as the server sends it, with the ids set after sign-in.
     */
    public static class Profile implements UserProfile {
        @SerializedName("guid")
        String guid;
        @SerializedName("name")
        String name;
        /**
         * When absent from the JSON, the boolean fields stay false.
         */
        @SerializedName("isKids")
        boolean isKids;
        @SerializedName("isPinLocked")
        boolean isPinLocked;
        @SerializedName("primaryLanguage")
        String primaryLanguage;
        @SerializedName("avatar")
        Avatar avatar;
        @SerializedName("isPrimary")
        boolean isPrimary;
        @SerializedName("loggingId")
        String loggingId;
        @SerializedName("gamerProfileId")
        String gamerProfileId;
        @SerializedName("gamerAccessToken")
        String gamerAccessToken;

        @Override public String getProfileName() { return name; }
        @Override public String getProfileGuid() { return guid; }
        @Override public String getPrimaryLanguage() { return primaryLanguage; }
        @Override public boolean isPrimaryProfile() { return isPrimary; }
        @Override public boolean isKidsProfile() { return isKids; }
        @Override public boolean isProfilePinLocked() { return isPinLocked; }
        @Override public String getLoggingId() { return loggingId; }
        @Override public void setProfileLoggingId(String guidHash) { this.loggingId = guidHash; }
        @Override public void setProfileGamingId(String guidGamingId) { this.gamerProfileId = guidGamingId; }
        @Override public String getGamerProfileId() { return gamerProfileId; }
        /**
         * A profile without an avatar object gives a null URL rather than throwing.
         */
        @Override public String getAvatarUrl() { return avatar == null ? null : avatar.url; }
        @Override public String getGamerAccessToken() { return gamerAccessToken; }
        @Override public void setGamerAccessToken(String token) { this.gamerAccessToken = token; }

        /**
         * Not part of UserProfile. SignInAccount calls it with whether this guid equals the
         * account's owner guid.
         */
        public void setPrimaryProfile(boolean primary) { this.isPrimary = primary; }
    }

    /**
     * Holds only the url, which the login query requests at the chosen avatar dimension.
     */
    public static class Avatar {
        @SerializedName("url")
        public String url;
    }
}
