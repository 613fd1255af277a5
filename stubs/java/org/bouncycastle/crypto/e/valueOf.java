// Stand-in for the bundled BouncyCastle copy: an HMAC over a digest; the work is done by the JDK's javax.crypto.Mac.
package org.bouncycastle.crypto.e;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.AuthFailureError;

public class valueOf {
    private final Mac mac;

    public valueOf(AuthFailureError digest) {
        try {
            this.mac = Mac.getInstance("Hmac" + digest.getAlgorithm().replace("-", ""));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void NetworkError(org.bouncycastle.crypto.c.values key) {
        byte[] raw = key.getKey();
        try {
            // HMAC pads a key with zeros, so an empty key is the same key as one zero byte (the JDK refuses empty keys).
            this.mac.init(new SecretKeySpec(raw.length == 0 ? new byte[1] : raw, this.mac.getAlgorithm()));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void values(byte[] in, int length) {
        this.mac.update(in, 0, length);
    }

    public void valueOf(byte b) {
        this.mac.update(b);
    }

    // Writes the MAC to the start of out and resets for the next message.
    public int values(byte[] out) {
        try {
            this.mac.doFinal(out, 0);
        } catch (ShortBufferException e) {
            throw new org.bouncycastle.crypto.DataLengthException("output buffer too short");
        }
        return this.mac.getMacLength();
    }
}
