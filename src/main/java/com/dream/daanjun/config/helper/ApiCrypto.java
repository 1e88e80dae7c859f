package com.dream.daanjun.config.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Opens the replies the backend sends encrypted: requestData holds the reply's JSON in Base64,
 * encrypted names the scheme ("base64").
 */
public class ApiCrypto {

    public static String decryptResponse(String requestData, String encrypted) {
        return new String(Base64.decode(requestData, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
