package com.netflix.mediaclient.service.msl.b;

import com.netflix.android.volley.VolleyError;
import com.netflix.mediaclient.android.app.Status;

/**
 * A GraphQL request the msl agent sends: its name, body, answer parser and the two outcomes.
 */
public abstract class GraphQLRequest<T> {
    /** The request's name. */
    public abstract String getRequestName();

    /** Parses the answer text. */
    public abstract T parse(String response) throws VolleyError;

    /** The body to post. */
    public abstract String getBody();

    /** The request failed with this status. */
    public abstract void onFailure(Status status);

    /** The request's parsed answer. */
    public abstract void onSuccess(T result);

    /** The request's kind (a net.AuthFailureError), or null for a plain request. */
    public Object getRequestKind() {
        return null;
    }
}
