package com.accenture.avs.be.component;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Calls the CDN reflector over HTTP (XML answer) and turns its answer into a {@link CDNReflectorResult}.
 */
// Answer read (HTTP 200, XML; the same format as the stubs' CdnReflectorStandIn):
//   <reflector><resultCode>OK</resultCode><video>STREAM ADDRESS</video></reflector>
//   <reflector><resultCode>KO</resultCode><errorCode>CODE</errorCode><errorDescription>TEXT</errorDescription></reflector>
// with CODE one of UNKNOWN_IP, BAD_REQUEST, UNKNOWN_STREAM, GEO_BLOCKED.
public class CDNReflector {

	private static Logger logger = Logger.getLogger(CDNReflector.class);

	/** Connect and read timeout of the reflector call, in milliseconds. */
	private static final int TIMEOUT_MS = 10000;

	/**
	 * Calls {@code url} (CP.URL_REFLECTOR plus the query built by the caller) and never throws.
	 * OK: errorDescription is the 3006 message and video the URL the reflector chose. KO:
	 * errorDescription is a system message (3004 for a non-200 status or an unreadable answer,
	 * 3151 when the call fails, else per error code below) and video the error URL: the
	 * {@code Constants.URL_ERROR_REFLECTOR_FOR_IPAD} one for the IPAD platform, else
	 * CP.URL_ERROR_REFLECTOR.
	 */
	public CDNReflectorResult cdnReflectorCaller(String url, String platform, TenantConfigurator tenantConfigurator) {
		final String methodName = "cdnReflectorCaller";
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String errorUrl = Constants.IPAD.equalsIgnoreCase(platform) ? Constants.URL_ERROR_REFLECTOR_FOR_IPAD
				: constantsParameter.URL_ERROR_REFLECTOR;

		CDNReflectorResult result = new CDNReflectorResult();
		result.setResultCode(Constants.KO);
		result.setErrorDescription(systemMessages.ERROR_BE_ACTION_3004_CODE_GETCDN_GENERIC);
		result.setVideo(errorUrl);

		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			// Basic authentication, as for the v1 reflector, when a user is configured.
			if (constantsParameter.USER_REFLECTOR != null && !constantsParameter.USER_REFLECTOR.isEmpty()) {
				String userPassword = constantsParameter.USER_REFLECTOR + ":"
						+ (constantsParameter.PASW_REFLECTOR == null ? "" : constantsParameter.PASW_REFLECTOR);
				conn.setRequestProperty("Authorization",
						"Basic " + Base64.getEncoder().encodeToString(userPassword.getBytes(StandardCharsets.UTF_8)));
			}

			int status = conn.getResponseCode();
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "Reflector HTTP status: " + status);
			}
			if (status != HttpURLConnection.HTTP_OK) {
				return result;
			}

			Document doc;
			InputStream in = conn.getInputStream();
			try {
				doc = newDocumentBuilder().parse(in);
			} catch (SAXException e) {
				LogUtil.errorLog(logger, methodName, e);
				return result;
			} finally {
				in.close();
			}

			Element root = doc.getDocumentElement();
			String resultCode = childText(root, "resultCode");
			String video = childText(root, "video");
			if (!Constants.OK.equalsIgnoreCase(resultCode) || video == null || video.isEmpty()) {
				String errorCode = childText(root, "errorCode");
				LogUtil.commonWarnLog(logger, methodName, "Reflector answer " + resultCode + ": " + errorCode + " - "
						+ childText(root, "errorDescription"));
				result.setErrorDescription(errorDescriptionFor(errorCode, systemMessages));
				return result;
			}
			result.setResultCode(Constants.OK);
			result.setErrorDescription(systemMessages.ERROR_BE_ACTION_3006_CODE_GETCDN_OK);
			result.setVideo(video);
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "Reflector video: " + video);
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger, methodName, e);
			result.setResultCode(Constants.KO);
			result.setErrorDescription(systemMessages.ERROR_3151_CODE_GETCDN_SERVICE_NOT_AVAILABLE);
			result.setVideo(errorUrl);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Maps the reflector's error code to the system message the formatter expects: GEO_BLOCKED
	 * gives 3155, UNKNOWN_IP 3011 (as the v1 reflector gateway), UNKNOWN_STREAM 3005 (no content),
	 * anything else (BAD_REQUEST, none) the generic 3004.
	 */
	private static String errorDescriptionFor(String errorCode, SystemMessages sm) {
		String code = errorCode == null ? "" : errorCode.toUpperCase();
		if (code.startsWith("GEO_BLOCK")) {
			return sm.ERROR_BE_ACTION_3155_GEO_BLOCKING;
		}
		if (code.equals("UNKNOWN_IP")) {
			return sm.ERROR_BE_ACTION_3011_CODE_GETCDN_VALIDATE_IP;
		}
		if (code.equals("UNKNOWN_STREAM")) {
			return sm.ERROR_BE_ACTION_3005_CODE_GETCDN_NO_CONTENT;
		}
		return sm.ERROR_BE_ACTION_3004_CODE_GETCDN_GENERIC;
	}

	/** A parser that refuses DTDs, so no external entity is ever fetched. */
	private static DocumentBuilder newDocumentBuilder() throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		f.setXIncludeAware(false);
		f.setExpandEntityReferences(false);
		DocumentBuilder builder = f.newDocumentBuilder();
		// Errors are thrown (and logged by the caller) instead of being printed to stderr.
		builder.setErrorHandler(new DefaultHandler());
		return builder;
	}

	/** Trimmed text of the first child element of {@code parent} named {@code name}, else null. */
	private static String childText(Element parent, String name) {
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getLocalName())) {
				return n.getTextContent().trim();
			}
		}
		return null;
	}
}
