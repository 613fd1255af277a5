package com.netflix.mediaclient.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.nio.charset.Charset;

public final class StringUtils {
    private static Charset UTF8 = Charset.forName("UTF-8");
    public static final String NetworkError = System.getProperty("line.separator");

    public static boolean JSONException(String first, String second) {
        // Two nulls count as equal; null never equals a non-null string.
        return first == null ? second == null : first.equals(second);
    }

    public static boolean values(String text) {
        // Whitespace-only strings count as blank, the same as null.
        return text == null || "".equals(text.trim());
    }

    public static String JSONException(String text, String replacement, boolean flag) {
        if (text == null) {
            return "";
        }
        // Each whitespace character is replaced on its own; replacement is a regex replacement
        // string, so $ and \ are special.
        return text.replaceAll("\\s", replacement);
    }

    public static Spanned AuthFailureError(String html) {
        if (html == null) {
            return null;
        }
        return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(html, 0) : Html.fromHtml(html);
    }

    public static String AuthFailureError(byte[] bytes) {
        return new String(bytes, UTF8);
    }

    public static boolean NetworkError(String text) {
        return !values(text);
    }

    public static String NetworkError(String text, String replacement) {
        if (text == null) {
            return "";
        }
        return text.trim().replaceAll("\\s", replacement);
    }
}
