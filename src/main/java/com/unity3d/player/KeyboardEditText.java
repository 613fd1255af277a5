/*
 * An EditText that overrides key handling before the input method, selection changes and window
 * focus changes, keeping a back-reference to a PlayerHost.
 */
package com.unity3d.player;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

class KeyboardEditText extends EditText {
    final PlayerHost host;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(114, KeyboardEditText.class);
        Hidden0.special_clinit_114_40(KeyboardEditText.class);
    }

    /**
     * onKeyPreIme sees a key before the input method does, for example the back key that would
     * otherwise only hide the soft keyboard; returning true consumes the key.
     */
    @Override
    public native boolean onKeyPreIme(int keyCode, KeyEvent event);

    @Override
    protected native void onSelectionChanged(int selStart, int selEnd);

    @Override
    public native void onWindowFocusChanged(boolean hasWindowFocus);

    /**
     * As in any View constructor, super(context) has to run first; host is assigned after it.
     */
    KeyboardEditText(PlayerHost host, Context context) {
        super(context);
        this.host = host;
    }
}
