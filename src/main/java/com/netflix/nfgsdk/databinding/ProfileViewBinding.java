/*
 * Inflates profile_view with no parent and keeps its avatar, name and lock views for whoever
 * places the view.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.netflix.mediaclient.ui.widget.NetflixImageView;
import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

/**
 * Binding of layout profile_view: the avatar, the name and the PIN lock.
 */
public final class ProfileViewBinding {
    private final View rootView;
    public final NetflixImageView profileAvatar;
    public final NetflixTextView profileName;
    public final NetflixImageView profilePinLock;

    private ProfileViewBinding(View rootView) {
        this.rootView = rootView;
        this.profileAvatar = rootView.findViewById(R.id.profile_avatar);
        this.profileName = rootView.findViewById(R.id.profile_name);
        this.profilePinLock = rootView.findViewById(R.id.profile_pin_lock);
    }

    public View getRoot() {
        return rootView;
    }

    public static ProfileViewBinding inflate(LayoutInflater inflater) {
        // Without a parent, the layout attributes on the root element do not become layout
        // parameters, so the code that adds this view must supply them or take the container's
        // defaults.
        return new ProfileViewBinding(inflater.inflate(R.layout.profile_view, null, false));
    }
}
