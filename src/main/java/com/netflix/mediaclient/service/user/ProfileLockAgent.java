package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.StatusCodes;
import com.netflix.mediaclient.service.ServiceAgent;
import com.netflix.nfgsdk.internal.PlatformClientContext;

/**
 * The agent that, once the user agent restored a session at start, sends a PIN-locked current
 * profile through the profile gate (UserSession.checkCurrentProfilePin).
 */
public class ProfileLockAgent extends ServiceAgent {
    public ProfileLockAgent(PlatformClientContext clientContext, String[] dependencies) {
        super(clientContext, dependencies);
    }

    @Override
    public String getAgentName() {
        return "profileLock";
    }

    @Override
    protected void doInit() {
        UserAgent userAgent = serviceManager.getAgent(UserAgent.class);
        if (userAgent instanceof UserAgentImpl) {
            UserSession session = ((UserAgentImpl) userAgent).getSession();
            if (session != null && session.getCurrentProfile() != null) {
                handler.post(() -> session.checkCurrentProfilePin(true));
            }
        }
        initCompleted(StatusCodes.OK);
    }
}
