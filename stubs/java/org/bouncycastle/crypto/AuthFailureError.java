// Stand-in for the bundled BouncyCastle copy: a message digest, named by its JDK algorithm (e.g. "SHA-1", "SHA-256").
package org.bouncycastle.crypto;

public class AuthFailureError {
    private final String algorithm;

    public AuthFailureError(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return this.algorithm;
    }
}
