/*
 * Turns an AlertDialogDescriptor into an UpdateDialog.Builder with a title, a message and a
 * positive button, plus a negative button when the descriptor is the two-button subclass. Each
 * button's Runnable does not run inside the click. It is posted to the supplied handler, so it
 * runs on that handler's thread as a later message. The caller still creates and shows the dialog
 * from the returned builder.
 */
package com.netflix.mediaclient.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.netflix.mediaclient.service.error.AlertDialogDescriptor;

/**
 * Builds alert dialogs from descriptors; a button's action is posted to the given handler after
 * the button dismisses the dialog.
 */
public final class AlertDialogFactory {
    private AlertDialogFactory() {
    }

    /**
     * Adds a second, negative button to the base descriptor's title, message and positive button.
     */
    public static class TwoButtonAlertDialogDescriptor extends AlertDialogDescriptor {
        public final String negativeLabel;
        public final Runnable negativeAction;

        public TwoButtonAlertDialogDescriptor(String title, String message, String positiveLabel, Runnable positiveAction,
                                              String negativeLabel, Runnable negativeAction) {
            super(title, message, positiveLabel, positiveAction);
            this.negativeLabel = negativeLabel;
            this.negativeAction = negativeAction;
        }
    }

    public static UpdateDialog.Builder createDialog(Context context, Handler handler, AlertDialogDescriptor descriptor) {
        UpdateDialog.Builder builder = new UpdateDialog.Builder(context);
        builder.setTitle(descriptor.title);
        builder.setMessage(descriptor.message);
        builder.setPositiveButton(descriptor.positiveLabel, listener(handler, descriptor.positiveAction));
        // A plain descriptor gets only the positive button.
        if (descriptor instanceof TwoButtonAlertDialogDescriptor) {
            TwoButtonAlertDialogDescriptor twoButtons = (TwoButtonAlertDialogDescriptor) descriptor;
            builder.setNegativeButton(twoButtons.negativeLabel, listener(handler, twoButtons.negativeAction));
        }
        return builder;
    }

    private static DialogInterface.OnClickListener listener(Handler handler, Runnable action) {
        return (dialog, which) -> {
            // A null action makes the button only dismiss the dialog, and the handler is not
            // touched.
            if (action != null) {
                handler.post(action);
            }
        };
    }
}
