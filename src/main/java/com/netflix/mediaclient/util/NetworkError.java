/*
 * Combines three jobs: a server-clock offset kept in preferences, static byte, hex, HMAC and
 * package-info helpers, and an HKDF derivation built on a Bouncy Castle HMac. For the clock,
 * syncServerTime stores a server and device time pair, which getServerTime reloads lazily and adds
 * elapsed device time to. For HKDF, an instance must be built with a Digest; init then extracts a
 * pseudorandom key and resets the counter, and generateBytes hands out output, calling
 * generateBlock whenever the current block is used up. The fields currentT, bytesGenerated and the
 * keyed hmac carry that state between calls.
 */
package com.netflix.mediaclient.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.DerivationParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

public final class NetworkError {
    /**
     * 0 means not loaded yet, and getServerTime reloads both fields from preferences while it
     * stays 0.
     */
    private static long serverTimeMs = 0;
    /**
     * Device wall-clock time taken together with serverTimeMs, used as the base for measuring
     * elapsed time.
     */
    private static long deviceTimeMs = 0;
    /**
     * Latest HKDF block T(n), hashLen bytes long, overwritten in place by generateBlock.
     */
    private byte[] currentT;
    private HMac hmac;
    private byte[] info;
    /**
     * Output bytes handed out since init; divided by hashLen it gives the next block index, and
     * the remainder is the read offset in currentT.
     */
    private int bytesGenerated;
    /**
     * Block size in bytes, set to 20 by the Digest constructor and used for the salt default, the
     * pseudorandom key and the block buffer.
     */
    private int hashLen;

    // Computes the next HKDF expand block: T(n) = HMAC(T(n-1) | info | n)
    private void generateBlock() throws DataLengthException {
        int generated = bytesGenerated;
        int hashLen = this.hashLen;
        // The block index is 1-based: with hashLen 20 and 40 bytes already generated it is 3.
        int blockIndex = generated / hashLen + 1;
        byte counter = (byte)blockIndex;
        // The counter goes into one byte, so indexes above 255 cannot be encoded.
        if (blockIndex >= 256) {
            throw new DataLengthException("HKDF cannot generate more than 255 blocks of HashLen size");
        }
        // No previous block exists before the first, so currentT is fed in only after it; this
        // relies on init having keyed hmac with the pseudorandom key.
        if (generated != 0) {
            hashLen = this.hashLen;
            this.hmac.update(this.currentT, 0, hashLen);
        }
        byte[] infoBytes = this.info;
        this.hmac.update(infoBytes, 0, infoBytes.length);
        this.hmac.update(counter);
        // Bouncy Castle's doFinal writes the block and resets the HMac to its current key, ready
        // for the next block.
        this.hmac.doFinal(this.currentT, 0);
    }

    public static long getServerTime() {
        // While serverTimeMs is 0 the stored pair is read, both defaulting to the current time, so
        // with nothing stored the offset is zero.
        if (serverTimeMs == 0) {
            Context context = com.netflix.mediaclient.service.InitState.getCurrent().getContext();
            long fallback = System.currentTimeMillis();
            // Without a context nothing is loaded, serverTimeMs stays 0 and the next call tries
            // again.
            if (context != null) {
                serverTimeMs = PrefsUtil.getLongPref(context, "netflix_server_time_ms", fallback);
                deviceTimeMs = PrefsUtil.getLongPref(context, "netflix_device_time_ms", fallback);
            }
        }
        long now = System.currentTimeMillis();
        long deviceTime = deviceTimeMs;
        long serverTime = serverTimeMs;
        // Server time is the server stamp plus the time elapsed since the device stamp: server
        // 1,000,000, device 400,000 and now 400,500 give 1,000,500.
        if (now - deviceTime >= 0) {
            return now - deviceTime + serverTime;
        }
        // Device clock is behind the stored device time
        return System.currentTimeMillis() - com.netflix.mediaclient.service.InitState.getCurrent().getStartTimeMs() + serverTime;
    }

    /**
     * Records a sync pair under the same keys getServerTime() reads it back from.
     */
    public static void syncServerTime(Context context, long serverTime) {
        // The static fields are set first, so getServerTime in this process uses the new pair
        // without reloading.
        serverTimeMs = serverTime;
        deviceTimeMs = System.currentTimeMillis();
        PrefsUtil.putLongPref(context, "netflix_server_time_ms", serverTimeMs);
        PrefsUtil.putLongPref(context, "netflix_device_time_ms", deviceTimeMs);
    }

