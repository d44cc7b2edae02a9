package com.accenture.avs.be.util.xbox;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;

/**
 * Reads the keystore that holds the key pair of the Xbox Live SAML tokens.
 */
public class KeyStoreUtil {

	/**
	 * Loads the keystore file (PKCS12, or JKS) with its password.
	 */
	public static KeyStore getKeyStore(String path, String password) throws Exception {
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		InputStream in = new FileInputStream(path);
		try {
			keyStore.load(in, password.toCharArray());
		} finally {
			in.close();
		}
		return keyStore;
	}

	/**
	 * Returns the key of alias, unlocked with its password.
	 */
	public static Key getKey(KeyStore keyStore, String alias, String password) throws Exception {
		return keyStore.getKey(alias, password.toCharArray());
	}
}
