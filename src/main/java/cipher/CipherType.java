/*
 * Enumerates two cipher modes as bare constants with no fields or behavior.
 */
package cipher;

public enum CipherType
{
    AESC_BC, AESGCM;
}
