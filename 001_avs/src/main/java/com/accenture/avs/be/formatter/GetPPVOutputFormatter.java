/*
 * Serializes a prepared EPG program bean for pay-per-view output through fastBean2Json and writes
 * the serialization time to the common log at INFO level. A failure is logged with the tenant's
 * formatter error message and returns null.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.EpgProgram;

public class GetPPVOutputFormatter extends FormatterOutput {

	/**
	 * systemMessages is fetched before the try so the catch block can use it; a null
	 * tenantConfigurator therefore throws outside the error handling.
	 */
	public static String bean2JSON(EpgProgram epgProgramBean, TenantConfigurator tenantConfigurator) {

		String json = null;
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();

		try {
			long start = System.currentTimeMillis();
			LogUtil.writeCommonLog("INFO", GetPPVOutputFormatter.class, "INTERNAL", "END jsonCONFIG " + (System.currentTimeMillis() - start));

			start = System.currentTimeMillis();
			json = fastBean2Json(epgProgramBean);
			LogUtil.writeCommonLog("INFO", GetPPVOutputFormatter.class, "INTERNAL", "END fastBean2Json: " + (System.currentTimeMillis() - start) + " ms");

		} catch (Exception e) {
			LogUtil.writeErrorLog(GetPPVOutputFormatter.class, systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR, e);
			return null;
		}
		return json;
	}
	
}
