package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netflix.nfgsdk.R;

/** Binding of layout welcome_dialog: the call to action. */
public final class WelcomeDialogBinding {
    private final View rootView;
    public final View welcomeCta;

    private WelcomeDialogBinding(View rootView) {
        this.rootView = rootView;
        this.welcomeCta = rootView.findViewById(R.id.welcome_cta);
    }

    public View getRoot() {
        return rootView;
    }

    /** Inflates the layout with the parent's layout parameters, not attached to it. */
    public static WelcomeDialogBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new WelcomeDialogBinding(inflater.inflate(R.layout.welcome_dialog, parent, false));
    }
}
