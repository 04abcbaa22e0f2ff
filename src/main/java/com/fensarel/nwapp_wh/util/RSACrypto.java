/*
 * Encrypts a string with an RSA public key supplied as Base64 text and returns the ciphertext as
 * Base64, or null when any step throws.
 */
package com.fensarel.nwapp_wh.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSACrypto {

    public static String encryptWithPublicKey(String data, String publicKey) {
        try {
            byte[] bytes = Base64.decode(publicKey, Base64.DEFAULT);
            // The decoded bytes must be an X.509 SubjectPublicKeyInfo structure, or key generation
            // throws.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // PKCS#1 v1.5 padding limits the input to the key size in bytes minus 11. For example,
            // a 2048-bit key takes at most 245 bytes, and longer data throws and yields null.
            byte[] cdata = cipher.doFinal(data.getBytes());
            // Base64.DEFAULT inserts line breaks into the output, including a trailing newline.
            return Base64.encodeToString(cdata, Base64.DEFAULT);
        } catch (Exception e) { e.printStackTrace(); }
        return null;
    }
}
