/*
 * Encrypts and decrypts strings with the work key from the mandatory parameters, choosing the
 * cipher by their cipher type. One constant goes through AesCipher, and the other goes through
 * GcmCipher with a nonce.
 */
package crypto;

import com.huawei.hianalytics.core.crypto.AesCipher;
import com.huawei.hianalytics.framework.config.IMandatoryParameters;

import random.RandomUtil;
import gcm.GcmCipher;

public class CipherUtil
{
    public static String decrypt(String str, IMandatoryParameters mandatoryParameters) {
        // The result stays empty when the parameters are null or the cipher type matches neither
        // case.
        String result = "";
        if(mandatoryParameters != null) {
            switch(mandatoryParameters.getCipherType()) {
            case AESC_BC:
                result = AesCipher.a(str, mandatoryParameters.getLoadWorkKey());
                break;
            case AESGCM:
                String nonce = AesCipher.e(str);
                str = AesCipher.d(str);
                // The nonce passed here must be the one that encrypt put in front of the
                // ciphertext. If the key differs from the one used to encrypt, the plaintext can't
                // be recovered.
                result = GcmCipher.decrypt(str, mandatoryParameters.getLoadWorkKey(), nonce);
                break;
            }        
        }
        return result;
    }
    
    public static String encrypt(String str, IMandatoryParameters mandatoryParameters) {
        String result = "";
        if(mandatoryParameters != null) {
            String loadWorkKey = mandatoryParameters.getLoadWorkKey();
            switch(mandatoryParameters.getCipherType()) {
            case AESC_BC:
                result = AesCipher.b(str, loadWorkKey);
                break;
            case AESGCM:
                // the nonce is stored in front of the ciphertext
                String nonce = RandomUtil.randomString(12);
                str = GcmCipher.encrypt(str, loadWorkKey, nonce);
                result = nonce + str;
                break;
            }        
        }
        return result;
    }
}
