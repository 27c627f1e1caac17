/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex digits.
 */
package com.zenbefen.android.factory.encrypt;

import java.security.MessageDigest;

/**
 * MD5 digests in hexadecimal.
 */
public class MD5 {
    public static String getStringMD5(String text) {
        try {
            // Everything inside the try, including a null text, ends up wrapped as an
            // IllegalStateException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the byte unsigned. For example, byte -1 becomes 255 and
                // is written "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
