/*
 * Serializes a mobile EPG program bean to JSON through the inherited fastBean2Json, and writes the
 * time this takes to the debug log. Any exception is logged with the tenant's formatter error
 * message and turns into a null result, so callers have to check for null.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.EpgProgramMobile;

import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

import org.apache.log4j.Logger;

public class GetEpgMobileOutputFormatter  extends FormatterOutput{
	private static Logger logger = Logger.getLogger(GetEpgMobileOutputFormatter.class);
	public GetEpgMobileOutputFormatter(TenantConfigurator tenantConfigurator){
		this.setConfiguratorValues(tenantConfigurator);
	}
	
	
	public static String bean2JSON(EpgProgramMobile epgProgramBean,TenantConfigurator tenantConfigurator) 
	{
		String json = null;
		try {
			String methodName = "bean2JSON";
			JsonConfig jsonConfig = new JsonConfig();
			long start = System.currentTimeMillis();
			
			/* JSON Exclusion filter. */
			jsonConfig.setJsonPropertyFilter(new PropertyFilter()
			{
				public boolean apply(Object source, String name, Object value)
				{
					if ("methodName".equals(name) || "msgDebug".equals(name)) {
						return true;
					}
					return false;
				}
			});
			// Timings are only logged when debug is on; start is reset right after, so the second
			// log line measures the fastBean2Json call alone.
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "END jsonCONFIG "	+ (System.currentTimeMillis() - start));
			}
			
			start = System.currentTimeMillis();
			
			json = fastBean2Json(epgProgramBean);
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "END fastBean2Json: "+ (System.currentTimeMillis() - start) + " ms");
			}			
			
		} catch (Exception e) {
			// tenantConfigurator is read only here, on the failure path, so a null configurator
			// goes unnoticed until something throws.
			LogUtil.errorLog(logger, tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3080_FORMATTER_ERROR, e);
			return null;
		}
		return json;
	}
	
	
	
}
