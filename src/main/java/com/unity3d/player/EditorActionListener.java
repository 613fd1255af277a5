/*
 * Handles TextView editor actions, such as the input method's action key, on behalf of a
 * PlayerHost that it keeps as a back-reference.
 */
package com.unity3d.player;

import android.view.KeyEvent;
import android.widget.TextView;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

class EditorActionListener implements TextView.OnEditorActionListener {
    final PlayerHost host;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(115, EditorActionListener.class);
        Hidden0.special_clinit_115_20(EditorActionListener.class);
    }

    /**
     * Returning true tells the TextView the action was consumed, and false lets its default
     * handling run.
     */
    @Override
    public native boolean onEditorAction(TextView view, int actionId, KeyEvent event);

    EditorActionListener(PlayerHost host) {
        this.host = host;
    }
}
