/*
 * Declares the contract for a configuration Agent. It has accessors that return an ESN provider, a
 * device type, strings, flags and a string collection, plus a lookup of a
 * ConsolidatedLoggingSessionSpecification by string and a setter that takes a configuration
 * string. The nested Environment callback receives a Status.
 */
package com.netflix.mediaclient.service.configuration;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.configuration.e.logD;
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.mediaclient.service.webclient.model.leafs.ConsolidatedLoggingSessionSpecification;

import java.util.Collection;

public interface ConfigurationAgent extends Agent {

    void AuthFailureError(String value);
    String EventSender();
    /**
     * Takes the user credential registry, a boolean flag and a listener typed as logD.
     */
    void JSONException(MSLUserCredentialRegistry userCredentialRegistry,
            boolean flag, logD listener);
    com.netflix.mediaclient.util.DeviceType ParseError();
    com.netflix.mediaclient.service.configuration.esn.EsnProvider getEsnProvider();
    boolean Request$ResourceLocationType();
    com.netflix.mediaclient.service.webclient.values ServerError();
    String TimeoutError();
    boolean VolleyError();
    NetworkError getLogTag();
    NoConnectionError logD();
    boolean logDx();
    AuthFailureError logEx();
    Collection<String> logI();
    boolean logIx();
    String logV();
    String logVDump();
    String logVx();
    ConsolidatedLoggingSessionSpecification getLoggingSpecification(String str);
    void setConfiguration(String str);

    /**
     * Callback with a single method that receives a Status.
     */
    interface Environment {
        void valueOf(Status status);
    }

}
