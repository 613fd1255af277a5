/*
 * Builds an intent that views a package's store details page through a market URI; callers must
 * start it themselves.
 */
package com.netflix.mediaclient.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PlayStoreUtils {
    // The store page of the given package.
    public static Intent getStoreIntent(Context context, String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
}
