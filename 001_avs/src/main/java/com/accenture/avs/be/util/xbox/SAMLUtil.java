/*
 * Turns a serialized encrypted SAML 2.0 assertion string into a decrypted assertion, checks it,
 * and reads claim values from it, all driven by each tenant's ConstantsParameter. getToken parses
 * the string and passes the encrypted element to decryptToken. decryptToken builds its decryption
 * credential from the tenant keystore through getKEKCredentialForDecrypt. validateToken then
 * checks conditions, lifetime, signature and audience. The three getters scan attribute statements
 * for one claim each. Validation and claim reading take a plain Assertion, so decryption has to
 * come first.
 */
package com.accenture.avs.be.util.xbox;

import com.accenture.avs.be.action.AVSLogin;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.Attribute;
import org.opensaml.saml2.core.AttributeStatement;
import org.opensaml.saml2.core.Audience;
import org.opensaml.saml2.core.AudienceRestriction;
import org.opensaml.saml2.core.EncryptedAssertion;
import org.opensaml.saml2.core.Statement;
import org.opensaml.saml2.encryption.Decrypter;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.encryption.DecryptionException;
import org.opensaml.xml.encryption.InlineEncryptedKeyResolver;
import org.opensaml.xml.schema.XSAny;
import org.opensaml.xml.security.SecurityHelper;
import org.opensaml.xml.security.credential.Credential;
import org.opensaml.xml.security.keyinfo.StaticKeyInfoCredentialResolver;

public class SAMLUtil {
	
	private static Logger logger = Logger.getLogger(SAMLUtil.class.getName());

	public static Assertion getToken(String tokenSAMLString, TenantConfigurator tenantConfigurator) throws Exception {
		
		String methodName="getToken";
		
		InputStream is = null;
		Assertion ass = null;
		try {
			
			SAMLAssertion saml = new SAMLAssertion();
			is = new ByteArrayInputStream(tokenSAMLString.getBytes("UTF-8"));
			// The bytes are read as UTF-8 and the parsed object is cast to EncryptedAssertion, so
			// a token whose root is any other element fails with ClassCastException. Every failure
			// is logged and rethrown, never swallowed.
			EncryptedAssertion encrAss = (EncryptedAssertion) saml.readFromStream(is);
			ass = decryptToken(encrAss, tenantConfigurator);
		}catch(Exception e){
			LogUtil.errorLog(logger, "ERRORE SAML",e);
			throw e;
		}
		
		if (logger.isDebugEnabled())    		
			LogUtil.commonDebugLog(logger, methodName, "SAMLUtil getToken return empty TokenSAML");
		
		return ass;
	}
	
