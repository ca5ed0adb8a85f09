package com.bravalia.foodpanda.android.helpers;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class AddressFormatter {

    /** An amount as the API reads it: two decimals, '.' separator, no currency. */
    public static String formatAmount(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** MD5 hex digest of the text (the text itself when MD5 is unavailable). */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return text;
        }
    }
}
