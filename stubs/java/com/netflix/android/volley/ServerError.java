// Stand-in for the maker's HTTP library (com.netflix.android.volley): the server answered with an error status.
package com.netflix.android.volley;

public class ServerError extends VolleyError {
    public final EventSender networkResponse;

    public ServerError(EventSender networkResponse) {
        super("HTTP " + (networkResponse != null ? networkResponse.statusCode : "?"));
        this.networkResponse = networkResponse;
    }
}
