package com.netflix.example;

import android.app.Activity;
import android.os.Bundle;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.mediaclient.service.Request$ResourceLocationType;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.nfgsdk.internal.PlatformClientContext;

/**
 * The game's part: create the SDK's context, start the SDK, then show the sign-in to a new player
 * or the menu to a signed-in one. A failed start shows the SDK's own error screen.
 */
public class ExampleGameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformClientContext sdk = new PlatformClientContext(this);
        NetflixPlatformProvider.start(sdk, new Request$ResourceLocationType() {
            @Override
            public void valueOf(UserAgent userAgent) {
                if (userAgent.isUserLoggedIn()) {
                    sdk.NetworkError().createMenuView(userAgent, ExampleGameActivity.this, 2);
                } else {
                    sdk.NetworkError().showLoginPasswordUi();
                }
            }

            @Override
            public void values(Status status) {
            }
        });
    }
}
