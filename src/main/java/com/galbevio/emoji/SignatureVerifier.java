/*
 * Checks purchase data against a Base64 signature, using a Base64-encoded X.509 RSA public key and
 * SHA1withRSA. It returns true only when the signature verifies, and false for empty input, bad
 * Base64 or any exception.
 */
package com.galbevio.emoji;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public final class SignatureVerifier {
    /**
     * Returns null, after logging and printing the stack trace, when the string is not valid
     * Base64 or not an RSA X.509 key.
     */
    private static PublicKey decodePublicKey(String encodedKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] keyBytes = Base64.decode(encodedKey, 0);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            return keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            Logger.logWarning("LibIAP", "Invalid key specification.");
            e.printStackTrace();
        }
        return null;
    }


    public static boolean verifyPurchase(String publicKeyEncoded, String signedData, String signature) {
        // TextUtils.isEmpty treats null as empty, so a missing argument of any kind fails here,
        // before anything is decoded.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(publicKeyEncoded) || TextUtils.isEmpty(signature)) {
            Logger.logWarning("LibIAP", "Purchase verification failed: missing data.");
            return false;
        }

        // A null key from a bad encoding is still passed on; the generic catch in verifySignature
        // turns any exception it causes into false.
        PublicKey publicKey = decodePublicKey(publicKeyEncoded);
        return verifySignature(publicKey, signedData, signature);
    }

    private static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {

            byte[] signatureBytes;
            try {
                // Flag 0 is Base64.DEFAULT. Malformed signature text returns false here, with its
                // own log line.
                signatureBytes = Base64.decode(signature, 0);
            } catch (IllegalArgumentException e) {
                Logger.logWarning("LibIAP", "Base64 decoding failed.");
                return false;
            }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            sig.update(signedData.getBytes());

            if (sig.verify(signatureBytes)) {
                return true;
            } else {
                Logger.logWarning("LibIAP", "Signature verification failed.");
                return false;
            }
        } catch (Exception e) {
            Logger.logWarning("LibIAP", "Signature exception.");
            e.printStackTrace();
        }
        return false;
    }
}
