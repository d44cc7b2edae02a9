/*
 * Per-tenant holder of configuration and helper objects: tenant id, constants, system and error
 * messages, web service settings, AES and RSA helpers and mapping properties. Every field starts
 * null and is filled only through its setter, with no checks or defaults. RulesManager keeps the
 * instance it is given and passes it to the rule DAO.
 */
package com.accenture.avs.be.configurator;

import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.ErrorMsg;
import com.accenture.avs.be.db.util.WSConfigurator;
import com.accenture.avs.be.util.crypto.AESUtil;
import com.accenture.avs.be.util.crypto.RSAUtil;

import java.util.Properties;

public class TenantConfigurator {
	
	/**
	 * Null until setTenantId is called; nothing here derives it from the other fields.
	 */
	private String tenantId=null;
	
	/**
	 * The objects below are independent of one another, so setting one never fills or clears
	 * another.
	 */
	private ConstantsParameter constantsParameter=null;
	private SystemMessages systemMessages=null;
	private ErrorMsg errorMsg=null;
	private WSConfigurator wsConfigurator=null;
	private AESUtil aesUtil=null;
	private RSAUtil rsaUtil=null;
	private Properties mappingProperties=null;
	
	
	/**
	 * Returns the stored Properties reference itself, so changes a caller makes to it are seen by
	 * every later caller; null if never set.
	 */
	public Properties getMappingProperties() {
		return mappingProperties;
	}
	
	/**
	 * Replaces the reference without merging, so keys from the previous Properties object are
	 * lost.
	 */
	public void setMappingProperties(Properties mappingProperties) {
		this.mappingProperties = mappingProperties;
	}
	
	public String getTenantId() {
		return tenantId;
	}
	
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	
	public ConstantsParameter getConstantsParameter() {
		return constantsParameter;
	}
	
	public void setConstantsParameter(ConstantsParameter constantsParameter) {
		this.constantsParameter = constantsParameter;
	}
	
	public SystemMessages getSystemMessages() {
		return systemMessages;
	}
	
	public void setSystemMessages(SystemMessages systemMessages) {
		this.systemMessages = systemMessages;
	}

	public ErrorMsg getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(ErrorMsg errorMsg) {
		this.errorMsg = errorMsg;
	}

	public WSConfigurator getWsConfigurator() {
		return wsConfigurator;
	}

	public void setWsConfigurator(WSConfigurator wsConfigurator) {
		this.wsConfigurator = wsConfigurator;
	}

	public AESUtil getAesUtil() {
		return aesUtil;
	}

	public void setAesUtil(AESUtil aesUtil) {
		this.aesUtil = aesUtil;
	}

	public RSAUtil getRsaUtil() {
		return rsaUtil;
	}

	public void setRsaUtil(RSAUtil rsaUtil) {
		this.rsaUtil = rsaUtil;
	}
	
}
