// Stand-in for the maker's message security library (com.netflix.msl.g): environment data and CDM decryption.
// MSL's encryption is not rebuilt, so decryption always fails.
package com.netflix.msl.g;

import com.netflix.msl.MslCryptoException;

public class AuthFailureError {
    private AuthFailureError() {
    }

    public static Object valueOf(Object environment) {
        return environment;
    }

    public static byte[] AuthFailureError(byte[] data) throws MslCryptoException {
        throw new MslCryptoException("MSL encryption is not rebuilt");
    }
}
