package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.netflix.mediaclient.ui.widget.NetflixImageView;
import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

/**
 * Binding of layout profile_view: {@link #AuthFailureError} the avatar, {@link #JSONException}
 * the name, {@link #NetworkError} the PIN lock; {@link #NetworkError()} is the root.
 */
public final class ServerError {
    private final View rootView;
    public final NetflixImageView AuthFailureError;
    public final NetflixTextView JSONException;
    public final NetflixImageView NetworkError;

    private ServerError(View rootView) {
        this.rootView = rootView;
        this.AuthFailureError = rootView.findViewById(R.id.profile_avatar);
        this.JSONException = rootView.findViewById(R.id.profile_name);
        this.NetworkError = rootView.findViewById(R.id.profile_pin_lock);
    }

    public View NetworkError() {
        return rootView;
    }

    public static ServerError JSONException(LayoutInflater inflater) {
        return new ServerError(inflater.inflate(R.layout.profile_view, null, false));
    }
}
