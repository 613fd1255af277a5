/*
 * Turns a logout blob's three fields into a JSON object and saves its string under "logout_blob"
 * in the private "ngp_store" preferences. Each write replaces the blob stored before.
 */
package com.netflix.nfgsdk.internal.storage;

import android.content.Context;

import com.netflix.nfgsdk.internal.PlatformClientContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's own store: the blob a sign-out leaves, kept as JSON in the "ngp_store" preferences.
 */
public final class NgpStoreApi {
    private final Context context;

    private NgpStoreApi(Context context) {
        this.context = context;
    }

    public static NgpStoreApi createNgpStoreApi(PlatformClientContext platformContext,
            com.netflix.mediaclient.service.ServiceManager serviceManager) {
        // Only the platform's application context is kept.
        return new NgpStoreApi(platformContext.getApplicationContext());
    }

    public void writeLogoutStore(LogoutStoreBlob blob) {
        try {
            // org.json drops a key whose value is null, so a null writer leaves no "writer" entry
            // in the stored JSON.
            JSONObject json = new JSONObject()
                    .put("sharedSignOutTime", blob.sharedSignOutTime)
                    .put("creationTimeInMs", blob.creationTimeInMs)
                    .put("writer", blob.writer);
            // apply() updates the in-memory preferences at once and writes the file in the
            // background, so this returns without waiting for the disk.
            context.getSharedPreferences("ngp_store", Context.MODE_PRIVATE).edit()
                    .putString("logout_blob", json.toString()).apply();
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so callers need no handler for it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A plain holder whose public fields the caller fills before passing it to writeLogoutStore.
     */
    public static class LogoutStoreBlob {
        public long sharedSignOutTime;
        public long creationTimeInMs;
        public String writer;
    }
}
