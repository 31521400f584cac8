/*
 * Encrypts a string with AES under the key from Constants and returns the ciphertext as Base64.
 * With no IV, equal input gives equal output, so the tests check stored dates by encrypting the
 * expected text again.
 */
package ElreRix;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text with AES under the key in Constants, as Base64.
 */
public class Encrypter {
    Constants constants = new Constants();

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(constants.encryptionKey.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
