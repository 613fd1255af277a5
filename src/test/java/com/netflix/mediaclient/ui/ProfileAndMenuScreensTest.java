/*
 * Robolectric UI tests that start the SDK once per process, then drive real activities and dialog
 * fragments by clicking views and idling the main looper. setUp starts SignInServer and the SDK,
 * then waits until the platform reports ready. Each test first signs out or signs in again through
 * UserAgent, so it does not depend on state left by an earlier test in the same process. Helpers
 * find a dialog fragment's decor view by tag, collect ProfileView tiles depth-first from a view
 * tree, and read their names. Assertions check both what the views show and the resulting current
 * profile or sign-in state.
 */
package com.netflix.mediaclient.ui;

import static com.netflix.mediaclient.service.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.mediaclient.service.Request$ResourceLocationType;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.user.AvatarSize;
import com.netflix.mediaclient.service.user.LoginParams;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.service.user.UserAgentCallback;
import com.netflix.mediaclient.ui.auth.SdkAuthActivity;
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel;
import com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory;
import com.netflix.mediaclient.ui.auth.login.LoginDialogFragment;
import com.netflix.mediaclient.ui.auth.login.phone.CountrySelectorTakeoverDialogFragment;
import com.netflix.mediaclient.ui.auth.welcome.WelcomeDialogFragment;
import com.netflix.mediaclient.ui.menu.NetflixMenuSettingsActivity;
import com.netflix.mediaclient.ui.profiles_gate.ProfileView;
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity;
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateDialogFragment;
import com.netflix.nfgsdk.R;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.standin.SignInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Country pick, profiles gate and PIN, menu switch and sign-out, tapped on the real views. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndMenuScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        SignInServer.start();
        app = RuntimeEnvironment.getApplication();
        startSdk(new PlatformClientContext(app));
        // startSdk returns once either start callback fires, so readiness of the platform is
        // waited on separately here.
        waitFor(() -> NetflixPlatformProvider.INSTANCE.getNetflixPlatform().isReady());
    }

    /** Starts the SDK once per test JVM, as a game process would, and waits for its outcome. */
    static void startSdk(PlatformClientContext context) {
        // A platform that already exists means an earlier test in this JVM started it, so the
        // start is skipped; SdkScreensTest also calls this method.
        if (NetflixPlatformProvider.INSTANCE.getNetflixPlatform() == null) {
            AtomicBoolean done = new AtomicBoolean();
            // Both callbacks set the same flag, so the wait ends whichever one fires; neither
            // argument is inspected.
            NetflixPlatformProvider.start(context, new Request$ResourceLocationType() {
                @Override public void valueOf(UserAgent userAgent) { done.set(true); }
                @Override public void values(Status status) { done.set(true); }
            });
            waitFor(done::get);
        }
    }

    private static <T> T agent(Class<T> type) {
        // The raw Class lets any agent interface be looked up through the service manager's
        // getAgent, and type.cast checks the result at runtime; the platform must already be
        // started, or getNetflixPlatform() returns null here.
        return type.cast(NetflixPlatformProvider.INSTANCE.getNetflixPlatform().getServiceManager().getAgent((Class) type));
    }

    private static UserAgent user() {
        return agent(UserAgent.class);
    }

    /** The SDK is shared by the tests in this process: another test may have signed in. */
    static void signOut() {
        // Starting the flag at true when nobody is signed in skips logout and makes the wait below
        // return at once.
        AtomicBoolean done = new AtomicBoolean(!user().isUserLoggedIn());
        if (!done.get()) {
            user().logout(new UserAgentCallback() {
                @Override public void onLogoutComplete(Status status) { done.set(true); }
            });
        }
        waitFor(done::get);
    }

    /** A fresh sign-in as player@example.com: the owner's profile is current. */
    private static void signIn() {
        // Signing out first makes every sign-in fresh, so the owner's profile is current
        // afterwards rather than one a previous test switched to.
        signOut();
        AtomicBoolean done = new AtomicBoolean();
        // The login status is not checked here; the assertion that P-OWNER is current afterwards
        // is what shows the login worked.
        user().login(new LoginParams("player@example.com", "secret1", null, null, false, 120, null, "no recaptcha",
                AvatarSize.SIZE_320), new UserAgentCallback() {
            @Override public void onLoginComplete(Status status) { done.set(true); }
        });
        waitFor(done::get);
        assertEquals("P-OWNER", user().getCurrentProfile().getProfileGuid());
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so clicks that post work, such as opening a
        // dialog fragment, take effect before the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View dialogRoot(FragmentActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null when no fragment has the tag, which lets tests assert that a dialog was
        // closed; a fragment that is found is assumed to have a dialog.
        return fragment == null ? null : fragment.getDialog().getWindow().getDecorView();
    }

    private static List<ProfileView> tiles(View view, List<ProfileView> found) {
        // Depth-first walk: a ProfileView is collected and not searched further, and other view
        // groups are descended in child order, so tiles come back in layout order.
        if (view instanceof ProfileView) {
            found.add((ProfileView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tiles(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static List<String> names(List<ProfileView> tiles) {
        List<String> names = new ArrayList<>();
        for (ProfileView tile : tiles) {
            // Reads each tile's name text in list order, so the result can be compared with an
            // expected ordered list.
            names.add(tile.getProfileName().getText().toString());
        }
        return names;
    }

    @Test
    public void pickedCountryStaysInTheLoginAndSignsInThePhoneNumber() throws Exception {
        signOut();
        // A player whose locale's region is not among the configuration's countries.
        com.netflix.mediaclient.a.JSONException.getUserLocaleRepository(app).setPrimaryLanguage("en-IN");
        SdkAuthActivity auth = Robolectric.buildActivity(SdkAuthActivity.class).setup().get();
        SdkAuthViewModel model = new ViewModelProvider(auth, new SdkAuthViewModelFactory()).get(SdkAuthViewModel.class);
        // The model is taken from the auth activity's ViewModelProvider; waiting until its country
        // list is loaded ensures the selector has data to show.
        waitFor(() -> model.getCountries().getValue() != null);
        dialogRoot(auth, WelcomeDialogFragment.Companion.getTAG()).findViewById(R.id.welcome_cta).performClick();
        idle();
        View login = dialogRoot(auth, LoginDialogFragment.Companion.getTAG());
        EditText phone = login.findViewById(R.id.email_input);
        // The number is one digit short; the final "3" is appended after the country is picked, so
        // that later edit must not reset the picked code.
        phone.setText("770090012");
        login.findViewById(R.id.country_flag_picker).performClick();
        idle();

        View selector = dialogRoot(auth, CountrySelectorTakeoverDialogFragment.TAG);
        RecyclerView list = selector.findViewById(R.id.recycler_view);
        // The configuration is expected to supply five countries; the search filter is then
        // checked against this list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        SearchView search = (SearchView) ((Toolbar) selector.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search)
                .getActionView();
        // Matching ignores case: "uNi" matches two entries, and "United K" narrows the list to
        // one.
        search.setQuery("uNi", false);
        assertEquals(2, list.getAdapter().getItemCount());
        search.setQuery("United K", false);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        TextView uk = (TextView) list.getChildAt(0);
        assertEquals("United Kingdom (+44)", uk.getText().toString());
        uk.performClick();
        idle();
        // Clicking a row closes the selector, so a lookup by its tag returns null.
        assertNull(dialogRoot(auth, CountrySelectorTakeoverDialogFragment.TAG));
        phone.append("3");

        // The picked code is read from the fragment's private field by reflection, after the phone
        // field was edited, to show the edit did not clear it.
        java.lang.reflect.Field code = LoginDialogFragment.class.getDeclaredField("formattedCountryCode");
        code.setAccessible(true);
        assertEquals("+44", code.get(auth.getSupportFragmentManager().findFragmentByTag(LoginDialogFragment.Companion.getTAG())));
        ((EditText) login.findViewById(R.id.password_input)).setText("secret1");
        login.findViewById(R.id.sign_in_button).performClick();
        // Signing in starts ProfilesGateActivity; peek waits for that start without consuming it,
        // and get then takes it for the class check.
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        assertEquals(ProfilesGateActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        assertTrue(user().isUserLoggedIn());
    }

    @Test
    public void profilesGateAsksThePinOfTheLockedTileAndSwitchesToAnUnlockedOne() {
        signIn();
        ProfilesGateActivity gate = Robolectric.buildActivity(ProfilesGateActivity.class).setup().get();
        idle();
        List<ProfileView> tiles = tiles(dialogRoot(gate, ProfilesGateDialogFragment.TAG), new ArrayList<>());
        // The account's three profiles are shown in this order; the first tile's lock is hidden
        // and the second tile's lock is shown.
        assertEquals(List.of("Alex", "Sam", "Robin"), names(tiles));
        assertEquals(View.INVISIBLE, tiles.get(0).getPinLock().getVisibility());
        assertEquals(View.VISIBLE, tiles.get(1).getPinLock().getVisibility());

        tiles.get(1).performClick();
        idle();
        View pin = dialogRoot(gate, "ProfilePinDialogFragment_TAG");
        EditText input = pin.findViewById(R.id.pin_input);
        // 1234 is a wrong PIN here: the error icon appears, the input is cleared and stays
        // enabled, P-OWNER stays current, and the gate does not finish.
        input.setText("1234");
        waitFor(() -> pin.findViewById(R.id.pin_error_icon).getVisibility() == View.VISIBLE);
        assertEquals("", input.getText().toString());
        assertTrue(input.isEnabled());
        assertEquals(gate.getString(R.string.label_pin_error), ((TextView) pin.findViewById(R.id.pin_error_text)).getText().toString());
        assertEquals("P-OWNER", user().getCurrentProfile().getProfileGuid());
        assertFalse(gate.isFinishing());

        ((DialogFragment) gate.getSupportFragmentManager().findFragmentByTag("ProfilePinDialogFragment_TAG")).dismiss();
        idle();
        // Opened again, the dialog starts clean: the last dialog's error is not replayed.
        tiles.get(1).performClick();
        idle();
        View again = dialogRoot(gate, "ProfilePinDialogFragment_TAG");
        assertEquals(View.GONE, again.findViewById(R.id.pin_error_icon).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.pin_input).getVisibility());
        ((DialogFragment) gate.getSupportFragmentManager().findFragmentByTag("ProfilePinDialogFragment_TAG")).dismiss();
        // Robin's tile is clicked with no PIN dialog in between; the gate finishing and P-SECOND
        // becoming current show that the switch happened.
        tiles.get(2).performClick();
        waitFor(gate::isFinishing);
        assertEquals("P-SECOND", user().getCurrentProfile().getProfileGuid());
    }

    @Test
    public void switchAuthenticationErrorAsksToSignInAgain() {
        signIn();
        // The msl agent holds no credentials for Robin's profile: the switch is refused.
        agent(com.netflix.mediaclient.service.msl.MslAgent.class).setUserCredentials(List.of("P-OWNER"));
        ProfilesGateActivity gate = Robolectric.buildActivity(ProfilesGateActivity.class).setup().get();
        idle();
        // Reset so getLatestDialog can only return a dialog shown after this point.
        ShadowDialog.reset();
        tiles(dialogRoot(gate, ProfilesGateDialogFragment.TAG), new ArrayList<>()).get(2).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gate.getString(R.string.error_title_login_required),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith(gate.getString(R.string.nflx_membership_changed_error)));
        // The refused switch leaves the owner profile current.
        assertEquals("P-OWNER", user().getCurrentProfile().getProfileGuid());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Advancing the looper 300 ms runs the work delayed after the button click: the gate
        // finishes and ShadowProcess records the process as killed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(gate.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void menuShowsProfilesAndVersionsSwitchesProfileAndSignsOut() {
        signIn();
        NetflixMenuSettingsActivity menu = Robolectric.buildActivity(NetflixMenuSettingsActivity.class).setup().get();
        idle();
        List<ProfileView> tiles = tiles(menu.findViewById(R.id.profile_selector), new ArrayList<>());
        assertEquals(List.of("Alex", "Sam", "Robin"), names(tiles));
        // Only the current profile's tile is selected; Robin's is not.
        assertTrue(tiles.get(0).isSelected());
        assertFalse(tiles.get(2).isSelected());
        TextView sdkVersion = menu.findViewById(R.id.sdk_version_text);
        // The SDK version text is "1.0" formatted into its label.
        assertEquals(menu.getString(R.string.label_help_sdk_version, "1.0"), sdkVersion.getText().toString());
        TextView esn = menu.findViewById(R.id.esn_text);
        assertEquals(View.GONE, esn.getVisibility());
        // A long press on the SDK version reveals the ESN and game app version lines;
        // performLongClick returning true means the press was handled.
        assertTrue(sdkVersion.performLongClick());
        assertEquals(View.VISIBLE, esn.getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.game_app_version_text).getVisibility());
        assertEquals(menu.getString(R.string.label_help_esn, agent(ConfigurationAgent.class).getEsnProvider().getEsn()),
                esn.getText().toString());

        // Switching from the menu finishes the menu and makes P-SECOND current, as the gate does.
        tiles.get(2).performClick();
        waitFor(menu::isFinishing);
        assertEquals("P-SECOND", user().getCurrentProfile().getProfileGuid());

        // A second menu instance is built because the first one finished.
        NetflixMenuSettingsActivity again = Robolectric.buildActivity(NetflixMenuSettingsActivity.class).setup().get();
        idle();
        ShadowDialog.reset();
        again.findViewById(R.id.sign_out_setting).performClick();
        // Sign-out first asks for confirmation; only after the positive button does the menu
        // finish and the user end up signed out.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.logout_confirmation_dialog_message),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(again::isFinishing);
        assertFalse(user().isUserLoggedIn());
    }
}
