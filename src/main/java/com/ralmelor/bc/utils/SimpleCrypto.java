package com.ralmelor.bc.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the saved login secrets (password, uuid) with a key derived from a master key. The
 * mode is saved beside each value: 0 or less is plain text, kept as is; from 1 on the value is
 * AES-GCM with a key from PBKDF2 over the master key and a random salt, stored as Base64 of
 * salt, IV and cipher text.
 */
public class SimpleCrypto {

    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 12;
    private static final int ITERATIONS = 10000;

    public static String encrypt(String masterKey, String clearText, long mode) throws GeneralSecurityException {
        if (mode <= 0)
            return clearText;

        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(salt);
        random.nextBytes(iv);

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, deriveKey(masterKey, salt), new GCMParameterSpec(128, iv));
        byte[] encrypted = cipher.doFinal(clearText.getBytes(StandardCharsets.UTF_8));

        byte[] out = new byte[SALT_LENGTH + IV_LENGTH + encrypted.length];
        System.arraycopy(salt, 0, out, 0, SALT_LENGTH);
        System.arraycopy(iv, 0, out, SALT_LENGTH, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, SALT_LENGTH + IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String masterKey, String encrypted, long mode) throws GeneralSecurityException {
        if (mode <= 0)
            return encrypted;

        byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
        if (in.length < SALT_LENGTH + IV_LENGTH)
            throw new GeneralSecurityException("encrypted value too short");
        byte[] salt = new byte[SALT_LENGTH];
        System.arraycopy(in, 0, salt, 0, SALT_LENGTH);

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, deriveKey(masterKey, salt), new GCMParameterSpec(128, in, SALT_LENGTH, IV_LENGTH));
        byte[] clear = cipher.doFinal(in, SALT_LENGTH + IV_LENGTH, in.length - SALT_LENGTH - IV_LENGTH);
        return new String(clear, StandardCharsets.UTF_8);
    }

    private static SecretKeySpec deriveKey(String masterKey, byte[] salt) throws GeneralSecurityException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] key = factory.generateSecret(new PBEKeySpec(masterKey.toCharArray(), salt, ITERATIONS, 256)).getEncoded();
        return new SecretKeySpec(key, "AES");
    }
}
