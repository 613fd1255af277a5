/*
 * Checks the Gson helpers in JsonUtils and the KeyId value type. KeyId is built either from base64
 * text or from bytes and converts in both directions. Null, blank or empty input is refused with
 * an IllegalStateException, and readFully returns the whole of a stream.
 */
package com.netflix.mediaclient.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonAndKeyIdTest {
    @Test
    public void gsonHelperAndEmptyObject() {
        JsonObject object = JsonParser.parseString("{\"n\":5,\"s\":\"x\"}").getAsJsonObject();
        // getAsObject converts the named member to the requested class and returns null for a
        // member that is absent.
        assertEquals(Integer.valueOf(5), JsonUtils.getAsObject(object, "n", Integer.class));
        assertEquals("x", JsonUtils.getAsObject(object, "s", String.class));
        assertNull(JsonUtils.getAsObject(object, "missing", String.class));
        // getGson hands back the same instance on every call.
        assertSame(JsonUtils.getGson(), JsonUtils.getGson());
        assertTrue(JsonUtils.isEmpty(new JsonObject()));
        assertFalse(JsonUtils.isEmpty(object));
    }

    @Test
    public void keyIdsBothWaysAndEmptyOnesRefused() {
        // The text form is base64, so "AQID" becomes the bytes 1, 2, 3, and toString wraps the
        // text as KeyId{...}.
        KeyId fromText = new KeyId("AQID");
        assertArrayEquals(new byte[] {1, 2, 3}, fromText.getKeyIdBytes());
        assertEquals("KeyId{AQID}", fromText.toString());
        // 60 bytes encode to 80 base64 characters, which is longer than a 76-character MIME line,
        // so the newline check shows that the encoding is not line-wrapped; the round trip must
        // return the same 60 bytes.
        byte[] large = new byte[60];
        KeyId fromBytes = new KeyId(large);
        assertFalse(fromBytes.getKeyId().contains("\n"));
        assertArrayEquals(large, new KeyId(fromBytes.getKeyId()).getKeyIdBytes());
        // A null string, whitespace-only text, an empty array and a null array each throw an
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new KeyId((String)null));
        assertThrows(IllegalStateException.class, () -> new KeyId(" \n"));
        assertThrows(IllegalStateException.class, () -> new KeyId(new byte[0]));
        assertThrows(IllegalStateException.class, () -> new KeyId((byte[])null));
    }

    @Test
    public void readsWholeStreamAcrossChunks() throws Exception {
        // 40,000 random bytes from fixed seed 1 make the run repeatable, and the stream is read
        // back over several chunks, as the test's name says.
        byte[] data = new byte[40000];
        new Random(1).nextBytes(data);
        assertArrayEquals(data, KeyId.readFully(new ByteArrayInputStream(data)));
    }
}
