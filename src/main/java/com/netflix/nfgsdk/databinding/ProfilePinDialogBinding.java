package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

/**
 * Binding of layout profile_pin_dialog: the PIN field, its progress, the error icon, the error text and the
 * forgot-PIN link.
 */
public final class ProfilePinDialogBinding {
    private final View rootView;
    public final EditText pinInput;
    public final ProgressBar pinProgress;
    public final ImageView pinErrorIcon;
    public final NetflixTextView pinErrorText;
    public final View forgotPin;

    private ProfilePinDialogBinding(View rootView) {
        this.rootView = rootView;
        this.pinInput = rootView.findViewById(R.id.pin_input);
        this.pinProgress = rootView.findViewById(R.id.pin_progress);
        this.pinErrorIcon = rootView.findViewById(R.id.pin_error_icon);
        this.pinErrorText = rootView.findViewById(R.id.pin_error_text);
        this.forgotPin = rootView.findViewById(R.id.forgot_pin);
    }

    public View getRoot() {
        return rootView;
    }

    /** Inflates the layout with the parent's layout parameters, not attached to it. */
    public static ProfilePinDialogBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new ProfilePinDialogBinding(inflater.inflate(R.layout.profile_pin_dialog, parent, false));
    }
}
