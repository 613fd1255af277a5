package com.netflix.mediaclient.service.user;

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
     * Ahead of a user change. The logger keeps no end of a session: events carry the profile of the
     * latest session, which the next selection (UserSession.selectProfile) starts, so there is
     * nothing to end here.
     */
    static void clearSession() {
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
