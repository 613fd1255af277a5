/*
 * Holds the signed-in user, the profile list and the current profile in memory, and mirrors them
 * in preferences under the "useragent_" keys. loadFromStorage rebuilds this state and restores the
 * saved current profile only when the msl agent holds credentials for it. upsertProfile,
 * setProfiles and onProfilesUpdated each write the list back through StoredProfiles.save.
 * selectProfile and switchProfile pick the current profile from that list. logout clears memory
 * and, unless the logout is shared, writes a sign-out record to the NGP store.
 */
package com.netflix.mediaclient.service.user;

import android.content.Context;
import android.os.Handler;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.session.ProfileGuid;
import com.netflix.mediaclient.servicemgr.interface_.user.User;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.ui.api.ProfileGateReason;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

import java.util.ArrayList;
import java.util.List;

public final class UserSession {
  private final PlatformClientContext platformContext;
  private final Context appContext;
  private final CurrentProfileHolder currentProfileHolder;
  private final com.netflix.mediaclient.service.ServiceManager serviceProvider;
  private final UserValueStore profileStorage;
  private List<UserProfile> profiles;
  private User user;
  private UserProfile currentProfile;
  private boolean profileSwitched;
  /**
   * Read once from preferences in the constructor and never reassigned, so it reflects the id
   * saved at construction and not later switches made through the holder.
   */
  private final String currentProfileId;

  UserSession(PlatformClientContext platformClientContext, Handler handler,
      com.netflix.mediaclient.service.ServiceManager serviceProvider) {
    this.platformContext = platformClientContext;
    this.appContext = platformClientContext.getApplicationContext();
    this.currentProfileHolder = new CurrentProfileHolder(this.appContext, serviceProvider);
    this.serviceProvider = serviceProvider;
    this.currentProfileId = com.netflix.mediaclient.util.PrefsUtil.getStringPref(this.appContext, "useragent_current_profile_id", null);
    this.profileStorage = new UserValueStore(this.appContext);
  }

  final void loadFromStorage() {
    // Profiles are loaded before selectProfile runs because it searches this.profiles; with no
    // stored list it leaves the current profile null.
    String storedProfiles = com.netflix.mediaclient.util.PrefsUtil.getStringPref(this.appContext, "useragent_userprofiles_data", null);
    if (storedProfiles != null) {
      this.profiles = StoredProfiles.fromJson(storedProfiles);
    }

    String userJson = com.netflix.mediaclient.util.PrefsUtil.getStringPref(this.appContext, "useragent_user_data", null);
    if (userJson != null) {
        // An empty stored string gives a null user instead of a parsed one.
        this.user = !StringUtils.isEmpty(userJson)
            ? new com.netflix.mediaclient.service.webclient.model.leafs.SignedInUser(userJson) : null;
    }

    String profileId = this.currentProfileId;
    // The saved id is restored only when the credential agent holds credentials for it; otherwise
    // the holder and the current profile stay unset.
    if (((com.netflix.mediaclient.service.msl.MslAgent) this.serviceProvider.getAgent("msl")).hasUserCredentials(profileId)) {
      this.currentProfileHolder.setProfileId(profileId);
      selectProfile(profileId, SelectProfileReason.restoreProfile);
    }
  }

  final void upsertProfile(UserProfile profile) {
    // Loads the list lazily from preferences when nothing is in memory. It falls back to an empty
    // list when the stored value is empty or fromJson yields null.
    if (this.profiles == null) {
      String stored = com.netflix.mediaclient.util.PrefsUtil.getStringPref(this.appContext, "useragent_userprofiles_data", null);
      if (StringUtils.isNotEmpty(stored)) {
        this.profiles = StoredProfiles.fromJson(stored);
      }
      if (this.profiles == null) {
        this.profiles = new ArrayList<>();
      }
    }

    // matchIndex counts the entries before the first matching guid. With guids A, B, C and an
    // incoming B it stops at 1 and replaces that slot; an unknown guid is appended instead, so
    // this method adds no second entry for a guid already present.
    int matchIndex = 0;
    boolean found = false;
    for (UserProfile existing : this.profiles) {
      if (StringUtils.safeEquals(existing.getProfileGuid(), profile.getProfileGuid())) {
        found = true;
        break;
      }
      matchIndex++;
    }

    if (found) {
      this.profiles.set(matchIndex, profile);
    } else {
      this.profiles.add(profile);
    }
    StoredProfiles.save(this.appContext, this.profiles);
  }

