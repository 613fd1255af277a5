/*
 * Tests profile switching and UserSession's profile rules with the fake msl and log agents from
 * UserTestKit. setUp signs in user A with four stored profiles: B is pin-locked, C lacks logging
 * and gamer ids, and the fake msl holds credentials for A, B and C but not D. switchTo runs
 * UserAgentImpl.selectProfile and waits for its callback. shownGateReason reads the extra of a
 * profile gate start recorded by the Robolectric application shadow.
 */
package com.netflix.mediaclient.service.user;

import static com.netflix.mediaclient.service.user.UserTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.android.app.StatusCodes;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.ui.api.ProfileGateReason;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** ProfileSwitcher's checks and UserSession's rules. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {
    private static final String PROFILES = "[{\"guid\":\"A\",\"name\":\"Ann\",\"loggingId\":\"la\",\"gamerProfileId\":\"ga\"},"
            + "{\"guid\":\"B\",\"name\":\"Ben\",\"isPinLocked\":true,\"loggingId\":\"lb\",\"gamerProfileId\":\"gb\"},"
            + "{\"guid\":\"C\",\"name\":\"Cy\"},"
            + "{\"guid\":\"D\",\"name\":\"Di\",\"loggingId\":\"ld\",\"gamerProfileId\":\"gd\"}]";
    private final UserTestKit.FakeMsl msl = new UserTestKit.FakeMsl();
    private final UserTestKit.FakeLogAgent logAgent = new UserTestKit.FakeLogAgent();
    private PlatformClientContext context;
    private UserAgentImpl user;
    private UserSession session;

    @Before
    public void setUp() {
        context = UserTestKit.context();
        user = UserTestKit.startUser(context, msl, logAgent);
        session = user.getSession();
        // The fake log agent records the current profile when its switch hook runs, so it needs
        // the session to read that profile from.
        logAgent.session = session;
        session.setUser(new com.netflix.mediaclient.service.webclient.model.leafs.SignedInUser("{\"userGuid\":\"A\"}"));
        session.setProfiles(StoredProfiles.fromJson(PROFILES));
        // D is left out of the credentials so that switching to it fails on authentication rather
        // than on missing ids.
        msl.credentials.addAll(List.of("A", "B", "C"));
    }

    private Status switchTo(String guid, String pin) {
        List<Status> outcome = new ArrayList<>();
        user.selectProfile(guid, pin, new UserAgentCallback() {
            @Override public void onProfileSwitched(Status status, UserProfile current) {
                outcome.add(status);
            }
        });
        // selectProfile answers asynchronously, so waitFor blocks until the callback has added its
        // status.
        waitFor(() -> !outcome.isEmpty());
        return outcome.get(0);
    }

    /** The reason of the latest profile gate not yet looked at (the shadow hands out the latest start first). */
    private String shownGateReason() {
        Intent intent = shadowOf((Application) context.getApplicationContext()).getNextStartedActivity();
        // The reason is read as the value of the intent's first extra, whatever its key; null
        // means no gate start is left to read.
        return intent == null ? null : String.valueOf(intent.getExtras().get(intent.getExtras().keySet().iterator().next()));
    }

    @Test
    public void switcherChecksRunInOrderAndOnlyAMatchingStoredPinUnlocks() {
        // Each target fails a different check: X is unknown, C lacks ids and D has no credentials,
        // and switching to A before any profile is selected is also expected to give
        // INVALID_PROFILE.
        assertSame(StatusCodes.NGP_PROFILE_SWITCH_INVALID_PROFILE, switchTo("X", ""));
        assertSame(StatusCodes.NGP_PROFILE_SWITCH_MISSING_IDS, switchTo("C", ""));
        assertSame(StatusCodes.NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR, switchTo("D", ""));
        assertSame(StatusCodes.NGP_PROFILE_SWITCH_INVALID_PROFILE, switchTo("A", ""));

        session.getCurrentProfileHolder().setProfileId("A");
        session.selectProfile("A", SelectProfileReason.login);
        // With no pin stored for B, any pin fails; after storeValue, only the matching pin
        // unlocks.
        assertSame(StatusCodes.NGP_PROFILE_SWITCH_INCORRECT_PIN, switchTo("B", "1234"));
        session.storeValue("B", "1234");
        assertSame(StatusCodes.NGP_PROFILE_SWITCH_INCORRECT_PIN, switchTo("B", "0000"));
        // The log agent's switch hook has not run after the failed attempts; after the successful
        // switch it saw A, the profile that was current before the switch.
        assertEquals("not called", logAgent.profileAtSwitchHook);
        assertSame(StatusCodes.OK, switchTo("B", "1234"));
        assertEquals("A", logAgent.profileAtSwitchHook);
        assertEquals("B", user.getCurrentProfile().getProfileGuid());
        assertEquals("B", session.getCurrentProfileHolder().getProfileId());
    }

    @Test
    public void upsertReplacesOrAppendsAndSelectionMarksOnlyRealSwitches() {
        // C matches an existing guid and E does not.
        List<UserProfile> renamed = StoredProfiles.fromJson("[{\"guid\":\"C\",\"name\":\"Cyd\"},{\"guid\":\"E\",\"name\":\"Eve\"}]");
        session.upsertProfile(renamed.get(0));
        session.upsertProfile(renamed.get(1));
        List<UserProfile> stored = StoredProfiles.fromJson(com.netflix.mediaclient.util.PrefsUtil.getStringPref(
                context.getApplicationContext(), "useragent_userprofiles_data", null));
        // C's entry is replaced in place at index 2 and E is appended as the fifth, so four stored
        // profiles become five.
        assertEquals(5, stored.size());
        assertEquals("Cyd", stored.get(2).getProfileName());
        assertEquals("E", stored.get(4).getProfileGuid());

        // An unknown guid leaves no current profile.
        session.selectProfile("nobody", SelectProfileReason.switchProfile);
        assertNull(session.getCurrentProfile());
        session.selectProfile("A", SelectProfileReason.login);
        assertEquals("A", session.getCurrentProfile().getProfileGuid());
        // Selecting for login does not count as a switch, while selecting the same profile again
        // with the switchProfile reason does.
        assertFalse(session.isProfileSwitched());
        session.selectProfile("A", SelectProfileReason.switchProfile);
        assertTrue(session.isProfileSwitched());
    }

    @Test
    public void refreshedProfilesKeepIdsOrFallBackToTheOwnerThroughTheGate() {
        session.getCurrentProfileHolder().setProfileId("A");
        session.selectProfile("A", SelectProfileReason.login);
        session.getCurrentProfile().setGamerAccessToken("token");
        assertEquals(UserAgent.UserState.SignedIn, user.getUserState());

        // The refreshed list lacks A's ids and token, yet the current profile keeps la, ga and the
        // token; with false passed, A becoming pin-locked starts no gate.
        session.onProfilesUpdated(StoredProfiles.fromJson("[{\"guid\":\"A\",\"name\":\"Ann\",\"isPinLocked\":true},{\"guid\":\"B\"}]"), false);
        assertEquals("la", session.getCurrentProfile().getLoggingId());
        assertEquals("ga", session.getCurrentProfile().getGamerProfileId());
        assertEquals("token", session.getCurrentProfile().getGamerAccessToken());
        assertNull(shownGateReason());

        session.getCurrentProfileHolder().setProfileId("B");
        // B is current but missing from the new list, and true is passed, so the session falls
        // back to A, the signed-in user's guid, and starts two gates, read back as pin-locked
        // first and deleted-elsewhere second.
        session.onProfilesUpdated(StoredProfiles.fromJson("[{\"guid\":\"A\",\"isPinLocked\":true},{\"guid\":\"D\"}]"), true);
        assertEquals("A", session.getCurrentProfileHolder().getProfileId());
        assertEquals("A", session.getCurrentProfile().getProfileGuid());
        assertEquals(ProfileGateReason.currentProfilePinLocked.name(), shownGateReason());
        assertEquals(ProfileGateReason.currentProfileDeletedElsewhere.name(), shownGateReason());
    }

    @Test
    public void sharedLogoutClearsStateButWritesNoBlob() {
        session.getCurrentProfileHolder().setProfileId("A");
        session.selectProfile("A", SelectProfileReason.switchProfile);
        // SharedLogout clears profiles, user, selection and the switched flag, and leaves no
        // logout_blob in the ngp_store preferences.
        session.logout(UserAgent.LogoutReason.SharedLogout);
        assertNull(session.getCurrentProfile());
        assertNull(session.getProfiles());
        assertNull(session.getUser());
        assertNull(session.getCurrentProfileHolder().getProfileId());
        assertFalse(session.isProfileSwitched());
        assertFalse(user.isUserLoggedIn());
        assertNull(context.getApplicationContext().getSharedPreferences("ngp_store", 0).getString("logout_blob", null));
    }
}
