/*
 * Encodes bytes as a single-line Base64 string.
 */
package com.talnevel.utilslib.tools;

import android.util.Base64;

/**
 * 编码工具
 */
public class UEncodeUtils {

    /**
     * Base64 编码为字符串（不换行）
     */
    public static String base64Encode2String(byte[] input) {
        // Null and empty input both return an empty string instead of reaching the encoder.
        if (input == null || input.length == 0) {
            return "";
        }
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
