/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the ciphertext as
 * single-line Base64.
 */
package kr.ac.eltarix.clicker;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256Cipher {

	// AES-256 암호화: 32바이트 키, IV는 키의 앞 16바이트
	public static String AES_Encode(String str, String key) throws Exception {
		byte[] keyData = key.getBytes("UTF-8");
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The key must encode to at least 16 UTF-8 bytes, or building the IV throws.
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyData, "AES"), new IvParameterSpec(keyData, 0, 16));
		return Base64.encodeToString(c.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
