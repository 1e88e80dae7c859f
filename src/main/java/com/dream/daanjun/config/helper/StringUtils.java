package com.dream.daanjun.config.helper;

import android.net.Uri;

/**
 * Null-safe string checks used across the app.
 */
public class StringUtils {

    /** True for null and "". */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    /**
     * True only for a missing value: an empty keyword or category is a valid search argument
     * (a category is browsed with the keyword "").
     */
    public static boolean isEmptyString(String value) {
        return value == null;
    }

    /** True for null and for text of blanks only. */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isInvalidUri(Uri uri) {
        return uri == null || isEmpty(uri.toString());
    }

    /** The value as text, "" for null. */
    public static String nullToEmpty(Object value) {
        return value == null ? "" : value.toString();
    }

    /** The value, or fallback when it is empty. */
    public static String orDefault(String value, String fallback) {
        return isEmpty(value) ? fallback : value;
    }
}