  /**
   * Does a linear search by guid, and with no list or no match the current profile becomes null.
   * Each reason except login sets profileSwitched and starts a logging session tagged with the
   * guid. Every match pushes the profile's primary language to the locale repository.
   */
  public final void selectProfile(String profileGuid, SelectProfileReason reason) {
    if (this.profiles == null) {
      this.currentProfile = null;
      return;
    }

    for (UserProfile profile : this.profiles) {
      // equals is called on the stored guid, so the entries searched here need non-null guids.
      if (profile.getProfileGuid().equals(profileGuid)) {
        this.currentProfile = profile;
        if (reason != SelectProfileReason.login) {
          this.profileSwitched = true;
          Logger.INSTANCE.startSession(new ProfileGuid(profileGuid));
        }

        Context ctx = this.appContext;
        com.netflix.mediaclient.a.JSONException.getUserLocaleRepository(ctx).setPrimaryLanguage(this.currentProfile.getPrimaryLanguage());

        if (reason == SelectProfileReason.restoreProfile) {
          this.currentProfile.isProfilePinLocked();
        }
        return;
      }
    }
    this.currentProfile = null;
  }

  final void setUser(User newUser) {
    // A null user is ignored, leaving both the field and the stored JSON unchanged.
    if (newUser == null) return;
    this.user = newUser;
    com.netflix.mediaclient.util.PrefsUtil.putStringPref(this.appContext, "useragent_user_data", newUser.toString());
  }

  /**
   * Replaces the list wholesale and persists it; the current profile object is not re-pointed
   * here.
   */
  final void setProfiles(List<UserProfile> newProfiles) {
    if (newProfiles == null) return;
    this.profiles = newProfiles;
    this.currentProfileHolder.getProfileId();
    StoredProfiles.save(this.appContext, this.profiles);
  }

  /**
   * Replaces the list and re-points currentProfile at the refreshed entry whose guid matches the
   * holder's id.
   */
  public final void onProfilesUpdated(List<UserProfile> newProfiles, boolean checkLock) {
    if (newProfiles == null) return;

    this.profiles = newProfiles;
    this.currentProfileHolder.getProfileId();

    // Stays true unless a refreshed profile carries the holder's id, in which case the current
    // profile is treated as deleted.
    boolean missing = true;
    for (UserProfile profile : newProfiles) {
      if (profile.getProfileGuid() != null && profile.getProfileGuid().equals(this.currentProfileHolder.getProfileId())) {
        missing = false;

        // Keep the gaming identifiers of the current profile when the refreshed copy lacks them
        String keepGamerId = this.currentProfile.getGamerProfileId();
        String keepLoggingId = this.currentProfile.getLoggingId();
        String keepToken = this.currentProfile.getGamerAccessToken();

        // Each of the three values is copied from the old current profile only when the refreshed
        // one is null. For example, a refresh with a null logging id and a set gamer id keeps the
        // old logging id and the new gamer id.
        if (profile.getLoggingId() != null) {
          profile.getLoggingId();
        } else {
          profile.setProfileLoggingId(keepLoggingId);
        }

        if (profile.getGamerProfileId() != null) {
          profile.getGamerProfileId();
        } else {
          profile.setProfileGamingId(keepGamerId);
        }

        if (profile.getGamerAccessToken() != null) {
          profile.getGamerAccessToken();
        } else {
          profile.setGamerAccessToken(keepToken);
        }

        this.currentProfile = profile;
        break;
      }
    }

    // The fallback points the holder at the user's guid and selects it with the deleted reason,
    // then asks for the profile gate with the deleted-elsewhere reason.
    if (missing) {
      this.user.getUserGuid();
      this.currentProfileHolder.setProfileId(this.user.getUserGuid());
      this.currentProfileHolder.getProfileId();
      String fallback = this.currentProfileHolder.getProfileId();
      selectProfile(fallback, SelectProfileReason.currentProfileDeleted);
      this.platformContext.NetworkError().showProfileGate(ProfileGateReason.currentProfileDeletedElsewhere);
    }

    StoredProfiles.save(this.appContext, this.profiles);
    // Runs after any fallback selection, so with checkLock set the PIN gate applies to whichever
    // profile is now current.
    if (checkLock && this.currentProfile.isProfilePinLocked()) {
      this.platformContext.NetworkError().showProfileGate(ProfileGateReason.currentProfilePinLocked);
    }
  }

  /**
   * Shows the profile gate with the PIN-locked reason when the current profile is PIN locked.
   */
  public final void checkCurrentProfilePin(boolean checkLock) {
    if (this.currentProfile.isProfilePinLocked()) {
      this.platformContext.NetworkError().showProfileGate(ProfileGateReason.currentProfilePinLocked);
    }
  }

  public final CurrentProfileHolder getCurrentProfileHolder() {
    return this.currentProfileHolder;
  }

