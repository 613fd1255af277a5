package com.netflix.mediaclient.c;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the activities that hear network changes: while registered, each connectivity
 * change is handed to the activity as {@link NetworkError#onNetworkChange()}.
 */
public final class NetworkChangeRegistry {
    public static final NetworkChangeRegistry INSTANCE = new NetworkChangeRegistry();

    private final Map<Activity, BroadcastReceiver> receivers = new HashMap<>();

    /** Registers an activity that implements {@link NetworkChangeListener}; others are ignored. */
    public void register(Activity activity) {
        if (!(activity instanceof NetworkChangeListener) || receivers.containsKey(activity)) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ((NetworkChangeListener) activity).onNetworkChange();
            }
        };
        activity.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        receivers.put(activity, receiver);
    }

    /** Removes an activity registered with {@link #register(Activity)}. */
    public void unregister(Activity activity) {
        BroadcastReceiver receiver = receivers.remove(activity);
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }
}
