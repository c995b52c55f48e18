/*
 * Stand-in for the analytics SDK's AES helper on javax.crypto. CBC: the key is hex and the result
 * is the hex IV followed by the hex ciphertext; bad input or a failed check gives "". GCM data
 * carries its 12-character nonce in front, which e and d split off.
 */
package com.huawei.hianalytics.core.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final int NONCE_LENGTH = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * CBC decrypt of what b gave.
     */
    public static String a(String data, String key) {
        if (data == null || key == null || data.length() < IV_LENGTH * 2) {
            return "";
        }
        try {
            byte[] iv = fromHex(data.substring(0, IV_LENGTH * 2));
            byte[] result = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(fromHex(data.substring(IV_LENGTH * 2)));
            return new String(result, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * CBC encrypt under a fresh random IV.
     */
    public static String b(String data, String key) {
        if (data == null || key == null) {
            return "";
        }
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        try {
            byte[] result = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return toHex(iv) + toHex(result);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * The nonce in front of GCM data, "" when the data is too short.
     */
    public static String e(String data) {
        return data == null || data.length() < NONCE_LENGTH ? "" : data.substring(0, NONCE_LENGTH);
    }

    /**
     * GCM data without its nonce, "" when the data is too short.
     */
    public static String d(String data) {
        return data == null || data.length() < NONCE_LENGTH ? "" : data.substring(NONCE_LENGTH);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(fromHex(key), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static String toHex(byte[] bytes) {
        return HexFormat.of().formatHex(bytes);
    }

    private static byte[] fromHex(String hex) {
        return HexFormat.of().parseHex(hex);
    }
}
