/*
 * Checks the static helpers of NetworkError: the server time sync stored in preferences and read
 * back, PKCS#7 padding, hex conversion, HMAC-SHA256 and package info. It also checks the class's
 * instance form. That form wraps a SHA1Digest, is initialised with values(input key, salt, info),
 * and hands out HKDF expand output in 16-byte reads that are compared with RFC 5869 vectors. It
 * must refuse further reads past 255 hash blocks.
 */
package com.netflix.mediaclient.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Both bounds are inclusive, so a value equal to low or to high passes.
     */
    private static void assertBetween(long low, long high, long actual) {
        assertTrue(low + " <= " + actual + " <= " + high, low <= actual && actual <= high);
    }

    @Test
    public void serverTimeIsSyncedStoredAndReloaded() throws Exception {
        long start = System.currentTimeMillis();
        com.netflix.mediaclient.service.InitState.onStart(new PlatformClientContext(context));
        // The sync stores the server time of 5,000,000 together with the device clock at that
        // moment. getServerTime then returns the server time plus the time elapsed since the sync,
        // so it falls between 5,000,000 and 5,000,000 plus the test's running time.
        NetworkError.syncServerTime(context, 5_000_000L);
        assertEquals(5_000_000L, PrefsUtil.getLongPref(context, "netflix_server_time_ms", -1));
        assertBetween(start, System.currentTimeMillis(), PrefsUtil.getLongPref(context, "netflix_device_time_ms", -1));
        long synced = NetworkError.getServerTime();
        assertBetween(5_000_000L, 5_000_000L + System.currentTimeMillis() - start, synced);

        // A new process reads the pair back: server time plus device time since the sync.
        Field serverTime = NetworkError.class.getDeclaredField("serverTimeMs");
        serverTime.setAccessible(true);
        long before = System.currentTimeMillis();
        PrefsUtil.putLongPref(context, "netflix_device_time_ms", before - 300);
        // Zeroing the cached serverTimeMs makes the next getServerTime reload from the
        // preferences. With the stored device time 300 ms in the past, the result must be at least
        // 5,000,300.
        serverTime.setLong(null, 0);
        long reloaded = NetworkError.getServerTime();
        assertBetween(5_000_300L, 5_000_300L + System.currentTimeMillis() - before, reloaded);

        // A stored device time ahead of the clock falls back to the time since the start.
        PrefsUtil.putLongPref(context, "netflix_device_time_ms", before + 1_000_000L);
        // The stored device time is 1,000,000 ms ahead of the clock, and the result is expected
        // within the bounds measured from the start. It must not be shifted by a negative elapsed
        // time.
        serverTime.setLong(null, 0);
        long fallback = NetworkError.getServerTime();
        assertBetween(5_000_000L, 5_000_000L + System.currentTimeMillis() - start, fallback);
    }

    @Test
    public void pkcs7PadsOneToSixteenBytes() {
        // Five bytes get 11 bytes of value 11, filling one 16-byte block. A full 16-byte input
        // gains a whole extra block of 16s, for 32 bytes. Empty input becomes one block of 16, and
        // null input throws an IllegalArgumentException.
        byte[] five = NetworkError.pad(new byte[] {1, 2, 3, 4, 5});
        assertEquals(16, five.length);
        assertEquals(5, five[4]);
        for (int i = 5; i < 16; i++) assertEquals(11, five[i]);
        byte[] full = NetworkError.pad(new byte[16]);
        assertEquals(32, full.length);
        assertEquals(16, full[16]);
        assertEquals(16, full[31]);
        assertEquals(16, NetworkError.pad(new byte[0]).length);
        assertThrows(IllegalArgumentException.class, () -> NetworkError.pad((byte[])null));
    }

    @Test
    public void hexBothWays() {
        // fromHex accepts either letter case. With an odd length such as "abc", the trailing digit
        // is dropped, giving the single byte 0xAB. toHex writes uppercase and turns null into an
        // empty string, and a non-hex digit throws a NumberFormatException.
        assertArrayEquals(new byte[] {0, (byte)0xAB, 0x7F, -1}, NetworkError.fromHex("00ab7fFF"));
        assertArrayEquals(new byte[] {(byte)0xAB}, NetworkError.fromHex("abc"));
        assertEquals("00AB7FFF", NetworkError.toHex(new byte[] {0, (byte)0xAB, 0x7F, -1}));
        assertEquals("", NetworkError.toHex(null));
        assertThrows(NumberFormatException.class, () -> NetworkError.fromHex("zz"));
    }

    @Test
    public void hmacSha256OfRfc4231Case2() throws Exception {
        // The key is passed as the string "Jefe" and the data as UTF-8 bytes; the expected digest
        // is in uppercase hex, matching toHex.
        assertEquals("5BDCC146BF60754E6A042426089575C75A003F089D2739839DEC58B964EC3843",
                NetworkError.hmacSha256Hex("what do ya want for nothing?".getBytes("UTF-8"), "Jefe"));
    }

    @Test
    public void packageInfo() {
        // This changes the shadow package manager's own PackageInfo, so the three getters read
        // these values.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.versionName = "7.1";
        info.firstInstallTime = 1000L;
        info.lastUpdateTime = 2000L;
        assertEquals("7.1", NetworkError.getVersionName(context));
        assertEquals(1000L, NetworkError.getFirstInstallTime(context));
        assertEquals(2000L, NetworkError.getLastUpdateTime(context));
        assertThrows(IllegalArgumentException.class, () -> NetworkError.getVersionName((Context)null));
    }

    /**
     * Makes `reads` calls to generateBytes, each into the same 16-byte block, and joins their
     * uppercase hex. Three reads give 48 bytes, or 96 hex characters, while the expected strings
     * hold 84 characters, so only the first 42 bytes are compared.
     */
    private static String expand(byte[] inputKey, byte[] salt, byte[] info, int reads) {
        NetworkError hkdf = new NetworkError(new SHA1Digest());
        hkdf.init(new values(inputKey, salt, info));
        StringBuilder out = new StringBuilder();
        byte[] block = new byte[16];
        for (int i = 0; i < reads; i++) {
            // Each call must report 16 bytes, the length of the block from offset 0.
            assertEquals(16, hkdf.generateBytes(block, 0));
            out.append(NetworkError.toHex(block));
        }
        return out.toString();
    }

    @Test
    public void hkdfExpandMatchesRfc5869() {
        byte[] ikm = new byte[11];
        Arrays.fill(ikm, (byte)0x0b);
        // Test case 4: three 16-byte reads cross both 20-byte block boundaries.
        assertTrue(expand(ikm, NetworkError.fromHex("000102030405060708090a0b0c"),
                NetworkError.fromHex("f0f1f2f3f4f5f6f7f8f9"), 3).startsWith(
                "085A01EA1B10F36933068B56EFA5AD81A4F14B822F5B091568A9CDD4F155FDA2C22E422478D305F3F896"));
        // Test case 7: no salt means a salt of HashLen zeros.
        byte[] ikm7 = new byte[22];
        Arrays.fill(ikm7, (byte)0x0c);
        // A null salt and an empty info are passed, with 22 bytes of 0x0c as the input key.
        assertTrue(expand(ikm7, null, new byte[0], 3).startsWith(
                "2C91117204D745F3500D636A62F64F0AB3BAE548AA53D423B0D1F27EBBA6F5E5673A081D70CCE7ACFC48"));
    }

    @Test
    public void hkdfStopsAt255Blocks() {
        NetworkError hkdf = new NetworkError(new SHA1Digest());
        // A 20-byte zero key with a null salt and a null info; SHA-1 blocks are 20 bytes, so the
        // limit is 255 × 20 = 5,100 bytes.
        hkdf.init(new values(new byte[20], null, null));
        byte[] block = new byte[16];
        // 5100 / 16 gives 318 reads, or 5,088 bytes. The next read would need bytes up to 5,104,
        // past 5,100, so it must throw a DataLengthException.
        for (int i = 0; i < 5100 / 16; i++) hkdf.generateBytes(block, 0);
        assertThrows(DataLengthException.class, () -> hkdf.generateBytes(block, 0));
    }
}
