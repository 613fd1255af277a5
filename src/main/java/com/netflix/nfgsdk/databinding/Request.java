package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.netflix.nfgsdk.R;

/**
 * Binding of layout profiles_gate_dialog: {@link #values} holds the profile tiles that
 * {@link #AuthFailureError} lays out; {@link #NetworkError()} is the root.
 */
public final class Request {
    private final View rootView;
    public final ConstraintLayout values;
    public final Flow AuthFailureError;

    private Request(View rootView) {
        this.rootView = rootView;
        this.values = rootView.findViewById(R.id.profiles_container);
        this.AuthFailureError = rootView.findViewById(R.id.profiles_flow);
    }

    public View NetworkError() {
        return rootView;
    }

    /** Inflates the layout with the parent's layout parameters, not attached to it. */
    public static Request valueOf(LayoutInflater inflater, ViewGroup parent) {
        return new Request(inflater.inflate(R.layout.profiles_gate_dialog, parent, false));
    }
}
