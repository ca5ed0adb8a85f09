/*
 * Hashes bytes with SHA-1 and Base64-encodes the 20-byte digest without line breaks, which gives a
 * 28-character string ending in one padding sign.
 */
package com.lorvinor.login.network;

import android.util.Base64;

import java.security.MessageDigest;

public class Checksum {

    /**
     * Calculates the base64 encoded sha1 checksum
     */
    public static String sha1Base64(byte[] bytes) throws Exception {

        // A new digest object is created on each call, so separate calls share no digest state.
        final MessageDigest mDigest = MessageDigest.getInstance("SHA-1");

        mDigest.reset();
        mDigest.update(bytes);

        return Base64.encodeToString(mDigest.digest(), Base64.NO_WRAP);

    }

}
