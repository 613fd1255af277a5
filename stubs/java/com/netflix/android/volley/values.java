// Stand-in for the maker's HTTP library (com.netflix.android.volley): the cache of a queue (only named as a type).
package com.netflix.android.volley;

public class values {
}
