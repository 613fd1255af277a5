// Stand-in for the maker's HTTP library (com.netflix.android.volley): a request queue.
package com.netflix.android.volley;

public class logV {
}
