// Stand-in for the bundled BouncyCastle copy: marker type of key derivation parameters.
package org.bouncycastle.crypto;

public interface NetworkError {
}
