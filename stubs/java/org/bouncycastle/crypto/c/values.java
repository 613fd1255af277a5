// Stand-in for the bundled BouncyCastle copy: a key given as raw bytes.
package org.bouncycastle.crypto.c;

public class values {
    private final byte[] key;

    public values(byte[] key) {
        this.key = key;
    }

    public byte[] getKey() {
        return this.key;
    }
}
