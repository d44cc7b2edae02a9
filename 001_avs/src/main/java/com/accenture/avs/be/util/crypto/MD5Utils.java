package com.accenture.avs.be.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash of the passwords and PINs stored in the database.
 */
public class MD5Utils {

	/**
	 * Returns the MD5 digest of password in lower-case hexadecimal.
	 */
	public static String getHashPassword(String password) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
