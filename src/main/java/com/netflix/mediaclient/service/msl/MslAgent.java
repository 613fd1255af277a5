package com.netflix.mediaclient.service.msl;

import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.msl.b.GraphQLRequest;

import java.util.Collection;

/**
 * The msl agent as the user agent sees it: it sends requests and keeps which profiles have user
 * credentials.
 */
public interface MslAgent extends Agent {
    /** True when the profile has user credentials. */
    boolean hasUserCredentials(String profileGuid);

    /** Sends the request; its outcome is delivered on the main thread. */
    <T> void addRequest(GraphQLRequest<T> request);

    /** Replaces the profiles that have user credentials. */
    void setUserCredentials(Collection<String> profileGuids);
}
