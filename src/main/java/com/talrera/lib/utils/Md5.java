/*
 * Hashes text to 32 lower-case hex digits, sharing Sha1Utils.hex for the formatting.
 */
package com.talrera.lib.utils;

import java.security.MessageDigest;

public class Md5 {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String encode(String text) {
        try {
            return Sha1Utils.hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            // Null text fails inside the try too, so it surfaces as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
