package com.netflix.mediaclient.service.user;

import android.os.Handler;

/**
 * Base of the profile switch: the handler it reports on, the user agent, its session and the msl
 * agent.
 */
abstract class ProfileSwitcherBase {
    protected final Handler handler;
    protected final UserAgentImpl userAgent;
    protected final UserSession session;
    protected final com.netflix.mediaclient.service.msl.MslAgent msl;

    ProfileSwitcherBase(Handler handler, UserAgentImpl userSessionUpdater, com.netflix.mediaclient.service.msl.MslAgent serviceProvider) {
        this.handler = handler;
        this.userAgent = userSessionUpdater;
        this.session = userSessionUpdater.getSession();
        this.msl = serviceProvider;
    }
}
