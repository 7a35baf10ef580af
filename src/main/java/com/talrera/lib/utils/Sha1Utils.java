/*
 * Hashes text with SHA-1 to 40 lower-case hex digits.
 */
package com.talrera.lib.utils;

import java.security.MessageDigest;

public class Sha1Utils {

    /**
     * Lower-case hex SHA-1 of the UTF-8 bytes.
     */
    public static String shaEncrypt(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns a signed byte into 0..255 and %02x pads to two digits, e.g. -1 gives
            // "ff" and 10 gives "0a".
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
