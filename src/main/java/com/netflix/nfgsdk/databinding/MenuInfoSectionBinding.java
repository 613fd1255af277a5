/*
 * Holds the three text views of the included menu_info_section layout, looked up once from a root
 * that another binding inflated.
 */
package com.netflix.nfgsdk.databinding;

import android.view.View;
import android.widget.TextView;

import com.netflix.nfgsdk.R;

/** Binding of layout menu_info_section: SDK version, game version and ESN lines. */
public final class MenuInfoSectionBinding {
    private final View rootView;
    public final TextView sdkVersionText;
    public final TextView gameAppVersionText;
    public final TextView esnText;

    private MenuInfoSectionBinding(View rootView) {
        this.rootView = rootView;
        this.sdkVersionText = rootView.findViewById(R.id.sdk_version_text);
        this.gameAppVersionText = rootView.findViewById(R.id.game_app_version_text);
        this.esnText = rootView.findViewById(R.id.esn_text);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * Nothing is inflated here; rootView must be the included layout's root, and a null rootView
     * throws in the constructor.
     */
    public static MenuInfoSectionBinding bind(View rootView) {
        return new MenuInfoSectionBinding(rootView);
    }
}
