package com.accenture.avs.be.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;

/**
 * RSA encryption with the private key, so that a holder of the public key can read and trust the
 * token.
 */
public class RSACryptoUtil {

	/**
	 * Encrypts text with the Base64 PKCS#8 private key; returns Base64, or null on error.
	 */
	public static String criptaConKpriv(String text, String privateKey, TenantConfigurator tenantConfigurator) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			LogUtil.writeErrorLog(RSACryptoUtil.class, "criptaConKpriv", e);
			return null;
		}
	}
}
