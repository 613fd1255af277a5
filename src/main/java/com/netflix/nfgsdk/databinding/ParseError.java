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
 * Binding of layout profile_pin_dialog: {@link #valueOf} the PIN field, {@link #values} the
 * progress, {@link #JSONException} the error icon, {@link #NetworkError} the error text and
 * {@link #AuthFailureError} the forgot-PIN link; {@link #JSONException()} is the root.
 */
public final class ParseError {
    private final View rootView;
    public final EditText valueOf;
    public final ProgressBar values;
    public final ImageView JSONException;
    public final NetflixTextView NetworkError;
    public final View AuthFailureError;

    private ParseError(View rootView) {
        this.rootView = rootView;
        this.valueOf = rootView.findViewById(R.id.pin_input);
        this.values = rootView.findViewById(R.id.pin_progress);
        this.JSONException = rootView.findViewById(R.id.pin_error_icon);
        this.NetworkError = rootView.findViewById(R.id.pin_error_text);
        this.AuthFailureError = rootView.findViewById(R.id.forgot_pin);
    }

    public View JSONException() {
        return rootView;
    }

    /** Inflates the layout with the parent's layout parameters, not attached to it. */
    public static ParseError values(LayoutInflater inflater, ViewGroup parent) {
        return new ParseError(inflater.inflate(R.layout.profile_pin_dialog, parent, false));
    }
}
