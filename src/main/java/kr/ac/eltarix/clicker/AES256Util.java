/*
 * Builds the AES key and IV once from one key string, so each aesEncode call encrypts a string
 * into single-line Base64.
 */
package kr.ac.eltarix.clicker;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256Util {
	private String iv;
	private SecretKeySpec keySpec;

	// 16자리 키: 키 그대로 AES 키, 앞 16바이트는 IV
	public AES256Util(String key) throws Exception {
		// substring counts characters, so a key under 16 characters throws here, and the IV only
		// works if those characters encode to 16 bytes.
		this.iv = key.substring(0, 16);
		this.keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
	}

	// 암호화 (Base64 문자열)
	public String aesEncode(String str) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes("UTF-8")));
		return Base64.encodeToString(c.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
