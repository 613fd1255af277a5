/*
 * Holds a key set ID in two forms, Base64 text and raw bytes, and derives whichever form the
 * constructor is not given. Both constructors that take an argument refuse empty input with
 * IllegalStateException. The no-argument constructor leaves both fields null. readFully is a
 * separate helper that collects an InputStream into a byte array.
 */
package com.netflix.mediaclient.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class KeyId {
    private String keyId;
    private byte[] keyIdBytes;

    public KeyId(String keyId) {
        // Rejects blank strings and strings that decode to no bytes.
        if (keyId == null || "".equals(keyId.trim())) {
            throw new IllegalStateException("Key Set ID can not be empty!");
        }
        this.keyId = keyId;
        // DEFAULT decoding accepts line breaks in the text. Malformed Base64 makes decode throw
        // IllegalArgumentException.
        this.keyIdBytes = Base64.decode(keyId, Base64.DEFAULT);
        // Catches text that is not blank but still decodes to no bytes.
        if (this.keyIdBytes == null || this.keyIdBytes.length == 0) {
            throw new IllegalStateException("Key Set ID can not be empty!");
        }
    }

    public KeyId(byte[] keyIdBytes) {
        // The array is stored as given, so later changes made by the caller show through
        // getKeyIdBytes.
        this.keyIdBytes = keyIdBytes;
        if (keyIdBytes == null || keyIdBytes.length == 0) {
            throw new IllegalStateException("Key Set ID can not be empty!");
        }
        // NO_WRAP gives a single line with no trailing newline. For example, bytes {1, 2, 3}
        // encode to "AQID".
        this.keyId = Base64.encodeToString(keyIdBytes, Base64.NO_WRAP);
    }

    public final String getKeyId() {
        return this.keyId;
    }

    @Override
    public final String toString() {
        // For example, a key built from bytes {1, 2, 3} prints as KeyId{AQID}.
        return "KeyId{" + this.keyId + '}';
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public final byte[] getKeyIdBytes() {
        return this.keyIdBytes;
    }

    public KeyId() {}

    /**
     * Reads to end of stream in 16 KiB chunks; the stream is left open.
     */
    public static byte[] readFully(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        while (true) {
            int read;
            // read may fill only part of the buffer, so only that many bytes are written. A return
            // of -1 marks the end of the stream.
            if ((read = inputStream.read(buffer)) == -1) break;
            byteArrayOutputStream.write(buffer, 0, read);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
