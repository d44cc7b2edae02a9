package com.accenture.avs.be.util.xbox;

import com.accenture.avs.be.db.util.LogUtil;

import java.io.InputStream;

import org.apache.log4j.Logger;
import org.opensaml.DefaultBootstrap;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.Unmarshaller;
import org.opensaml.xml.io.UnmarshallingException;
import org.opensaml.xml.parse.BasicParserPool;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads a SAML 2 XML document (the Xbox Live token) into its OpenSAML object; bootstraps OpenSAML once.
 */
public class SAMLAssertion {

	private static Logger logger = Logger.getLogger(SAMLAssertion.class);

	private static boolean bootstrapped = false;

	/**
	 * Initializes the OpenSAML library (builders, marshallers, unmarshallers, XML security) the
	 * first time it is called.
	 */
	static synchronized void bootstrap() throws Exception {
		if (!bootstrapped) {
			DefaultBootstrap.bootstrap();
			bootstrapped = true;
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, "bootstrap", "OpenSAML initialized");
		}
	}

	/**
	 * Parses the stream (namespace aware) and unmarshalls its root element, e.g. into an
	 * EncryptedAssertion. Parse and unmarshalling errors are thrown.
	 */
	public XMLObject readFromStream(InputStream is) throws Exception {
		bootstrap();
		BasicParserPool parserPool = new BasicParserPool();
		parserPool.setNamespaceAware(true);
		Document document = parserPool.parse(is);
		Element root = document.getDocumentElement();
		Unmarshaller unmarshaller = Configuration.getUnmarshallerFactory().getUnmarshaller(root);
		if (unmarshaller == null) {
			throw new UnmarshallingException("No unmarshaller for the element {" + root.getNamespaceURI() + "}"
					+ root.getLocalName());
		}
		return unmarshaller.unmarshall(root);
	}
}