	/**
	 * Checks run in a fixed order and the first failing one returns false. Exceptions raised along
	 * the way, such as from an unreadable keystore, are logged and rethrown instead of being
	 * turned into false.
	 */
	public static boolean validateToken(Assertion tokenSAML, TenantConfigurator tenantConfigurator) throws Exception{
		
			String methodName="validateToken";
			
			tenantConfigurator.getTenantId();
			ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		
		try {
			if(tokenSAML.getConditions() == null) {
				if (logger.isDebugEnabled())  
					LogUtil.commonDebugLog(logger, methodName, "CONDITION NOT FOUND");
				return false;
			}
			
			// The lifetime window is enforced only when the flag is exactly "Y", compared
			// case-sensitively. NotBefore is inclusive and NotOnOrAfter is exclusive, so a token
			// whose NotOnOrAfter equals the current instant is rejected. If either date is absent,
			// the call on it throws and the catch rethrows.
			if (constantsParameter.SAML_TOKEN_LIFETIME_CHECK.equals("Y")){
				DateTime notBefore = tokenSAML.getConditions().getNotBefore();
				if (notBefore.isAfterNow()){
					if (logger.isDebugEnabled())  
						LogUtil.commonDebugLog(logger, methodName, "NotBefore check Failed");
					return false;
				}
				
				DateTime notOnOrAfter = tokenSAML.getConditions().getNotOnOrAfter();
				
				if (logger.isDebugEnabled())  
				    LogUtil.commonDebugLog(logger, methodName, "getNotOnOrAfter: " + notOnOrAfter);
				
				if (notOnOrAfter.isEqualNow() || notOnOrAfter.isBeforeNow()){
					
					if (logger.isDebugEnabled())  
						LogUtil.commonDebugLog(logger, methodName, "NotOnOrAfter check Failed");
					
					return false;
				}
			}
			
			
			// The keystore file is the BE_PROPERTIES environment variable, then "/", then
			// KEYSTORE_PATH, the same rule getKEKCredentialForDecrypt uses. If the variable is
			// unset, string concatenation produces a path starting with "null/".
			if (constantsParameter.SAML_TOKEN_SIGNATURE_CHECK.equals("Y")){
				
				SAMLSignature samlSignature = new SAMLSignature(tenantConfigurator);
				Map<String, String> menv = System.getenv();
				String realPath = menv.get ("BE_PROPERTIES");
				String pathFile = realPath +"/"+ constantsParameter.KEYSTORE_PATH;
				
				if (logger.isDebugEnabled())  
					LogUtil.commonDebugLog(logger, methodName, "Check wellsigned with keystore: " + pathFile);
				
				boolean isWellSigned = samlSignature.verifySAMLSignature(tokenSAML.getDOM(), KeyStoreUtil.getKeyStore(pathFile,constantsParameter.KEYSTORE_PASSWORD));
				
				if (logger.isDebugEnabled())  
					LogUtil.commonDebugLog(logger, methodName, "Esito check wellsigned: " + isWellSigned);
				
				if (!isWellSigned){
					
					return false;
				}
			}

			// Only one audience restriction holding one audience is accepted, and its URI must
			// equal SAML_TOKEN_AUDIENCE_URI exactly. Two restrictions, or one restriction with
			// zero or two audiences, fail even when a matching URI is present.
			List<AudienceRestriction> audienceRestrictions = tokenSAML.getConditions().getAudienceRestrictions();
			if (audienceRestrictions.size() != 1){
				if (logger.isDebugEnabled())   
					LogUtil.commonDebugLog(logger, methodName, "AudienceRestrictions size MUST BE = 1; current size:["+audienceRestrictions.size()+"]");
				
				return false;
			}
			List<Audience> audiences = audienceRestrictions.get(0).getAudiences();
			if (audiences.size() != 1){
			
				if (logger.isDebugEnabled())   
					LogUtil.commonDebugLog(logger, methodName, "Audiences size MUST BE = 1; current size:["+audiences.size()+"]");
				return false;
			}
			String audienceURI = audiences.get(0).getAudienceURI();
			if (audienceURI == null || !audienceURI.equals(constantsParameter.SAML_TOKEN_AUDIENCE_URI)){
				
				if (logger.isDebugEnabled())   
					LogUtil.commonDebugLog(logger, methodName, "audienceURI not valid; audienceURI found:[" + audienceURI + "]");
				
				return false;
			}

			
			
			
		}catch(Exception e){
			LogUtil.errorLog(logger, "ERRORE SAML",e);
			throw e;
		}
		
		if (logger.isDebugEnabled())    		
			LogUtil.commonDebugLog(logger, methodName, "SAMLUtil validateToken return true");
		
		return true;
	}

	/**
	 * Walks every attribute statement for the attribute with the fixed claim name and keeps the
	 * text of the last XSAny value found, so with several matches the final one wins. Returns null
	 * when the claim is missing or its values are of another type. The tenantConfigurator argument
	 * is not read.
	 */
	public static String getUserLiveIdFromToken(Assertion tokenSAML, TenantConfigurator tenantConfigurator){
		
		String methodName="getUserLiveIdFromToken";
		
		String deviceId = null;
		
		for (Statement statement : tokenSAML.getStatements()) {
			if (statement instanceof AttributeStatement) {
				for (Attribute attribute : ((AttributeStatement) statement).getAttributes()) {
					if ("http://schemas.microsoft.com/xbox/2011/07/claims/user/pxuid".equals(attribute.getName())) {
						for (XMLObject value : attribute.getAttributeValues()) {
							if (value instanceof XSAny) {
								deviceId = ((XSAny) value).getTextContent();
							}
						}
					}
				}
			}
		}
		
		if (logger.isDebugEnabled())   
			LogUtil.commonDebugLog(logger, methodName, "SAMLUtil getDeviceIdFromToken return: ["+deviceId+"]");
		
		return deviceId;
		
	}
	
