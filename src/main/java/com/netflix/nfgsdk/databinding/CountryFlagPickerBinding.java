/*
 * Inflates the country_flag_picker merge layout straight into a parent the caller supplies and
 * keeps its flag image; the parent doubles as the root.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.netflix.mediaclient.ui.widget.NetflixImageView;
import com.netflix.nfgsdk.R;

/** Binding of layout country_flag_picker (a merge: its views go straight into the parent). */
public final class CountryFlagPickerBinding {
    private final ViewGroup rootView;
    public final NetflixImageView flagImage;

    private CountryFlagPickerBinding(ViewGroup rootView, NetflixImageView flagImage) {
        this.rootView = rootView;
        this.flagImage = flagImage;
    }

    public ViewGroup getRoot() {
        return rootView;
    }

    public static CountryFlagPickerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A merge layout has no root view of its own, so it can only be inflated into a non-null
        // parent that it is attached to.
        inflater.inflate(R.layout.country_flag_picker, parent);
        // The flag is looked up in the parent, so another view there with id flag_image could be
        // found first.
        return new CountryFlagPickerBinding(parent, parent.findViewById(R.id.flag_image));
    }
}
