/*
 * Hashes a string into 64 lower case hex characters with SHA-256.
 */
package com.lorvinor.common.hash;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Hasher {

    private Hasher() {
    }

    /**
     * @return the lower case hex SHA-256 of the UTF-8 bytes of value, or "" for an empty value
     */
    public static String hash(String value) {
        // Null and empty both give "", never a digest of zero bytes.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(value.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xf undoes sign extension: byte -1 gives 15 and 15, so "ff", and
                // byte 0x0a gives "0a" with its leading zero.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 is not available", e);
        }
    }
}
