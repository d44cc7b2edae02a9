package com.accenture.avs.be.util.crypto;

import com.accenture.avs.be.db.util.Configurator;

/**
 * AES keys of one tenant, loaded by Configurator from the SYS_PARAMETER rows of type AES.
 */
public class AESUtil {

	public String AES_KEY;
	public String AES_KEY_IPAD;
	public String AES_KEY_IPAD_CONTENTID;

	public void put(String key, String value) {
		Configurator.setField(this, key, value);
	}

	public String get(String key) {
		return Configurator.getField(this, key);
	}
}
