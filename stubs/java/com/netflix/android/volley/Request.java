// Stand-in for the maker's HTTP library (com.netflix.android.volley): a queued request (only named as a type).
package com.netflix.android.volley;

public class Request {
}
