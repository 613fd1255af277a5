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
public class RequestTest {
    @Test
    public void gsonHelperAndEmptyObject() {
        JsonObject object = JsonParser.parseString("{\"n\":5,\"s\":\"x\"}").getAsJsonObject();
        assertEquals(Integer.valueOf(5), Request.JSONException(object, "n", Integer.class));
        assertEquals("x", Request.JSONException(object, "s", String.class));
        assertNull(Request.JSONException(object, "missing", String.class));
        assertSame(Request.NetworkError(), Request.NetworkError());
        assertTrue(Request.values(new JsonObject()));
        assertFalse(Request.values(object));
    }

    @Test
    public void keyIdsBothWaysAndEmptyOnesRefused() {
        Request$ResourceLocationType fromText = new Request$ResourceLocationType("AQID");
        assertArrayEquals(new byte[] {1, 2, 3}, fromText.AuthFailureError());
        assertEquals("KeyId{AQID}", fromText.toString());
        byte[] large = new byte[60];
        Request$ResourceLocationType fromBytes = new Request$ResourceLocationType(large);
        assertFalse(fromBytes.JSONException().contains("\n"));
        assertArrayEquals(large, new Request$ResourceLocationType(fromBytes.JSONException()).AuthFailureError());
        assertThrows(IllegalStateException.class, () -> new Request$ResourceLocationType((String)null));
        assertThrows(IllegalStateException.class, () -> new Request$ResourceLocationType(" \n"));
        assertThrows(IllegalStateException.class, () -> new Request$ResourceLocationType(new byte[0]));
        assertThrows(IllegalStateException.class, () -> new Request$ResourceLocationType((byte[])null));
    }

    @Test
    public void readsWholeStreamAcrossChunks() throws Exception {
        byte[] data = new byte[40000];
        new Random(1).nextBytes(data);
        assertArrayEquals(data, Request$ResourceLocationType.JSONException(new ByteArrayInputStream(data)));
    }
}
