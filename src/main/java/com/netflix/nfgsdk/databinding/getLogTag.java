package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netflix.nfgsdk.R;

/** Binding of layout welcome_dialog: {@link #JSONException} the call to action; {@link #values()} is the root. */
public final class getLogTag {
    private final View rootView;
    public final View JSONException;

    private getLogTag(View rootView) {
        this.rootView = rootView;
        this.JSONException = rootView.findViewById(R.id.welcome_cta);
    }

    public View values() {
        return rootView;
    }

    /** Inflates the layout with the parent's layout parameters, not attached to it. */
    public static getLogTag values(LayoutInflater inflater, ViewGroup parent) {
        return new getLogTag(inflater.inflate(R.layout.welcome_dialog, parent, false));
    }
}
