package com.accenture.avs.be.util.crypto;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;

/**
 * AES encryption of the cookie bodies. The key is the configured string (16, 24 or 32 characters);
 * the encrypted text is written in hexadecimal, so it can stand in a cookie.
 */
public class AESCryptoUtil {

	private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

	/**
	 * Returns the encrypted text, or null when it cannot be encrypted.
	 */
	public static String criptaCookie(String text, String key, TenantConfigurator tenantConfigurator) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
			byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : encrypted) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			LogUtil.writeErrorLog(AESCryptoUtil.class, "criptaCookie", e);
			return null;
		}
	}

	/**
	 * Returns the decrypted text, or null when it cannot be decrypted.
	 */
	public static String decriptaCookie(String text, String key, TenantConfigurator tenantConfigurator) {
		try {
			byte[] encrypted = new byte[text.length() / 2];
			for (int i = 0; i < encrypted.length; i++) {
				encrypted[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
			return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
		} catch (Exception e) {
			LogUtil.writeErrorLog(AESCryptoUtil.class, "decriptaCookie", e);
			return null;
		}
	}
}
