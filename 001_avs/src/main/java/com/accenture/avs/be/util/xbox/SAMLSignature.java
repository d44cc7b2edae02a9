package com.accenture.avs.be.util.xbox;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import org.apache.log4j.Logger;
import org.opensaml.security.SAMLSignatureProfileValidator;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.Unmarshaller;
import org.opensaml.xml.parse.BasicParserPool;
import org.opensaml.xml.security.x509.BasicX509Credential;
import org.opensaml.xml.signature.Signature;
import org.opensaml.xml.signature.SignableXMLObject;
import org.opensaml.xml.signature.SignatureValidator;
import org.opensaml.xml.util.XMLHelper;
import org.opensaml.xml.validation.ValidationException;
import org.w3c.dom.Element;

/**
 * Verifies the XML signature of a SAML token against the certificates held in a key store.
 */
public class SAMLSignature {

	private static Logger logger = Logger.getLogger(SAMLSignature.class);

	private TenantConfigurator tenantConfigurator;

	public SAMLSignature(TenantConfigurator tenantConfigurator) {
		this.tenantConfigurator = tenantConfigurator;
	}

	/**
	 * Returns true when the element (e.g. a decrypted Assertion) carries an enveloped signature
	 * that follows the SAML signature profile and is valid for the public key of one of the
	 * certificates in the key store. An unsigned element gives false; errors are thrown.
	 */
	public boolean verifySAMLSignature(Element element, KeyStore keyStore) throws Exception {
		String methodName = "verifySAMLSignature";
		if (element == null || keyStore == null) {
			return false;
		}
		SAMLAssertion.bootstrap();

		// The signature references the element by its ID, which XML security resolves only in a
		// document whose root the element is. A decrypted assertion is not (it hangs in a
		// fragment), so a copy is parsed into a document of its own.
		if (element.getOwnerDocument() == null || element.getOwnerDocument().getDocumentElement() != element) {
			BasicParserPool parserPool = new BasicParserPool();
			parserPool.setNamespaceAware(true);
			String xml = XMLHelper.nodeToString(element);
			element = parserPool.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
		}

		Unmarshaller unmarshaller = Configuration.getUnmarshallerFactory().getUnmarshaller(element);
		if (unmarshaller == null) {
			return false;
		}
		XMLObject xmlObject = unmarshaller.unmarshall(element);
		if (!(xmlObject instanceof SignableXMLObject)) {
			return false;
		}
		Signature signature = ((SignableXMLObject) xmlObject).getSignature();
		if (signature == null) {
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, "tenant " + tenantConfigurator.getTenantId() + ": token not signed");
			return false;
		}

		try {
			new SAMLSignatureProfileValidator().validate(signature);
		} catch (ValidationException e) {
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, "signature does not follow the SAML profile: " + e.getMessage());
			return false;
		}

		Enumeration<String> aliases = keyStore.aliases();
		while (aliases.hasMoreElements()) {
			String alias = aliases.nextElement();
			Certificate certificate = keyStore.getCertificate(alias);
			if (!(certificate instanceof X509Certificate)) {
				continue;
			}
			BasicX509Credential credential = new BasicX509Credential();
			credential.setEntityCertificate((X509Certificate) certificate);
			try {
				new SignatureValidator(credential).validate(signature);
				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, "signature verified with the certificate of alias " + alias);
				return true;
			} catch (ValidationException e) {
				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, "signature not valid for alias " + alias);
			}
		}
		return false;
	}
}
