// Stand-in for the bundled BouncyCastle copy: the unchecked exception thrown when more output is asked than can be made.
package org.bouncycastle.crypto;

public class DataLengthException extends RuntimeException {
    public DataLengthException(String message) {
        super(message);
    }
}
