/*
 * Stand-in for the GCM cipher helper: AES/GCM on javax.crypto. The key is hex, the nonce's UTF-8
 * bytes are the IV and the ciphertext (with its tag) is hex. Bad input or a failed check gives "".
 */
package gcm;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HexFormat;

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
        return HexFormat.of().formatHex(bytes);
    }

    private static byte[] fromHex(String hex) {
        return HexFormat.of().parseHex(hex);
    }
}
