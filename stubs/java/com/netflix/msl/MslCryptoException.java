// Stand-in for the maker's message security library (com.netflix.msl): a crypto failure.
package com.netflix.msl;

public class MslCryptoException extends Exception {
    public MslCryptoException(String message) {
        super(message);
    }
}
