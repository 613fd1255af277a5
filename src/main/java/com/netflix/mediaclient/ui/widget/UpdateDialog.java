package com.netflix.mediaclient.ui.widget;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The SDK's alert dialogs; {@link Builder} builds them.
 */
public final class UpdateDialog {
    private UpdateDialog() {
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
