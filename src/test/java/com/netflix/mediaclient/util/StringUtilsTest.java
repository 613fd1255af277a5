package com.netflix.mediaclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {
    @Test
    public void blankAndEqualityRules() {
        assertTrue(StringUtils.values(null));
        assertTrue(StringUtils.values(" \t\n"));
        assertFalse(StringUtils.values(" a "));
        assertTrue(StringUtils.NetworkError("a"));
        assertFalse(StringUtils.NetworkError(" "));
        assertTrue(StringUtils.JSONException(null, null));
        assertFalse(StringUtils.JSONException(null, "a"));
        assertFalse(StringUtils.JSONException("a", null));
        assertTrue(StringUtils.JSONException("a", "a"));
        assertFalse(StringUtils.JSONException("a", "A"));
    }

    @Test
    public void replacesEachWhitespaceCharacter() {
        assertEquals("_a__b_", StringUtils.JSONException(" a \tb\n", "_", false));
        assertEquals("a$b", StringUtils.JSONException("a b", "\\$", true));
        assertEquals("a__b", StringUtils.NetworkError("  a \tb \n", "_"));
        assertEquals("", StringUtils.JSONException(null, "_", false));
        assertEquals("", StringUtils.NetworkError(null, "_"));
    }
}
