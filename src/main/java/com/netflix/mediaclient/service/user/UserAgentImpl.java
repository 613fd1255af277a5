/*
 * Manages sign-in state through a UserSession built in doInit. doInit also fetches the "msl"
 * agent, builds the ProfileSwitcher and restores the session from storage before reporting OK.
 * login sends an NgpLoginRequest through msl; when an account comes back, keepAccount writes the
 * user, profiles, credentials and current profile into the session before the callback hears the
 * status. selectProfile hands off to ProfileSwitcher, and logout clears the session, its storage
 * and the msl credentials. Every public call except isUserLoggedIn and getUserState needs doInit
 * to have run, because msl, session and the switcher are null before it.
 */
package com.netflix.mediaclient.service.user;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.netflix.android.volley.VolleyError;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.android.app.StatusCodes;
import com.netflix.mediaclient.service.ServiceAgent;
import com.netflix.mediaclient.service.msl.b.GraphQLBody;
import com.netflix.mediaclient.service.webclient.model.leafs.game.login.NgpLoginConfigurationResponse;
import com.netflix.mediaclient.service.webclient.volley.ParseException;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * The "user" agent: keeps the signed-in account in a UserSession (restored at start), signs in
 * through the msl agent, switches profiles through ProfileSwitcher and signs out.
 */
public class UserAgentImpl extends ServiceAgent implements UserAgent {
    private com.netflix.mediaclient.service.msl.MslAgent msl;
    private UserSession session;
    private ProfileSwitcher profileSwitcher;

    public UserAgentImpl(PlatformClientContext clientContext, String[] dependencies) {
        super(clientContext, dependencies);
    }

    @Override
    public String getAgentName() {
        return "user";
    }

    @Override
    protected void doInit() {
        msl = (com.netflix.mediaclient.service.msl.MslAgent) serviceManager.getAgent("msl");
        session = new UserSession(clientContext, handler, serviceManager);
        profileSwitcher = new ProfileSwitcher(handler, this, msl,
                serviceManager.getAgent(com.netflix.mediaclient.service.c.LoggingAgentHooks.class));
        // Restoring runs after the switcher exists and before initCompleted, so the session is
        // restored by the time the agent reports OK, which ProfileLockAgent relies on when it
        // reads the current profile.
        session.loadFromStorage();
        initCompleted(StatusCodes.OK);
    }

    UserSession getSession() {
        return session;
    }

    /**
     * The context ProfileSwitcher hands on with each switch outcome.
     */
    Context getContext() {
        return appContext;
    }

    @Override
    public boolean isUserLoggedIn() {
        // SignedIn and SignedInForceSelectProfile both count as logged in.
        return getUserState() != UserState.NotSignedIn;
    }

    @Override
    public UserState getUserState() {
        // Before doInit the session is null, and the state is NotSignedIn.
        return session == null ? UserState.NotSignedIn : session.getUserState();
    }

    @Override
    public void login(LoginParams loginParams, UserAgentCallback callback) {
        msl.addRequest(new com.netflix.mediaclient.service.user.c.NgpLoginRequest(loginParams, (account, status) -> {
            // A failed sign-in leaves the session untouched; the callback hears the status either
            // way.
            if (account != null) {
                keepAccount(account);
            }
            callback.onLoginComplete(status);
        }));
    }

    /**
     * The answer names no logging or gaming id, so each profile gets the hash of its guid as its
     * logging id and its guid as its gaming id. The owner's profile becomes current (a login
     * selection) until the player picks one.
     */
    private void keepAccount(com.netflix.mediaclient.service.user.c.d.SignInAccount account) {
        List<String> guids = new ArrayList<>();
        for (UserProfile profile : account.getProfiles()) {
            // The same guid always gives the same logging id: the 32-byte SHA-256 digest of its
            // UTF-8 bytes, passed to toHex.
            profile.setProfileLoggingId(guidHash(profile.getProfileGuid()));
            profile.setProfileGamingId(profile.getProfileGuid());
            guids.add(profile.getProfileGuid());
        }
        // The SignedInUser is built from JSON holding only the owner's guid, for example
        // {"userGuid":"o1"}.
        JsonObject user = new JsonObject();
        user.addProperty("userGuid", account.getOwnerGuid());
        session.setUser(new com.netflix.mediaclient.service.webclient.model.leafs.SignedInUser(user.toString()));
        session.setProfiles(account.getProfiles());
        // Replaces the credential set with exactly this account's profile guids, dropping those of
        // any earlier account.
        msl.setUserCredentials(guids);
        // The owner's id is written to preferences before the login selection runs.
        session.getCurrentProfileHolder().setProfileId(account.getOwnerGuid());
        session.selectProfile(account.getOwnerGuid(), SelectProfileReason.login);
    }

