/*
 * Pins down StringUtils. Whitespace-only text counts as empty, safeEquals accepts nulls and is
 * case-sensitive, and replaceWhitespace replaces each whitespace character one for one, with null
 * input giving an empty string.
 */
package com.netflix.mediaclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {
    @Test
    public void blankAndEqualityRules() {
        assertTrue(StringUtils.isEmpty(null));
        // Text made only of spaces, tabs and newlines counts as empty, while text with any other
        // character, even padded, does not.
        assertTrue(StringUtils.isEmpty(" \t\n"));
        assertFalse(StringUtils.isEmpty(" a "));
        assertTrue(StringUtils.isNotEmpty("a"));
        assertFalse(StringUtils.isNotEmpty(" "));
        assertTrue(StringUtils.safeEquals(null, null));
        assertFalse(StringUtils.safeEquals(null, "a"));
        assertFalse(StringUtils.safeEquals("a", null));
        assertTrue(StringUtils.safeEquals("a", "a"));
        assertFalse(StringUtils.safeEquals("a", "A"));
    }

    @Test
    public void replacesEachWhitespaceCharacter() {
        // Each of the four whitespace characters is replaced on its own, not collapsed, so " a
        // \tb\n" becomes "_a__b_".
        assertEquals("_a__b_", StringUtils.replaceWhitespace(" a \tb\n", "_", false));
        // With the flag true, the replacement "\\$" comes out as a single $, so the backslash acts
        // as an escape.
        assertEquals("a$b", StringUtils.replaceWhitespace("a b", "\\$", true));
        // Trimming comes first: "  a \tb \n" trims to "a \tb", whose space and tab then become
        // "a__b".
        assertEquals("a__b", StringUtils.trimAndReplaceWhitespace("  a \tb \n", "_"));
        assertEquals("", StringUtils.replaceWhitespace(null, "_", false));
        assertEquals("", StringUtils.trimAndReplaceWhitespace(null, "_"));
    }
}
