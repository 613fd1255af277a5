/*
 * Robolectric tests of the SDK's error screen, its error dialogs, the login dialog's checks and
 * the menu's sign-out row, run on an SDK started through ProfileAndMenuScreensTest.startSdk. The
 * error screen is reached by asking the platform context to launch it and then building
 * SdkErrorActivity from the recorded intent. That screen also serves as the activity on which
 * handleErrors is called. Dialogs are read through ShadowDialog after a reset, so each check sees
 * only the dialog its own call showed.
 */
package com.netflix.mediaclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.NetflixStatus;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.android.app.StatusCodes;
import com.netflix.mediaclient.ui.auth.SdkAuthActivity;
import com.netflix.mediaclient.ui.auth.login.LoginDialogFragment;
import com.netflix.mediaclient.ui.auth.welcome.WelcomeDialogFragment;
import com.netflix.mediaclient.ui.errors.SdkErrorActivity;
import com.netflix.mediaclient.ui.menu.NetflixMenuSettingsActivity;
import com.netflix.nfgsdk.R;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** Login dialog checks, sign-out visibility and error screens and dialogs, on the SDK's activities over a started SDK. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
    private Application app;
    private PlatformClientContext platformContext;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        platformContext = new PlatformClientContext(app);
        ProfileAndMenuScreensTest.startSdk(platformContext);
    }

    private SdkErrorActivity errorScreenFor(Status status) {
        // Under Robolectric the launch only records an intent; the activity is then built from
        // that intent so it sees what the launch put into it.
        platformContext.NetworkError().launchErrorActivityForStatus(status);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(SdkErrorActivity.class, intent).setup().get();
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void errorScreenShowsTheStatusMessageAndCode() {
        SdkErrorActivity screen = errorScreenFor(new NetflixStatus(StatusCode.NGP_LOGIN_FAILED, "Game limit reached"));
        assertEquals("Game limit reached", text(screen.findViewById(R.id.error_message)));
        // The code line is the status code's numeric value formatted into the error_code string.
        assertEquals(screen.getString(R.string.error_code, String.valueOf(StatusCode.NGP_LOGIN_FAILED.getValue())),
                text(screen.findViewById(R.id.error_code)));
        screen.findViewById(R.id.error_button).performClick();
        assertTrue(screen.isFinishing());

        // For UNKNOWN_ERROR, the general SDK message is shown instead.
        screen = errorScreenFor(StatusCodes.UNKNOWN_ERROR);
        assertEquals(screen.getString(R.string.error_sdk_general_message), text(screen.findViewById(R.id.error_message)));
    }

    @Test
    public void updateRequiredOpensTheStoreAndEndsTheApp() {
        // onAppUpdateRequired records a start of the error screen, which is built here from that
        // intent; its button is then expected to open the store.
        platformContext.NetworkError().onAppUpdateRequired();
        SdkErrorActivity screen = Robolectric.buildActivity(SdkErrorActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        screen.findViewById(R.id.error_button).performClick();
        assertStoreOpenedAndAppEnded(screen);
    }

    private void assertStoreOpenedAndAppEnded(NetflixActivity activity) {
        // The store intent must be a VIEW of a market details URI naming this app's package, with
        // NEW_TASK set; after 300 ms of looper time the process kill must also be recorded.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** Runs handleErrors and returns the dialog it shows, or null. */
    private static AlertDialog dialogFor(NetflixActivity activity, Status status) {
        ShadowDialog.reset();
        activity.handleErrors(status);
        // After the reset, getLatestDialog returns null if handleErrors showed nothing; the cast
        // fails if it showed a dialog of another type.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void handleErrorsShowsTheDialogOfEachCause() {
        NetflixActivity activity = errorScreenFor(StatusCodes.UNKNOWN_ERROR);
        // Each row pairs a status with the title its dialog must have; the null row checks that a
        // missing status gets the unknown-failure title.
        Object[][] cases = {
                {new NetflixStatus(StatusCode.NETWORK_ERROR), R.string.error_no_network_title},
                {StatusCodes.ERROR_INCORRECT_PASSWORD, R.string.error_incorrect_password_title},
                {StatusCodes.NGP_LOGIN_THROTTLED, R.string.error_login_throttling_title},
                {StatusCodes.NGP_LOGIN_INELIGIBLE, R.string.error_not_eligible_games_title},
                {StatusCodes.NGP_APP_UPDATE_REQUIRED, R.string.error_game_update_title},
                {StatusCodes.NGP_LOGIN_FAILED, R.string.error_login_failure_unknown_title},
                {null, R.string.error_login_failure_unknown_title},
        };
        for (Object[] c : cases) {
            AlertDialog dialog = dialogFor(activity, (Status) c[0]);
            assertNotNull(String.valueOf(c[0]), dialog);
            assertEquals(activity.getString((Integer) c[1]),
                    text(dialog.findViewById(androidx.appcompat.R.id.alertTitle)));
            // A null status must show the code of UNKNOWN_ERROR, so the message must end with
            // error_code formatted with that value.
            StatusCode code = c[0] == null ? StatusCode.UNKNOWN_ERROR : ((Status) c[0]).getStatusCode();
            assertTrue(text(dialog.findViewById(android.R.id.message))
                    .endsWith(activity.getString(R.string.error_code, String.valueOf(code.getValue()))));
            // None of these dialogs may be cancelable, so a back press or outside tap cannot
            // dismiss them.
            assertFalse(shadowOf(dialog).isCancelable());
        }
        // Only the wrong password offers a second button.
        AlertDialog wrongPassword = dialogFor(activity, StatusCodes.ERROR_INCORRECT_PASSWORD);
        // The wrong-password dialog's negative button is visible, while the throttled dialog's
        // negative button is gone.
        assertEquals(View.VISIBLE, wrongPassword.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialogFor(activity, StatusCodes.NGP_LOGIN_THROTTLED).getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void handleErrorsShowsNoDialogForInlineErrors() {
        NetflixActivity activity = errorScreenFor(StatusCodes.UNKNOWN_ERROR);
        // For these two statuses handleErrors must show no dialog at all.
        assertNull(dialogFor(activity, StatusCodes.ERROR_UNRECOGNIZED_EMAIL));
        assertNull(dialogFor(activity, StatusCodes.NGP_LOGIN_INCORRECT_PHONE_NUMBER));
    }

    @Test
    public void updateDialogOpensTheStoreAndEndsTheApp() {
        NetflixActivity activity = errorScreenFor(StatusCodes.UNKNOWN_ERROR);
        // The update dialog's positive button must lead to the same store open and app end as the
        // error screen's button; idling runs what the click posts.
        dialogFor(activity, StatusCodes.NGP_APP_UPDATE_REQUIRED).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertStoreOpenedAndAppEnded(activity);
    }

    @Test
    public void loginDialogShowsInlineErrorsAndTheFlagForPhoneNumbers() {
        // The user is signed out first so the auth activity shows the welcome dialog, which leads
        // to the login dialog.
        ProfileAndMenuScreensTest.signOut();
        SdkAuthActivity auth = Robolectric.buildActivity(SdkAuthActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        dialogView(auth, WelcomeDialogFragment.Companion.getTAG()).findViewById(R.id.welcome_cta).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View login = dialogView(auth, LoginDialogFragment.Companion.getTAG());
        EditText email = login.findViewById(R.id.email_input);
        EditText password = login.findViewById(R.id.password_input);

        // An empty email and a three-letter password both fail: both error views show, the email
        // error reads invalid_email, and the form content stays visible.
        password.setText("abc");
        login.findViewById(R.id.sign_in_button).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.password_error).getVisibility());
        assertEquals(auth.getString(R.string.invalid_email), text(login.findViewById(R.id.email_error)));
        assertEquals(View.VISIBLE, login.findViewById(R.id.email_error).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.content).getVisibility());

        // Text starting with a plus sign and digits is taken as a phone number and shows the
        // country flag picker; an email hides it again.
        email.setText("+44 7700 900123");
        assertEquals(View.VISIBLE, login.findViewById(R.id.country_flag_picker).getVisibility());
        email.setText("player@example.com");
        assertEquals(View.GONE, login.findViewById(R.id.country_flag_picker).getVisibility());
    }

    private static View dialogView(SdkAuthActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Unlike dialogRoot in ProfileAndMenuScreensTest, this assumes a fragment with the tag
        // exists.
        return fragment.getDialog().getWindow().getDecorView();
    }

    @Test
    public void signOutShowsOnlyWithANetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later in the test.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the menu is built with the sign-out row gone.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NetflixMenuSettingsActivity menu = Robolectric.buildActivity(NetflixMenuSettingsActivity.class).setup().get();
        View signOut = menu.findViewById(R.id.sign_out_setting);
        assertEquals(View.GONE, signOut.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // After the network is restored, the connectivity broadcast is sent and the looper idled,
        // and the row must then be visible.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, signOut.getVisibility());
    }
}
