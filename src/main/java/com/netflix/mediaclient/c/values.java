package com.netflix.mediaclient.c;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the activities that hear network changes: the connectivity receiver is registered
 * while at least one activity is, and each change is handed to every registered activity.
 */
public final class values {
    public static final values valueOf = new values();

    private final List<Activity> activities = new ArrayList<>();
    private Context receiverContext;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (Activity activity : new ArrayList<>(activities)) {
                ((NetworkError) activity).onNetworkChange();
            }
        }
    };

    /** Registers an activity that implements {@link NetworkError}; others are ignored. */
    public void JSONException(Activity activity) {
        if (!(activity instanceof NetworkError) || activities.contains(activity)) {
            return;
        }
        activities.add(activity);
        if (receiverContext == null) {
            receiverContext = activity.getApplicationContext();
            receiverContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** Removes an activity; the receiver goes with the last one. */
    public void AuthFailureError(Activity activity) {
        activities.remove(activity);
        if (activities.isEmpty() && receiverContext != null) {
            receiverContext.unregisterReceiver(receiver);
            receiverContext = null;
        }
    }
}
