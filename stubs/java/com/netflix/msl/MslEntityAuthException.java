// Stand-in for the maker's message security library (com.netflix.msl): an entity authentication failure.
package com.netflix.msl;

public class MslEntityAuthException extends Exception {
    public MslEntityAuthException(String message) {
        super(message);
    }
}
