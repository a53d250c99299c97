/*
 * Encrypts a leading part of a string with AES and returns the cipher bytes as single-line Base64
 * text; any cipher error comes back as an unchecked IllegalStateException.
 */
package com.solvimex.sdkkit.framework.aes;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
	// AES/ECB/PKCS5Padding over the first length characters, the key zero-padded to 16 bytes, as Base64
	public static String s_Encryption(String content, int length, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// Arrays.copyOf also cuts a key longer than 16 bytes, so the cipher is always AES-128.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
			// substring throws StringIndexOutOfBoundsException when length is above the content's
			// length or negative.
			byte[] data = cipher.doFinal(content.substring(0, length).getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
