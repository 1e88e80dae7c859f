package com.dream.daanjun.config.helper.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * URL-safe Base64 ('-' and '_' for '+' and '/'), as the upload path carries the file key.
 */
public class UrlSafeEncoder {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
