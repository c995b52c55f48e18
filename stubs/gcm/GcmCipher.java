/*
 * Stand-in for the GCM cipher helper: AES/GCM on javax.crypto. The key is hex, the nonce's UTF-8
 * bytes are the IV and the ciphertext (with its tag) is hex. Bad input or a failed check gives "".
 */
package gcm;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GcmCipher {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int TAG_BITS = 128;

    public static String encrypt(String data, String key, String nonce) {
        if (data == null || key == null || nonce == null) {
            return "";
        }
        try {
            byte[] result = cipher(Cipher.ENCRYPT_MODE, key, nonce).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return toHex(result);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    public static String decrypt(String data, String key, String nonce) {
        if (data == null || key == null || nonce == null) {
            return "";
        }
        try {
            byte[] result = cipher(Cipher.DECRYPT_MODE, key, nonce).doFinal(fromHex(data));
            return new String(result, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key, String nonce) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(fromHex(key), "AES"),
                new GCMParameterSpec(TAG_BITS, nonce.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte value : bytes) {
            builder.append(Character.forDigit((value >> 4) & 0xF, 16)).append(Character.forDigit(value & 0xF, 16));
        }
        return builder.toString();
    }

    private static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
