/*
 * Drives sign-in, failure statuses, phone sign-in, profile switching and sign-out through
 * SdkAuthViewModel, ProfilePinViewModel and MenuSettingsViewModel. These are backed by a
 * UserAgentImpl whose MslAgentImpl talks to SignInServer. Each view model reports its outcome
 * through getNavigateTo, so login and the tests poll that value with waitFor. startUser builds a
 * new agent over the same context, which is how the tests check what survives a restart.
 */
package com.netflix.mediaclient.service.user;

import static com.netflix.mediaclient.service.user.UserTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.android.app.StatusCodes;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.ui.auth.AuthRepository;
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel;
import com.netflix.mediaclient.ui.menu.MenuRepository;
import com.netflix.mediaclient.ui.menu.MenuSettingsViewModel;
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModel;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.standin.SignInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Sign-in, country, profile switch and sign-out through the view models, the user agent and the msl agent, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInFlowTest {
    private PlatformClientContext context;
    private UserAgentImpl user;
    private SdkAuthViewModel auth;

    @Before
    public void setUp() throws Exception {
        SignInServer.start();
        context = UserTestKit.context();
        user = startUser();
        // AuthRepository takes a supplier of the user agent, given here as a lambda over the
        // field.
        auth = new SdkAuthViewModel(new AuthRepository(() -> user));
    }

    private UserAgentImpl startUser() {
        return UserTestKit.startUser(context, new com.netflix.mediaclient.service.msl.MslAgentImpl(context,
                new com.netflix.mediaclient.service.configuration.e.ConfigurationHolder(), new String[0]), new UserTestKit.FakeLogAgent());
    }

    private static LoginParams params(String loginId, String password, String countryId) {
        // Only login id, password and country vary; the other arguments are fixed, including
        // AvatarSize.SIZE_320, which the avatar url check below relies on.
        return new LoginParams(loginId, password, null, countryId, false, 120, null, "no recaptcha", AvatarSize.SIZE_320);
    }

    private SdkAuthViewModel.Event login(String loginId, String password, String countryId) {
        auth.login(params(loginId, password, countryId));
        // Login finishes asynchronously and navigateTo stays empty until then; the value stays set
        // afterward, which is why tests create a new SdkAuthViewModel before each further login.
        waitFor(() -> auth.getNavigateTo().getValue() != null);
        return auth.getNavigateTo().getValue();
    }

    @Test
    public void signInReachesTheProfileGateAndIsRestoredAtNextStart() {
        assertFalse(user.isUserLoggedIn());
        assertEquals(new SdkAuthViewModel.Event.NavigateTo(SdkAuthViewModel.AuthFlow.PROFILES_GATE),
                login("player@example.com", "secret1", null));

        auth.fetchProfilesList();
        List<String> shown = new ArrayList<>();
        for (UserProfile profile : auth.getProfiles().getValue()) {
            shown.add(profile.getProfileGuid());
        }
        // Profiles come back with the owner first, and the owner becomes the current profile
        // straight after sign-in.
        assertEquals(List.of("P-OWNER", "P-LOCKED", "P-SECOND"), shown);
        UserProfile owner = user.getCurrentProfile();
        assertEquals("P-OWNER", owner.getProfileGuid());
        assertTrue(owner.isPrimaryProfile());
        assertEquals("P-OWNER", owner.getGamerProfileId());
        // The logging id is expected to be 64 characters long, while the gamer profile id equals
        // the guid.
        assertEquals(64, owner.getLoggingId().length());
        assertTrue(owner.getAvatarUrl().endsWith("P-OWNER_320.png"));
        // Signing in alone leaves the user forced to pick a profile.
        assertEquals(UserAgent.UserState.SignedInForceSelectProfile, user.getUserState());

        // A new agent over the same context restores the current profile, all four profiles and
        // the user from storage.
        UserAgentImpl restarted = startUser();
        assertEquals("P-OWNER", restarted.getCurrentProfile().getProfileGuid());
        assertEquals(4, restarted.getProfiles().size());
        assertEquals("P-OWNER", restarted.getSession().getUser().getUserGuid());
    }

    @Test
    public void eachFailureCauseGivesItsStatus() {
        Object[][] cases = {
                {"player@example.com", "wrong-password", null, StatusCodes.ERROR_INCORRECT_PASSWORD},
                {"nobody@example.com", "secret1", null, StatusCodes.ERROR_UNRECOGNIZED_EMAIL},
                {"07700 900999", "secret1", "GB", StatusCodes.NGP_LOGIN_INCORRECT_PHONE_NUMBER},
                {"lapsed@example.com", "secret1", null, StatusCodes.NGP_LOGIN_INACTIVE_SUBSCRIPTION},
                {"busy@example.com", "secret1", null, StatusCodes.NGP_LOGIN_THROTTLED},
                {"abroad@example.com", "secret1", null, StatusCodes.NGP_LOGIN_INELIGIBLE},
                {"oldapp@example.com", "secret1", null, StatusCodes.NGP_APP_UPDATE_REQUIRED},
                {"broken@example.com", "secret1", null, StatusCodes.NGP_LOGIN_UNKNOWN_ERROR},
        };
        for (Object[] c : cases) {
            // A fresh view model for each case keeps the previous case's event from satisfying
            // waitFor at once.
            auth = new SdkAuthViewModel(new AuthRepository(() -> user));
            SdkAuthViewModel.Event event = login((String) c[0], (String) c[1], (String) c[2]);
            assertEquals((String) c[0], new SdkAuthViewModel.Event.ShowError((Status) c[3], SdkAuthViewModel.AuthFlow.LOGIN), event);
            // No failure leaves the user signed in, and the login id serves as the assertion
            // message so a failing case is named.
            assertFalse(user.isUserLoggedIn());
        }
    }

    @Test
    public void phoneNumberSignsInWithItsCountryAndCountriesComeFromTheConfiguration() {
        // Countries load asynchronously when the view model is created; index 1 is expected to be
        // the United Kingdom with prefix +44.
        waitFor(() -> auth.getCountries().getValue() != null);
        assertEquals("GB", auth.getCountries().getValue().get(1).code);
        assertEquals("+44", auth.getCountries().getValue().get(1).phoneCodePrefix);
        assertEquals("United Kingdom", auth.getCountries().getValue().get(1).name.value);

        // The same number is refused as an incorrect phone number with country US and signs in
        // with GB, so the country id takes part in reading the number.
        assertEquals(new SdkAuthViewModel.Event.ShowError(StatusCodes.NGP_LOGIN_INCORRECT_PHONE_NUMBER, SdkAuthViewModel.AuthFlow.LOGIN),
                login("+44 7700 900123", "secret1", "US"));
        auth = new SdkAuthViewModel(new AuthRepository(() -> user));
        assertEquals(new SdkAuthViewModel.Event.NavigateTo(SdkAuthViewModel.AuthFlow.PROFILES_GATE),
                login("+44 7700 900123", "secret1", "GB"));
        assertTrue(user.isUserLoggedIn());
    }

    @Test
    public void profileSwitchPinAndSignOut() {
        login("player@example.com", "secret1", null);
        UserProfile locked = user.getSession().findProfile("P-LOCKED");

        ProfilePinViewModel pin = new ProfilePinViewModel(new AuthRepository(() -> user));
        // A wrong pin gives INCORRECT_PIN and leaves the owner current.
        pin.selectProfile("P-LOCKED", "1234");
        waitFor(() -> pin.getNavigateTo().getValue() instanceof ProfilePinViewModel.Event.ShowError);
        assertEquals(new ProfilePinViewModel.Event.ShowError(StatusCodes.NGP_PROFILE_SWITCH_INCORRECT_PIN), pin.getNavigateTo().getValue());
        assertEquals("P-OWNER", user.getCurrentProfile().getProfileGuid());

        // Selecting a pin-locked profile from the gate asks for the pin instead of switching.
        auth.selectProfile(locked);
        assertEquals(new SdkAuthViewModel.Event.ShowPinDialog(locked), auth.getNavigateTo().getValue());

        // A profile without a pin switches directly and closes the gate; the new profile id, an
        // app locale with region FR and the logged-in flag are then expected in storage.
        auth.selectProfile(user.getSession().findProfile("P-SECOND"));
        waitFor(() -> auth.getNavigateTo().getValue() == SdkAuthViewModel.Event.Close.INSTANCE);
        assertEquals("P-SECOND", user.getCurrentProfile().getProfileGuid());
        assertTrue(user.getSession().isProfileSwitched());
        Context app = context.getApplicationContext();
        assertEquals("P-SECOND", app.getSharedPreferences("nfxpref", 0).getString("useragent_current_profile_id", null));
        assertEquals("FR", com.netflix.mediaclient.a.JSONException.getUserLocaleRepository(app).getCurrentAppLocale().getRegion());
        assertTrue(app.getSharedPreferences("nfxpref", 0).getBoolean("nf_user_status_loggedin", false));

        MenuSettingsViewModel menu = new MenuSettingsViewModel(new MenuRepository(() -> user.serviceManager));
        // Logout clears the profiles and the logged-in flag and, unlike SharedLogout in
        // ProfileRulesTest, writes a logout_blob.
        menu.logout();
        waitFor(() -> menu.getNavigateTo().getValue() != null);
        assertSame(MenuSettingsViewModel.Event.Close.INSTANCE, menu.getNavigateTo().getValue());
        assertFalse(user.isUserLoggedIn());
        assertNull(user.getProfiles());
        assertNull(app.getSharedPreferences("nfxpref", 0).getString("useragent_userprofiles_data", null));
        assertFalse(app.getSharedPreferences("nfxpref", 0).getBoolean("nf_user_status_loggedin", true));
        assertNotNull(app.getSharedPreferences("ngp_store", 0).getString("logout_blob", null));

        // A second logout while signed out reports NGP_NOT_SIGNED_IN with a null second argument.
        menu.logout();
        waitFor(() -> menu.getNavigateTo().getValue() instanceof MenuSettingsViewModel.Event.ShowLogoutError);
        assertEquals(new MenuSettingsViewModel.Event.ShowLogoutError(StatusCodes.NGP_NOT_SIGNED_IN, null), menu.getNavigateTo().getValue());
    }
}
