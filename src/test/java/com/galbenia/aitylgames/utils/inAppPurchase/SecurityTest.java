/*
 * Signs a small purchase JSON with a freshly generated 1024-bit RSA pair using SHA1withRSA, the
 * algorithm verifyPurchase checks. Both the key and the signature are encoded with the standard
 * java.util.Base64 encoder, which Android's Base64.DEFAULT decodes. Only the matching key over
 * unchanged data verifies.
 */
package com.galbenia.aitylgames.utils.inAppPurchase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void onlyTheSignatureOfTheKeyOverTheSameDataVerifies() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String data = "{\"productId\":\"remove_ads\",\"purchaseState\":0}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes());
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        String key = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());

        assertTrue(Security.verifyPurchase(key, data, signature));
        // Replacing '0' with '1' changes purchaseState, so the bytes no longer match the
        // signature.
        assertFalse(Security.verifyPurchase(key, data.replace('0', '1'), signature));
        assertFalse(Security.verifyPurchase("", data, signature));
        // A key string other than the pair's public key gives false, either from the catch or from
        // a failed check.
        assertFalse(Security.verifyPurchase("bm90IGEga2V5", data, signature));
        assertFalse(Security.verifyPurchase(Security.BASE_64_ENCODED_PUBLIC_KEY, data, signature));
    }
}
