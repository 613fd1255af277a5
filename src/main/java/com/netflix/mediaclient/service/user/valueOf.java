package com.netflix.mediaclient.service.user;

import android.os.Handler;

/**
 * Base of the profile switch: the handler it reports on, the user agent, its session and the msl
 * agent.
 */
abstract class valueOf {
    protected final Handler AuthFailureError;
    protected final UserAgentImpl valueOf;
    protected final UserSession NetworkError;
    protected final com.netflix.mediaclient.service.msl.MslAgent values_3;

    valueOf(Handler handler, UserAgentImpl userSessionUpdater, com.netflix.mediaclient.service.msl.MslAgent serviceProvider) {
        this.AuthFailureError = handler;
        this.valueOf = userSessionUpdater;
        this.NetworkError = userSessionUpdater.getSession();
        this.values_3 = serviceProvider;
    }
}
