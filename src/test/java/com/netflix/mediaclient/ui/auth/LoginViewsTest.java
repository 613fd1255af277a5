/*
 * Drives a whole sign-in under Robolectric. A local sign-in server is started, then the platform
 * provider is started with a callback that records either a UserAgent or a Status, and the auth
 * activity is built only after a UserAgent has arrived. The test clicks the welcome dialog's call
 * to action to reach the login dialog and types two wrong credential pairs, waiting each time for
 * the matching inline error. It then signs in with the known pair and expects the profiles gate
 * activity to be started and the user to be logged in.
 */
package com.netflix.mediaclient.ui.auth;

import static com.netflix.mediaclient.service.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.mediaclient.service.Request$ResourceLocationType;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity;
import com.netflix.nfgsdk.R;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.standin.SignInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Sign-in as the player does it: the welcome CTA, then typing into the login views: wrong inputs show their messages, a known account reaches the profiles gate. */
@RunWith(RobolectricTestRunner.class)
public class LoginViewsTest {
    /**
     * Finds the dialog fragment by its tag and returns its dialog. If the tag is not found, the
     * cast of null passes and getDialog throws a NullPointerException, so the main looper must be
     * idled first so that pending fragment transactions have committed.
     */
    private static Dialog dialog(SdkAuthActivity activity, String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void typingCredentialsReachesTheProfilesGate() throws Exception {
        SignInServer.start();
        List<Object> outcome = new ArrayList<>();
        // Whichever callback fires first is what outcome.get(0) holds; if the start fails, the
        // assertion below fails and prints the recorded Status as its message.
        NetflixPlatformProvider.start(new PlatformClientContext(RuntimeEnvironment.getApplication()), new Request$ResourceLocationType() {
            @Override public void valueOf(UserAgent userAgent) { outcome.add(userAgent); }
            @Override public void values(Status status) { outcome.add(status); }
        });
        waitFor(() -> !outcome.isEmpty());
        assertTrue(String.valueOf(outcome), outcome.get(0) instanceof UserAgent);

        SdkAuthActivity activity = Robolectric.buildActivity(SdkAuthActivity.class).setup().get();
        // Runs the work posted during setup, such as showing the welcome fragment, so that the tag
        // lookup on the next line finds it.
        shadowOf(Looper.getMainLooper()).idle();
        dialog(activity, "WelcomeFragment_TAG").findViewById(R.id.welcome_cta).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog login = dialog(activity, "LoginFragment_TAG");
        // Each wrong input shows its own message under its field.
        Object[][] wrong = {{"nobody@example.com", "secret1", R.id.email_error, R.string.error_account_not_found_email_inline},
                {"player@example.com", "wrong1", R.id.password_error, R.string.error_incorrect_password_inline}};
        // Each row holds an email, a password, the error view id and the expected message id. An
        // unknown email must raise the email error, and a known email with the wrong password must
        // raise the password error; the sign-in answers asynchronously, so waitFor polls until the
        // view is visible and shows exactly that text.
        for (Object[] input : wrong) {
            ((EditText) login.findViewById(R.id.email_input)).setText((String) input[0]);
            ((EditText) login.findViewById(R.id.password_input)).setText((String) input[1]);
            login.findViewById(R.id.sign_in_button).performClick();
            TextView error = login.findViewById((Integer) input[2]);
            String message = activity.getString((Integer) input[3]);
            waitFor(() -> error.getVisibility() == View.VISIBLE && message.contentEquals(error.getText()));
        }
        ((EditText) login.findViewById(R.id.email_input)).setText("player@example.com");
        ((EditText) login.findViewById(R.id.password_input)).setText("secret1");
        login.findViewById(R.id.sign_in_button).performClick();

        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // that follows still returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfilesGateActivity.class.getName(), next.getComponent().getClassName());
        // This is the same UserAgent recorded at start-up, so the sign-in must have changed its
        // state in place.
        assertTrue(((UserAgent) outcome.get(0)).isUserLoggedIn());
    }
}
