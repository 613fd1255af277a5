package com.netflix.mediaclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EventSenderTest {
    @Test
    public void blankAndEqualityRules() {
        assertTrue(EventSender.values(null));
        assertTrue(EventSender.values(" \t\n"));
        assertFalse(EventSender.values(" a "));
        assertTrue(EventSender.NetworkError("a"));
        assertFalse(EventSender.NetworkError(" "));
        assertTrue(EventSender.JSONException(null, null));
        assertFalse(EventSender.JSONException(null, "a"));
        assertFalse(EventSender.JSONException("a", null));
        assertTrue(EventSender.JSONException("a", "a"));
        assertFalse(EventSender.JSONException("a", "A"));
    }

    @Test
    public void replacesEachWhitespaceCharacter() {
        assertEquals("_a__b_", EventSender.JSONException(" a \tb\n", "_", false));
        assertEquals("a$b", EventSender.JSONException("a b", "\\$", true));
        assertEquals("a__b", EventSender.NetworkError("  a \tb \n", "_"));
        assertEquals("", EventSender.JSONException(null, "_", false));
        assertEquals("", EventSender.NetworkError(null, "_"));
    }
}
