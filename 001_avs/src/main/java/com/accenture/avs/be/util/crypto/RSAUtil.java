package com.accenture.avs.be.util.crypto;

/**
 * RSA private key (PKCS#8, Base64) used to sign the keep-alive token, loaded by Configurator from
 * the SYS_PARAMETER rows of type RSA. It is static, so it is shared by every tenant.
 */
public class RSAUtil {

	public static String KEY_PRIV;
}
