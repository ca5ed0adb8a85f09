/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding, using the bytes of a fixed key
 * string, and returns the ciphertext as Base64 text.
 */
package com.lorvinor.login.device;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {
    public static String encrypt(String requestData)  {
        // A "|" is appended before encryption, so the decrypted text ends with that separator; the
        // bytes use the platform default charset.
        byte[] requestDataBytesPostfixed = (requestData + "|").getBytes();
        String key = "YOUR_AES_KEY_16B";
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        byte[] encrypted;
        String encoded=null;

        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encrypted = cipher.doFinal(requestDataBytesPostfixed);
            // Base64.DEFAULT inserts line breaks into the output, including a trailing newline.
            encoded = new String(Base64.encode(encrypted, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Any failure in cipher setup or encryption is only printed, and null is returned.
        return encoded;
    }
}
