/*
 * Inflates menu_fragment without attaching it and binds its views in one pass. The nested info
 * section gets its own MenuInfoSectionBinding, built from the view with id info_section.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netflix.mediaclient.ui.menu.ProfileSelectorView;
import com.netflix.mediaclient.ui.widget.NetflixTextButton;
import com.netflix.nfgsdk.R;

/** Binding of layout menu_fragment (the menu settings); the versions are the included {@link #infoSection}. */
public final class MenuFragmentBinding {
    private final View rootView;
    public final ImageView appIcon;
    public final ProfileSelectorView profileSelector;
    public final View helpLink;
    public final NetflixTextButton signOutSetting;
    public final View content;
    public final MenuInfoSectionBinding infoSection;

    /**
     * Every lookup runs once, here; a view missing from the layout leaves its field null.
     */
    private MenuFragmentBinding(View rootView) {
        this.rootView = rootView;
        this.appIcon = rootView.findViewById(R.id.app_icon);
        this.profileSelector = rootView.findViewById(R.id.profile_selector);
        this.helpLink = rootView.findViewById(R.id.help_link);
        this.signOutSetting = rootView.findViewById(R.id.sign_out_setting);
        this.content = rootView.findViewById(R.id.content);
        // The included layout is bound through its root view; if info_section were absent, the
        // nested constructor would call findViewById on null and throw.
        this.infoSection = MenuInfoSectionBinding.bind(rootView.findViewById(R.id.info_section));
    }

    public View getRoot() {
        return rootView;
    }

    /** Inflates the layout with the parent's layout parameters, not attached to it. */
    public static MenuFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Passing parent with false supplies the layout parameters without adding the view, so the
        // caller still has to add getRoot() itself.
        return new MenuFragmentBinding(inflater.inflate(R.layout.menu_fragment, parent, false));
    }
}