	/**
	 * Uses the same last-value-wins scan, but the attribute name comes from the tenant's
	 * SAML_TOKEN_DEVICE_ID_ATTRIBUTE.
	 */
	public static String getDeviceIdFromToken(Assertion tokenSAML, TenantConfigurator tenantConfigurator){
		
		String methodName="getDeviceIdFromToken";
		
		String deviceId = null;
		
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		
		for (Statement statement : tokenSAML.getStatements()) {
			if (statement instanceof AttributeStatement) {
				for (Attribute attribute : ((AttributeStatement) statement).getAttributes()) {
					if (constantsParameter.SAML_TOKEN_DEVICE_ID_ATTRIBUTE.equals(attribute.getName())) {
						for (XMLObject value : attribute.getAttributeValues()) {
							if (value instanceof XSAny) {
								deviceId = ((XSAny) value).getTextContent();
							}
						}
					}
				}
			}
		}
		
		if (logger.isDebugEnabled())   
			LogUtil.commonDebugLog(logger, methodName, "SAMLUtil getDeviceIdFromToken return: ["+deviceId+"]");
		
		return deviceId;
		
	}
	
	/**
	 * Reads the claim named by SAML_TOKEN_LIVE_TYPE_ATTRIBURTE with the same scan, then maps it to
	 * one of two tiers.
	 */
	public static String getLiveTypeFromToken(Assertion tokenSAML, TenantConfigurator tenantConfigurator){
		
		String methodName="getLiveTypeFromToken";
		
		String liveTypeToken = null;
		
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		
		for (Statement statement : tokenSAML.getStatements()) {
			if (statement instanceof AttributeStatement) {
				for (Attribute attribute : ((AttributeStatement) statement).getAttributes()) {
					
					if (constantsParameter.SAML_TOKEN_LIVE_TYPE_ATTRIBURTE.equals(attribute.getName())) {
						for (XMLObject value : attribute.getAttributeValues()) {
							if (value instanceof XSAny) {
								liveTypeToken = ((XSAny) value).getTextContent();
							}
						}
					}
				}
			}
		}
		
		if (logger.isDebugEnabled())   
			LogUtil.commonDebugLog(logger, methodName, "SAMLUtil getLiveTypeFromToken found: ["+liveTypeToken+"]");
		
	
		
		// SAML_TOKEN_LIVE_TYPE_GOLD is a comma-separated list compared case-insensitively and
		// without trimming. With "a,b", a token value "B" returns XBOX_LIVE_GOLD. With "a, b", the
		// entry is " b", so "B" falls through. A missing claim never matches, and a null list
		// skips the loop, so both cases return XBOX_LIVE_SILVER.
		if(Constants.SAML_TOKEN_LIVE_TYPE_GOLD != null){
		
			String [] samlTokenLiveTypeGold = Constants.SAML_TOKEN_LIVE_TYPE_GOLD.split(",");
			
			for (String samlTokenLiveSingleTypeGold : samlTokenLiveTypeGold){
				if (samlTokenLiveSingleTypeGold.equalsIgnoreCase(liveTypeToken)){
					return Constants.XBOX_LIVE_GOLD;
				}
			}
		}
				
		return Constants.XBOX_LIVE_SILVER;
	}
	
	
	/**
	 * Decrypt the SAML Assertion Token
	 * 
	 * @param encryptedAssertion
	 *            EncryptedAssertion
	 * @return Assertion
	 * @throws DecryptionException
	 * @throws NoSuchAlgorithmException 
	 */
	public static org.opensaml.saml2.core.Assertion decryptToken(
			org.opensaml.saml2.core.EncryptedAssertion encryptedAssertion, TenantConfigurator tenantConfigurator) throws NoSuchAlgorithmException, Exception {
		
		String methodName="decryptToken";
		
		if (logger.isDebugEnabled())   
			LogUtil.commonDebugLog(logger, methodName, "SAMLUtil decryptToken");
		
		org.opensaml.saml2.core.Assertion assertion = null;
		
		
		tenantConfigurator.getTenantId();
		
		try {
			if (logger.isDebugEnabled())   
				LogUtil.commonDebugLog(logger, methodName, "SAMLUtil decryptToken - initialize Credential");
			Credential decryptionCredential = getKEKCredentialForDecrypt(tenantConfigurator);
			
			if (logger.isDebugEnabled())   
				LogUtil.commonDebugLog(logger, methodName, "SAMLUtil decryptToken - initialize StaticKeyInfoCredentialResolver");
			StaticKeyInfoCredentialResolver skicr = new StaticKeyInfoCredentialResolver(
					decryptionCredential);

			if (logger.isDebugEnabled())   
				LogUtil.commonDebugLog(logger, methodName, "SAMLUtil decryptToken - initialize Decrypter");
			
			// The null first argument gives no resolver for the data key itself. The symmetric key
			// is taken from the EncryptedKey inlined in the assertion and unwrapped with the
			// private key that skicr holds.
			Decrypter samlDecrypter = new Decrypter(null, skicr,
					new InlineEncryptedKeyResolver());
			
			if (logger.isDebugEnabled())  
			    LogUtil.commonDebugLog(logger, methodName, "SAMLUtil decryptToken - decrypt encryptedAssertion data: " + encryptedAssertion.getEncryptedData().getCipherData().getCipherValue());
			
			assertion = samlDecrypter.decrypt(encryptedAssertion);
					
			if (logger.isDebugEnabled())   
				LogUtil.commonDebugLog(logger, methodName, "SAMLUtil decryptToken - done");
		} catch (DecryptionException e) {
			LogUtil.errorLog(logger, "SAML DECRYPT ERROR",e);
			throw e;
		}
		
		return assertion;
	}

