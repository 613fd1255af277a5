package com.netflix.mediaclient.service.error;

/**
 * Title, message and positive button of an alert dialog; the action may be null.
 */
public class AlertDialogDescriptor {
    public final String title;
    public final String message;
    public final String positiveLabel;
    public final Runnable positiveAction;

    public AlertDialogDescriptor(String title, String message, String positiveLabel, Runnable positiveAction) {
        this.title = title;
        this.message = message;
        this.positiveLabel = positiveLabel;
        this.positiveAction = positiveAction;
    }
}