    // PKCS#7-style padding to a multiple of 16 bytes
    public static byte[] pad(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("Input array is null!");
        }
        // A full extra block is added when the length is already a multiple of 16: 16 bytes give
        // padding 16 and a 32-byte result, 5 bytes give padding 11, and an empty array gives 16
        // bytes of value 16.
        byte padding = (byte)(16 - bytes.length % 16);
        byte[] padded = new byte[bytes.length + padding];
        for (int i = 0; i < bytes.length; ++i) {
            padded[i] = bytes[i];
        }
        for (int i = 0; i < padding; ++i) {
            padded[bytes.length + i] = padding;
        }
        return padded;
    }

    public static byte[] fromHex(String hex) {
        // An odd-length string drops its last character, and each pair is parsed as base 16, so
        // non-hex text throws NumberFormatException; "FF" parses to 255 and becomes byte -1.
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; ++i) {
            bytes[i] = Integer.valueOf(hex.substring(i * 2, (i + 1) * 2), 16).byteValue();
        }
        return bytes;
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            // Null gives an empty string rather than an exception.
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; ++i) {
            // Shifting a negative byte sign-extends, so the mask keeps only the high nibble; byte
            // -1 gives 15 twice, "FF" in uppercase.
            int nibble = bytes[i] >> 4 & 0xF;
            stringBuilder.append("0123456789ABCDEF".charAt(nibble));
            nibble = bytes[i] & 0xF;
            stringBuilder.append("0123456789ABCDEF".charAt(nibble));
        }
        return stringBuilder.toString();
    }

    public static String hmacSha256Hex(byte[] data, String key) throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {
        Mac mac = Mac.getInstance("HmacSHA256");
        // The key is the UTF-8 bytes of the string, and the 32-byte MAC comes back as 64 uppercase
        // hex characters.
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
        return toHex(mac.doFinal(data));
    }

    public static String getVersionName(Context context) {
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (packageInfo == null) {
                    return null;
                }
                return packageInfo.versionName;
            }
            catch (Throwable throwable) {
                return null;
            }
        }
        throw new IllegalArgumentException("Context cannot be null!");
    }

    public static long getFirstInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException) {
            // -1 means the package was not found; other exceptions propagate.
            return -1L;
        }
    }

    public static long getLastUpdateTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException) {
            return -1L;
        }
    }

    public static Intent getLaunchIntent(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo == null) {
                return null;
            }
            // Also null when the package has no launchable activity.
            return context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName);
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException) {
            return null;
        }
    }

    /**
     * Leaves hmac null, so the HKDF methods need the Digest constructor.
     */
    public NetworkError() {}

    public NetworkError(Digest digest) {
        this.hmac = new HMac(digest);
        this.hashLen = 20;
    }

    public final void init(DerivationParameters hkdfParameters) {
        // The parameters must be of type values, or the cast throws ClassCastException.
        values parameters = (values)hkdfParameters;
        HMac mac = this.hmac;
        byte[] salt = parameters.getSalt();
        byte[] inputKey = parameters.getIKM();
        // Extract step: a null salt is replaced by a key of hashLen zero bytes, and the input key
        // material is MACed under that key to give the pseudorandom key.
        if (salt == null) {
            mac.init(new KeyParameter(new byte[this.hashLen]));
        } else {
            mac.init(new KeyParameter(salt));
        }
        mac.update(inputKey, 0, inputKey.length);
        byte[] pseudoRandomKey = new byte[this.hashLen];
        mac.doFinal(pseudoRandomKey, 0);
        // Expand step: re-keys the HMac with the pseudorandom key, which every generateBlock call
        // relies on.
        mac.init(new KeyParameter(pseudoRandomKey));
        this.info = parameters.getInfo();
        // Resetting the count and the block buffer restarts the output, so init can be called
        // again with new inputs.
        this.bytesGenerated = 0;
        this.currentT = new byte[this.hashLen];
    }

    // Writes 16 bytes of HKDF output to the start of out
    public final int generateBytes(byte[] out, int offset) throws DataLengthException, IllegalArgumentException {
        int chunk;
        int length = 16;
        int generated = this.bytesGenerated;
        int blockSize = this.hashLen;
        // With hashLen 20 the limit is 255 * 20 = 5100 bytes, checked before any state changes.
        if (generated + length > blockSize * 255) {
            throw new DataLengthException("HKDF may only be used for 255 * HashLen bytes of output");
        }
        // A new block is made only when the previous one is fully used; otherwise the rest of
        // currentT is taken first.
        if (generated % blockSize == 0) {
            this.generateBlock();
        }
        generated = this.bytesGenerated;
        blockSize = this.hashLen;
        int position = generated % blockSize;
        // From 0 generated, 16 bytes come from block 1; the next call starts at 16, copies 4 more
        // from block 1, then the loop makes block 2 and copies 12.
        int copied = Math.min(blockSize - generated % blockSize, length);
        System.arraycopy(this.currentT, position, out, 0, copied);
        this.bytesGenerated += copied;
        int outPosition = copied;
        for (int remaining = length - copied; remaining > 0; outPosition += chunk, remaining -= chunk) {
            this.generateBlock();
            chunk = Math.min(this.hashLen, remaining);
            System.arraycopy(this.currentT, 0, out, outPosition, chunk);
            this.bytesGenerated += chunk;
        }
        // Always reports the fixed count of 16.
        return length;
    }
}
