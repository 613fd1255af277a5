// Stand-in for the maker's HTTP library (com.netflix.android.volley): the base error of a request.
package com.netflix.android.volley;

public class VolleyError extends Exception {
    public VolleyError() {
    }

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