  final User getUser() {
    return this.user;
  }

  final UserProfile getCurrentProfile() {
    return this.currentProfile;
  }

  /**
   * A profile counts as known when it has a guid for which the msl agent holds credentials. A null
   * profile or null guid returns false without asking the agent.
   */
  final boolean isCurrentProfileKnown() {
    if (this.currentProfile == null) return false;
    if (this.currentProfile.getProfileGuid() == null) return false;

    return ((com.netflix.mediaclient.service.msl.MslAgent) this.serviceProvider.getAgent("msl"))
        .hasUserCredentials(this.currentProfile.getProfileGuid());
  }

  public final List<UserProfile> getProfiles() {
    return this.profiles;
  }

  public final String getCurrentProfileId() {
    return this.currentProfileId;
  }

  /**
   * Returns the first non-null entry whose guid equals targetGuid. A null or empty guid, or no
   * list, returns null without searching.
   */
  final UserProfile findProfile(String targetGuid) {
    if (this.profiles == null || StringUtils.isEmpty(targetGuid)) return null;

    for (UserProfile profile : this.profiles) {
      if (profile != null && targetGuid.equals(profile.getProfileGuid())) {
        return profile;
      }
    }
    return null;
  }

  /**
   * SignedIn needs the gamer id, the logging id and the access token. A current profile missing
   * any of them gives SignedInForceSelectProfile, and no current profile gives NotSignedIn.
   */
  final UserAgent.UserState getUserState() {
    if (this.currentProfile == null) {
      return UserAgent.UserState.NotSignedIn;
    }

    boolean hasIds = (this.currentProfile.getGamerProfileId() != null)
        && (this.currentProfile.getLoggingId() != null)
        && (this.currentProfile.getGamerAccessToken() != null);

    return hasIds ? UserAgent.UserState.SignedIn : UserAgent.UserState.SignedInForceSelectProfile;
  }

  /**
   * The order matters: the holder id is set and the profile upserted into the list before
   * selectProfile searches it. That search then finds newProfile by its guid and, because the
   * reason is switchProfile, marks profileSwitched.
   */
  final void switchProfile(String profileGuid, UserProfile newProfile) {
    this.currentProfileHolder.setProfileId(profileGuid);
    upsertProfile(newProfile);
    if (newProfile != null) {
      newProfile.getPrimaryLanguage();
      com.netflix.mediaclient.a.JSONException.getUserLocaleRepository(this.appContext).setPrimaryLanguage(newProfile.getPrimaryLanguage());
    }
    this.currentProfile = newProfile;
    selectProfile(newProfile.getProfileGuid(), SelectProfileReason.switchProfile);
  }

  final void clearStorage() {
    // Removes the three stored keys and writes the logged-in flag as false in a single commit.
    com.netflix.mediaclient.util.PrefsEditor storage = new com.netflix.mediaclient.util.PrefsEditor(this.appContext);
    storage.remove("useragent_userprofiles_data");
    storage.remove("useragent_user_data");
    storage.remove("useragent_current_profile_id");
    storage.putFalse("nf_user_status_loggedin");
    storage.commit();
  }

  /**
   * In-memory state is cleared for every reason. Only a non-shared logout goes on to record one
   * timestamp as both sign-out and creation time, with this app's package as the writer.
   */
  final void logout(UserAgent.LogoutReason reason) {
    this.currentProfileHolder.clear();
    this.currentProfile = null;
    this.profiles = null;
    this.user = null;
    this.profileSwitched = false;
    if (reason == UserAgent.LogoutReason.SharedLogout) return;

    NgpStoreApi ngp = this.serviceProvider.getNgpStoreApi();
    Context ctx = this.appContext;
    NgpStoreApi.LogoutStoreBlob blob = new NgpStoreApi.LogoutStoreBlob();
    long now = System.currentTimeMillis();
    blob.sharedSignOutTime = now;
    blob.creationTimeInMs = now;
    blob.writer = ctx.getPackageName();
    ngp.writeLogoutStore(blob);
  }

  final String getPackageName() {
    return this.appContext.getPackageName();
  }

  final boolean isProfileSwitched() {
    return this.profileSwitched;
  }

  /**
   * Values go to the separate UserValueStore; getProfileLockValue reads them back keyed by profile
   * guid.
   */
  final void storeValue(String key, String value) {
    this.profileStorage.put(key, value);
  }

  /**
   * Profiles that are not PIN locked return null without a read from the store.
   */
  final String getProfileLockValue(UserProfile profile) {
    if (profile.isProfilePinLocked()) {
      return this.profileStorage.get(profile.getProfileGuid());
    }
    return null;
  }
}
