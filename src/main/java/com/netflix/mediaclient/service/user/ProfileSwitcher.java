/*
 * Validates a request to switch to another profile and, when every check passes, makes that
 * profile current in the user session. switchProfile runs its checks in a fixed order and returns
 * at the first failure, so the callback gets one status per call. Every outcome, success or
 * failure, goes through reportStatus. The session, credential agent and handler it uses come from
 * the base class.
 */
package com.netflix.mediaclient.service.user;

import android.os.Handler;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.util.StringUtils;

final class ProfileSwitcher extends ProfileSwitcherBase implements ProfileSwitch {
  private final com.netflix.mediaclient.service.c.LoggingAgentHooks loggingAgent;

  ProfileSwitcher(Handler handler, UserAgentImpl userSessionUpdater, com.netflix.mediaclient.service.msl.MslAgent serviceProvider,
      com.netflix.mediaclient.service.c.LoggingAgentHooks loggingAgent) {
    super(handler, userSessionUpdater, serviceProvider);
    this.loggingAgent = loggingAgent;
  }

  @Override
  public final void switchProfile(String profileGuid, String pin,
      UserAgentCallback userAgentCallback) {
    // Starts true so that profiles without a PIN lock go straight to the switch.
    boolean isValidPin = true;
    // findProfile returns null for a null or empty guid, so this lookup also rejects those inputs
    // before the later checks run.
    UserProfile targetProfile = session.findProfile(profileGuid);
    if (targetProfile == null) {
      reportStatus(com.netflix.mediaclient.android.app.StatusCodes.NGP_PROFILE_SWITCH_INVALID_PROFILE, userAgentCallback);
      return;
    }

    if (profileGuid == null) {
      reportStatus(com.netflix.mediaclient.android.app.StatusCodes.NGP_PROFILE_SWITCH_INVALID_PROFILE, userAgentCallback);
      return;
    }

    // A profile missing its gamer or logging id is refused before any credential check.
    if (targetProfile.getGamerProfileId() == null || targetProfile.getLoggingId() == null) {
      reportStatus(com.netflix.mediaclient.android.app.StatusCodes.NGP_PROFILE_SWITCH_MISSING_IDS, userAgentCallback);
      return;
    }

    if (!msl.hasUserCredentials(profileGuid)) {
      reportStatus(com.netflix.mediaclient.android.app.StatusCodes.NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR, userAgentCallback);
      return;
    }

    // Some profile must already be current; the switch is refused when the holder's id is null or
    // empty.
    if (StringUtils.isEmpty(session.getCurrentProfileHolder().getProfileId())) {
      reportStatus(com.netflix.mediaclient.android.app.StatusCodes.NGP_PROFILE_SWITCH_INVALID_PROFILE, userAgentCallback);
      return;
    }

    // Only PIN-locked profiles require the entered PIN to match the stored one
    if (targetProfile.isProfilePinLocked()) {
      String storedPin = session.getProfileLockValue(targetProfile);
      // A missing stored PIN counts as a mismatch, so a locked profile with no stored value cannot
      // be entered. Testing storedPin for null first also keeps equals from being called on null.
      isValidPin = storedPin != null && storedPin.equals(pin);
    }

    if (isValidPin) {
      // The logging hook fires before the session changes, and only on the success path.
      loggingAgent.onProfileSwitch();
      session.switchProfile(profileGuid, targetProfile);
      reportStatus(com.netflix.mediaclient.android.app.StatusCodes.OK, userAgentCallback);
    } else {
      reportStatus(com.netflix.mediaclient.android.app.StatusCodes.NGP_PROFILE_SWITCH_INCORRECT_PIN, userAgentCallback);
    }
  }

  /**
   * Sends the status with whatever profile is current at that moment. On failure the callback sees
   * the unchanged profile; on success it sees the new one, because this runs after
   * session.switchProfile. It then records login state through UserValueStore using the same
   * status.
   */
  private void reportStatus(Status status, UserAgentCallback callback) {
    StoredProfiles.deliverSwitchResult(this.handler, status,
        session.getCurrentProfile(), callback);
    UserValueStore.markLoggedIn(this.handler, userAgent.getContext(), status);
  }
}
