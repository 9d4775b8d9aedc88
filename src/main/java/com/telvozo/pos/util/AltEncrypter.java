package com.telvozo.pos.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts short texts such as the database password of the configuration file,
 * with AES keyed from the first 16 bytes of the SHA-256 of the given key, as Base64 text.
 */
public class AltEncrypter {

    private final SecretKeySpec key;

    public AltEncrypter(String passPhrase) {
        try {
            // Hashing gives a fixed-length key from a pass phrase of any length; the first 16
            // bytes make a 128-bit AES key.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(passPhrase.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
        } catch (GeneralSecurityException e) {
            // SHA-256 is a required algorithm on every Java platform, so this is not expected at
            // run time.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null when the text can't be encrypted.
     */
    public String encrypt(String str) {
        try {
            // Decryption uses the same transformation; changing it here stops stored texts from
            // decrypting.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // UTF-8 is used both ways, so accented text round-trips.
            return Base64.getEncoder().encodeToString(cipher.doFinal(str.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * Returns null when the text is not one that encrypt made with the same key.
     */
    public String decrypt(String str) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
