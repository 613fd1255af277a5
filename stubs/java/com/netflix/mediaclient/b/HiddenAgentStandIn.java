// Stand-in for the hidden classes the code hider's runtime resolves: a service agent that joins the
// graph under its own name and reports ready, and do-nothing static hooks for the start.
package com.netflix.mediaclient.b;

import android.content.Context;

import com.netflix.mediaclient.service.ServiceAgent;
import com.netflix.nfgsdk.internal.PlatformClientContext;

public final class HiddenAgentStandIn extends ServiceAgent {
    public HiddenAgentStandIn(PlatformClientContext clientContext, String[] dependencies) {
        super(clientContext, dependencies);
    }

    @Override
    protected void doInit() {
        initCompleted(com.netflix.mediaclient.android.app.StatusCodes.OK);
    }

    @Override
    public String getAgentName() {
        return "hidden";
    }

    public static void values(Context context) {}

    public static void AuthFailureError(Context context) {}
}