	/**
	*
	* @return Credential
	* @throws NoSuchAlgorithmException 
	* @throws Exception 
	*/
	private static Credential getKEKCredentialForDecrypt(TenantConfigurator tenantConfigurator) throws NoSuchAlgorithmException, Exception {

        // The private key is fetched under KEY_XBOX_ALIAS with KEY_XBOX_PASSWORD. The public key
        // comes from the first certificate in that alias's chain, which is the certificate of the
        // key entry itself. An alias with no chain makes getCertificateChain return null, and the
        // index then throws.
        ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		
		Map<String, String> menv = System.getenv();
		String realPath = menv.get ("BE_PROPERTIES");
		String pathFile = realPath +"/"+ constantsParameter.KEYSTORE_PATH;
		
		LogUtil.writeCommonLog("DEBUG", AVSLogin.class, "INTERNAL", "SAMLUtil search for KeyStore: "+pathFile);
		KeyStore keyStore = KeyStoreUtil.getKeyStore(pathFile, constantsParameter.KEYSTORE_PASSWORD);
		LogUtil.writeCommonLog("DEBUG", AVSLogin.class, "INTERNAL", "KEYSTORE ----> "+keyStore.getProvider() + " - "+ keyStore.getType());
		
		PrivateKey privateKey = (PrivateKey)KeyStoreUtil.getKey(keyStore, constantsParameter.KEY_XBOX_ALIAS, constantsParameter.KEY_XBOX_PASSWORD);
		Certificate cert = keyStore.getCertificateChain(constantsParameter.KEY_XBOX_ALIAS)[0];
		PublicKey publicKey = cert.getPublicKey();
		
		LogUtil.writeCommonLog("DEBUG", AVSLogin.class, "INTERNAL", "PUBLIC KEY DEL CERTIFICATO ----> "+publicKey.toString());
		LogUtil.writeCommonLog("DEBUG", AVSLogin.class, "INTERNAL", "PRIVATE KEY DEL CERTIFICATO ----> "+privateKey.getAlgorithm());
		
		// Pairs both keys in one credential so the static resolver can supply the private key for
		// unwrapping the inline encrypted key.
		return SecurityHelper.getSimpleCredential(publicKey,privateKey);
			
}
}
