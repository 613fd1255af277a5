package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netflix.nfgsdk.R;

/** Binding of layout login_dialog_fragment; the form is the included {@link #content}. */
public final class LoginDialogFragmentBinding {
    private final View rootView;
    public final LoginDialogContentBinding content;
    public final View progressContainer;
    public final TextView signingInText;

    private LoginDialogFragmentBinding(View rootView) {
        this.rootView = rootView;
        this.content = LoginDialogContentBinding.bind(rootView.findViewById(R.id.content));
        this.progressContainer = rootView.findViewById(R.id.progress_container);
        this.signingInText = rootView.findViewById(R.id.signing_in_text);
    }

    public View getRoot() {
        return rootView;
    }

    /** Inflates the layout with the parent's layout parameters, not attached to it. */
    public static LoginDialogFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new LoginDialogFragmentBinding(inflater.inflate(R.layout.login_dialog_fragment, parent, false));
    }
}
