/*
 * Abstract base for output formatters that holds per-tenant settings copied from a
 * TenantConfigurator and offers conversion methods that subclasses override. A subclass
 * constructor calls setConfiguratorValues so the protected getters return that tenant's values;
 * before that call they return null. fastBean2Json serializes with Jackson, then turns null member
 * values followed by a comma into empty strings.
 */
package com.accenture.avs.be.framework;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.WSConfigurator;

import org.codehaus.jackson.map.ObjectMapper;

public abstract class FormatterOutput {
	
	protected TenantConfigurator tenantConfigurator = null;
	protected ConstantsParameter constantsParameter = null;
	protected SystemMessages systemMessages = null;
	protected WSConfigurator wsConfigurator = null;
	protected String tenantId;
	
	protected WSConfigurator getWsConfigurator() {
		return wsConfigurator;
	}

	protected TenantConfigurator getTenantConfigurator() {
		return tenantConfigurator;
	}
	
	protected ConstantsParameter getConstantsParameter(){
		return constantsParameter;
	}	
	
	protected SystemMessages getSystemMessages(){
		return systemMessages;
	}
	
	protected String getTenantId() {
		return tenantId;
	}
	
	/**
	 * Every conversion method here returns null, so a caller using a variant its subclass does not
	 * override gets null.
	 */
	public Object bean2JSON(Object input, String resultCode, String errorMessage, String errorDescr) throws Exception {
		return null;
	}
	
	public Object bean2JSON(Object input) throws Exception {
		return null;
	}
	
	public Object bean2JSON(Object input, String firstParameter, String secondParameter) throws Exception {
		return null;
	}
	
	public Object bean2JSON(Object input, boolean isHorizontal, String channel) throws Exception {
		return null;
	}
	
	public Object JSON2Bean(Object input) throws Exception {
		return null;
	}
	
	public Object bean2OttvResponse(Object input, String resultCode, String errorMessage, String errorDescr) throws Exception {
		return null;
	}
	
	public Object bean2OttvResponse(Object input) throws Exception {
		return null;
	}
	
	public Object OttvResponse2Json(Object input) throws Exception {
		return null;
	}
	
	//Method to write java objects as json with Jackson.
	public static String fastBean2Json(Object input) throws Exception {

		ObjectMapper mapper = new ObjectMapper();
		String json = mapper.writeValueAsString(input);

		//replacing null values followed by a comma
		//with "" generic empty string.
		json = replaceNullsOutsideStrings(json);
		return json;
	}
	
	/**
	 * Walks the JSON once, tracking whether it is inside a string literal, and rewrites :null, as
	 * :"", only outside literals. For example {"a":null,"b":"x:null,","c":null} becomes
	 * {"a":"","b":"x:null,","c":null}: the text in b is untouched, and c keeps null because no
	 * comma follows it.
	 */
	private static String replaceNullsOutsideStrings(String json) {
		StringBuilder sb = new StringBuilder(json.length());
		boolean inString = false;
		for (int i = 0; i < json.length(); i++) {
			char c = json.charAt(i);
			if (inString) {
				sb.append(c);
				// A backslash copies the next character as well, so an escaped quote does not end
				// the literal.
				if (c == '\\' && i + 1 < json.length()) {
					sb.append(json.charAt(++i));
				} else if (c == '"') {
					inString = false;
				}
			} else if (c == '"') {
				inString = true;
				sb.append(c);
			} else if (json.startsWith(":null,", i)) {
				sb.append(":\"\",");
				// Skips five more characters; with the loop's own increment, all six of :null, are
				// consumed.
				i += ":null,".length() - 1;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	protected void setConfiguratorValues(TenantConfigurator tenantConfigurator) {
		// The configurator must be non-null; every getter reads from the fields filled here.
		this.tenantConfigurator = tenantConfigurator;
		this.constantsParameter = tenantConfigurator.getConstantsParameter();
		this.systemMessages = tenantConfigurator.getSystemMessages();	
		this.wsConfigurator = tenantConfigurator.getWsConfigurator();		
		this.tenantId = tenantConfigurator.getTenantId();
	}

}
