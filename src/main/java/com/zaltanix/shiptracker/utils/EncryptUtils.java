package com.zaltanix.shiptracker.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The password as the legacy server keeps it.
 */
public final class EncryptUtils {

    private EncryptUtils() {
    }

    /** The lowercase hex MD5 of the text's UTF-8 bytes (32 characters). */
    public static String encrypt(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
