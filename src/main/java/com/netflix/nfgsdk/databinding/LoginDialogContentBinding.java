/*
 * Holds the sign-in form's views, looked up once from a layout that was already inflated and whose
 * root is a ConstraintLayout. It inflates nothing itself: bind() takes a view inflated elsewhere,
 * such as the content view that LoginDialogFragmentBinding passes in, and callers then use the
 * fields directly.
 */
package com.netflix.nfgsdk.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netflix.mediaclient.ui.auth.login.RecaptchaDisclaimer;
import com.netflix.mediaclient.ui.auth.login.phone.CountryFlagPicker;
import com.netflix.mediaclient.ui.widget.NetflixTextButton;
import com.netflix.nfgsdk.R;

/** Binding of layout login_dialog_content, the sign-in form. */
public final class LoginDialogContentBinding {
    private final ConstraintLayout rootView;
    public final EditText emailInput;
    public final EditText passwordInput;
    public final View emailContainer;
    public final View passwordContainer;
    public final View helpButton;
    public final NetflixTextButton signInButton;
    public final NetflixTextButton loginHelpButton;
    public final NetflixTextButton phoneSwitchButton;
    public final TextView showPasswordButton;
    public final TextView passwordError;
    public final TextView emailError;
    public final RecaptchaDisclaimer recaptchaDisclaimer;
    public final CountryFlagPicker countryFlagPicker;

    /**
     * findViewById returns null for an id the layout lacks, so a missing view shows up as a null
     * field here rather than as an error.
     */
    private LoginDialogContentBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        this.emailInput = rootView.findViewById(R.id.email_input);
        this.passwordInput = rootView.findViewById(R.id.password_input);
        this.emailContainer = rootView.findViewById(R.id.email_container);
        this.passwordContainer = rootView.findViewById(R.id.password_container);
        this.helpButton = rootView.findViewById(R.id.help_button);
        this.signInButton = rootView.findViewById(R.id.sign_in_button);
        this.loginHelpButton = rootView.findViewById(R.id.login_help_button);
        this.phoneSwitchButton = rootView.findViewById(R.id.phone_switch_button);
        this.showPasswordButton = rootView.findViewById(R.id.show_password_button);
        this.passwordError = rootView.findViewById(R.id.password_error);
        this.emailError = rootView.findViewById(R.id.email_error);
        this.recaptchaDisclaimer = rootView.findViewById(R.id.recaptcha_disclaimer);
        this.countryFlagPicker = rootView.findViewById(R.id.country_flag_picker);
    }

    /**
     * Gives back the same root as bind() received, typed as ConstraintLayout rather than plain
     * View.
     */
    public ConstraintLayout rootLayout() {
        return rootView;
    }

    /**
     * The cast throws ClassCastException unless rootView is the ConstraintLayout at the root of
     * login_dialog_content, so a child view or a wrapper cannot be passed.
     */
    public static LoginDialogContentBinding bind(View rootView) {
        return new LoginDialogContentBinding((ConstraintLayout) rootView);
    }
}
