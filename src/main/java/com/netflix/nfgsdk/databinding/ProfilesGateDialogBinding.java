package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.netflix.nfgsdk.R;

/**
 * Binding of layout profiles_gate_dialog: the profile tiles
 * and the flow that lays them out.
 */
public final class ProfilesGateDialogBinding {
    private final View rootView;
    public final ConstraintLayout profilesContainer;
    public final Flow profilesFlow;

    private ProfilesGateDialogBinding(View rootView) {
        this.rootView = rootView;
        this.profilesContainer = rootView.findViewById(R.id.profiles_container);
        this.profilesFlow = rootView.findViewById(R.id.profiles_flow);
    }

    public View getRoot() {
        return rootView;
    }

    /** Inflates the layout with the parent's layout parameters, not attached to it. */
    public static ProfilesGateDialogBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new ProfilesGateDialogBinding(inflater.inflate(R.layout.profiles_gate_dialog, parent, false));
    }
}
