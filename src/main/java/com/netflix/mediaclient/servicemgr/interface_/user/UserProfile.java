/*
 * Declares accessors for one user profile's name, identifiers, language, avatar and primary, kids
 * and PIN-lock flags, plus setters for its logging id, gaming id and gamer access token.
 */
package com.netflix.mediaclient.servicemgr.interface_.user;

public interface UserProfile {

    public String getProfileName();
    public String getProfileGuid();
    public String getPrimaryLanguage();
    public boolean isPrimaryProfile();
    public boolean isKidsProfile();
    public boolean isProfilePinLocked();
    public String getLoggingId();
    public void setProfileLoggingId(String guidHash);
    public void setProfileGamingId(String guidGamingId);
    public String getGamerProfileId();
    public String getAvatarUrl();
    public String getGamerAccessToken();
    public void setGamerAccessToken(String token);
    
}
