/*
 * Builds the playback response for a content URL, either as a SMIL XML document or, in the second
 * overload, as JSON when the caller asks for it. Each XML path writes the id, the result message
 * and the code as meta entries in the head, then puts one channel or video element holding the URL
 * inside a switch. A code containing GEO_BLOCKING is written as given, and any other code is
 * mapped through ErrorMessageFormatterUtil.setErrorDescription. Every value placed in an XML
 * attribute first goes through escapeXmlAttribute, so quotes or angle brackets in the data cannot
 * break the markup.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.CDNJsonResponse;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

public class GetCDNFormatterResponse extends FormatterOutput {

	/**
	 * Hands the tenant settings to the FormatterOutput base; constantsParameter, read by both
	 * formatters below, is the inherited field.
	 */
	public GetCDNFormatterResponse(TenantConfigurator tenantConfigurator) {
		this.setConfiguratorValues(tenantConfigurator);
	}
	
	/**
	 * XML-only overload: respCode, urlContent, type and channel must all be non-null, because
	 * contains and equals are called on them directly.
	 */
	public String getCDNFormatterResponse(String respMess, String respCode,String id,String urlContent,String type,String channel){
		StringBuffer sBuffer = new StringBuffer("<smil><head>");
		sBuffer.append("<meta name=\"id\" content=\"" + escapeXmlAttribute(id) + "\"/>");
		sBuffer.append("<meta name=\"result\" content=\"" + escapeXmlAttribute(respMess) + "\"/>");
		// Geo-blocking codes are written as given; any other code is replaced by the text that
		// setErrorDescription returns for it.
		if(respCode.contains("GEO_BLOCKING")){
		sBuffer.append("<meta name=\"code\" content=\"" + escapeXmlAttribute(respCode) + "\"/>");
		}else{
		sBuffer.append("<meta name=\"code\" content=\"" + escapeXmlAttribute(ErrorMessageFormatterUtil.setErrorDescription(respCode)) + "\"/>");
		}
		sBuffer.append("<layout><root-layout width=\"480\" height=\"360\"/></layout>");
		sBuffer.append("</head><body><switch>");
		// When the URL is the configured error-reflector URL and the channel is the iPad constant,
		// src is written as an empty string instead of the reflector address.
		if(urlContent.equals(constantsParameter.URL_ERROR_REFLECTOR) && channel.equals(Constants.IPAD))
			urlContent = "";
		// The live channel type produces a channel element; every other type value produces a
		// video element.
		if(type.equals(Constants.CHANNEL_TYPE_LIVE))
			sBuffer.append("<channel src=\"" + escapeXmlAttribute(urlContent) + "\"/>");
		else
			sBuffer.append("<video src=\"" + escapeXmlAttribute(urlContent) + "\"/>");
		 sBuffer.append("</switch></body></smil>");
		 String xmlString = sBuffer.toString();
	return xmlString.trim();
	}
	
	/**
	 * asJson is compared ignoring case, so "y" also selects JSON and any other value selects XML;
	 * a null asJson throws NullPointerException.
	 */
	public String getCDNFormatterResponse(String asJson, String respMess, String respCode, String id, String urlContent, String type, String channel) {
		if (asJson.equalsIgnoreCase("Y")) {
			// da preparare JSON
			JSON returnJSON = null;

			// In the JSON branch id, type and channel are not read, and urlContent goes into src
			// as given, without the iPad check or XML escaping.
			Transaction tran = new Transaction();
			CDNJsonResponse response = new CDNJsonResponse();
			// The result message is stored as the transaction's resultCode, and the mapped code
			// becomes its errorDescription.
			tran.setResultCode(respMess);

			// Unlike the first overload, a null respCode is accepted: it fails the GEO_BLOCKING
			// test and goes to setErrorDescription.
			if (respCode != null && respCode.contains("GEO_BLOCKING")) {
				tran.setErrorDescription(respCode);
			} else {
				tran.setErrorDescription(ErrorMessageFormatterUtil
						.setErrorDescription(respCode));
			}
			response.setSrc(urlContent);
			tran.setResultObj(response);
			JsonConfig jsonConfig = new JsonConfig();
			// Returning true tells Json-lib to leave that property out, so only methodName and
			// msgDebug are dropped from the output.
			jsonConfig.setJsonPropertyFilter(new PropertyFilter() {
				public boolean apply(Object source, String name, Object value) {
					if ("methodName".equals(name)
							|| "msgDebug".equals(name))
						return true;
					return false;
				}

			});
			// Json-lib reads the getters of the Transaction and of the nested CDNJsonResponse to
			// build the JSON tree.
			returnJSON = JSONSerializer.toJSON(tran, jsonConfig);

			return returnJSON.toString();

		} else {

			StringBuffer sBuffer = new StringBuffer("<smil><head>");
			sBuffer.append("<meta name=\"id\" content=\"" + escapeXmlAttribute(id) + "\"/>");
			sBuffer.append("<meta name=\"result\" content=\"" + escapeXmlAttribute(respMess) + "\"/>");
			// Here too a null respCode is accepted and sent to setErrorDescription.
			if (respCode != null && respCode.contains("GEO_BLOCKING")) {
				sBuffer.append("<meta name=\"code\" content=\"" + escapeXmlAttribute(respCode) + "\"/>");
			} else {
				sBuffer.append("<meta name=\"code\" content=\"" + escapeXmlAttribute(ErrorMessageFormatterUtil.setErrorDescription(respCode)) + "\"/>");
			}
			sBuffer.append("<layout><root-layout width=\"480\" height=\"360\"/></layout>");
			sBuffer.append("</head><body><switch>");
			if (urlContent.equals(constantsParameter.URL_ERROR_REFLECTOR) && channel.equals(Constants.IPAD))
				urlContent = "";
			if (type.equals(Constants.CHANNEL_TYPE_LIVE))
				sBuffer.append("<channel src=\"" + escapeXmlAttribute(urlContent) + "\"/>");
			else
				sBuffer.append("<video src=\"" + escapeXmlAttribute(urlContent) + "\"/>");
			sBuffer.append("</switch></body></smil>");
			String xmlString = sBuffer.toString();
			return xmlString.trim();
		}
	}

	/**
	 * Escapes the five XML special characters so a value cannot close the attribute quote: a&"b
	 * becomes a&amp;&quot;b. Null is written as the text "null" through String.valueOf.
	 */
	private static String escapeXmlAttribute(String value) {
		String text = String.valueOf(value);
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
