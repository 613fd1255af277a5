/*
 * Inflates dialog_country_selector_takeover and keeps its recycler view and toolbar, both looked
 * up once in the constructor.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;

import com.netflix.nfgsdk.R;

/** Binding of layout dialog_country_selector_takeover. */
public final class DialogCountrySelectorTakeoverBinding {
    private final View rootView;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    private DialogCountrySelectorTakeoverBinding(View rootView) {
        this.rootView = rootView;
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        this.toolbar = rootView.findViewById(R.id.toolbar);
    }

    public View getRoot() {
        return rootView;
    }

    public static DialogCountrySelectorTakeoverBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still takes layout parameters from parent; the view
        // is added by hand only when asked, so the binding's root is always the inflated view and
        // never parent.
        View root = inflater.inflate(R.layout.dialog_country_selector_takeover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogCountrySelectorTakeoverBinding(root);
    }
}
