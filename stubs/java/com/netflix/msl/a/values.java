// Stand-in for the maker's message security library (com.netflix.msl.a): an entity authentication token.
package com.netflix.msl.a;

public class values {
    public final String identity;

    public values(String identity) {
        this.identity = identity;
    }
}