    private static String guidHash(String guid) {
        try {
            return com.netflix.mediaclient.util.NetworkError.toHex(
                    MessageDigest.getInstance("SHA-256").digest(guid.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void fetchLoginConfiguration(UserAgentCallback callback) {
        // The outcome reaches callback.onLoginConfiguration through the request's onSuccess or
        // onFailure.
        msl.addRequest(new LoginConfigurationRequest(callback));
    }

    @Override
    public List<UserProfile> getProfiles() {
        return session.getProfiles();
    }

    @Override
    public UserProfile getCurrentProfile() {
        return session.getCurrentProfile();
    }

    @Override
    public void selectProfile(String profileGuid, String pin, UserAgentCallback callback) {
        profileSwitcher.switchProfile(profileGuid, pin, callback);
    }

    /**
     * Signing out with no signed-in user fails with removeContext (not signed in).
     */
    @Override
    public void logout(UserAgentCallback callback) {
        Status status = StatusCodes.NGP_NOT_SIGNED_IN;
        // Either a stored user or a current profile counts as signed in. With neither, nothing is
        // cleared and the status stays NGP_NOT_SIGNED_IN.
        if (session.getUser() != null || session.getCurrentProfile() != null) {
            session.logout(LogoutReason.UserLogout);
            session.clearStorage();
            // An empty list clears the credential set and its stored copy.
            msl.setUserCredentials(new ArrayList<>());
            status = StatusCodes.OK;
        }
        Status outcome = status;
        // Both outcomes are posted to the handler, so the callback never runs inside logout
        // itself.
        handler.post(() -> callback.onLogoutComplete(outcome));
    }

    /**
     * Asks for the login configuration and the countries a phone number can belong to.
     */
    private static final class LoginConfigurationRequest
            extends com.netflix.mediaclient.service.msl.b.GraphQLRequest<NgpLoginConfigurationResponse> {
        /**
         * Asks for the configuration's flowKey and __typename and, for each country, its code,
         * phone prefix and name value.
         */
        private static final String QUERY = "\nquery NgpLoginConfiguration {\n  ngpLoginConfiguration {\n    flowKey\n    __typename\n  }\n"
                + "  countries {\n    code\n    phoneCodePrefix\n    name { value }\n  }\n}\n";
        private final UserAgentCallback callback;

        LoginConfigurationRequest(UserAgentCallback callback) {
            this.callback = callback;
        }

        @Override
        public String getRequestName() {
            return "NgpLoginConfigurationRequest";
        }

        @Override
        public NgpLoginConfigurationResponse parse(String response) throws VolleyError {
            try {
                NgpLoginConfigurationResponse parsed = new NgpLoginConfigurationResponse(response);
                // A body that parses but has no response or no data fails as "Empty response!", so
                // onSuccess never gets an empty result.
                if (parsed.response == null || parsed.response.data == null) {
                    throw new ParseException("Empty response!");
                }
                return parsed;
            } catch (JsonSyntaxException e) {
                // Gson syntax errors become a ParseException carrying Gson's message, so malformed
                // JSON reaches the failure path like an empty answer.
                throw new ParseException(e.getMessage());
            }
        }

        @Override
        public String getBody() {
            return GraphQLBody.fromQuery(QUERY);
        }

        @Override
        public void onFailure(Status status) {
            // A failure passes a null response along with the status.
            callback.onLoginConfiguration(status, null);
        }

        @Override
        public void onSuccess(NgpLoginConfigurationResponse result) {
            callback.onLoginConfiguration(StatusCodes.OK, result);
        }
    }
}
