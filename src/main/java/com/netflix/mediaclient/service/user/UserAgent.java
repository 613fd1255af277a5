package com.netflix.mediaclient.service.user;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.session.ProfileGuid;
import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;

import java.util.List;

/**
 * The "user" agent: sign-in, the account's profiles, the profile switch and sign-out.
 */
public interface UserAgent extends Agent {
    enum UserState {
        NotSignedIn,
        SignedIn,
        SignedInForceSelectProfile
    }

    enum LogoutReason {
        UserLogout,
        SharedLogout
    }

    /**
     * Ahead of a user change: ends the logger's profile session, so no event is logged for the
     * profile being left; the next selection (UserSession.selectProfile) starts a new one.
     */
    static void clearSession() {
        Logger.INSTANCE.endSessions(ProfileGuid.class);
    }

    /** True while a profile of a signed-in account is current. */
    boolean isUserLoggedIn();

    UserState getUserState();

    void login(LoginParams loginParams, UserAgentCallback callback);

    void fetchLoginConfiguration(UserAgentCallback callback);

    List<UserProfile> getProfiles();

    UserProfile getCurrentProfile();

    void selectProfile(String profileGuid, String pin, UserAgentCallback callback);

    void logout(UserAgentCallback callback);
}
