/*
 * Null-tolerant string helpers for equality, emptiness, whitespace replacement, HTML parsing and
 * UTF-8 decoding; each is a standalone static call, sharing only the cached UTF-8 Charset.
 */
package com.netflix.mediaclient.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.nio.charset.Charset;

public final class StringUtils {
    private static Charset UTF8 = Charset.forName("UTF-8");
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static boolean safeEquals(String first, String second) {
        // Two nulls are equal; a null and a non-null string are not.
        return first == null ? second == null : first.equals(second);
    }

    public static boolean isEmpty(String text) {
        // Whitespace-only strings count as empty, so "  " is empty.
        return text == null || "".equals(text.trim());
    }

    public static String replaceWhitespace(String text, String replacement, boolean flag) {
        if (text == null) {
            return "";
        }
        // Each whitespace character is replaced on its own, so "a  b" with "_" gives "a__b".
        return text.replaceAll("\\s", replacement);
    }

    public static Spanned fromHtml(String html) {
        if (html == null) {
            return null;
        }
        // API 24 and later use the flags overload with legacy mode 0; earlier releases use the
        // one-argument form.
        return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(html, 0) : Html.fromHtml(html);
    }

    public static String fromUtf8(byte[] bytes) {
        return new String(bytes, UTF8);
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static String trimAndReplaceWhitespace(String text, String replacement) {
        if (text == null) {
            return "";
        }
        // Trimming first drops outer whitespace instead of replacing it: " a b " with "_" gives
        // "a_b".
        return text.trim().replaceAll("\\s", replacement);
    }
}
