/*
 * Serializes an optimized mobile EPG program bean to JSON with the inherited fastBean2Json. Any
 * exception is swallowed without logging and returns null.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.EpgProgramMobileOpt;

import net.sf.json.JsonConfig;

public class GetEpgMobileOutputFormatterOpt extends FormatterOutput {

	public static String bean2JSON(EpgProgramMobileOpt epgProgramBean) {

		String json = null;
		try {
			JsonConfig jsonConfig = new JsonConfig();
			
			long start = System.currentTimeMillis();
			
			start = System.currentTimeMillis();			

			json = fastBean2Json(epgProgramBean);

		} catch (Exception e) {
			return null;
		}
		return json;
	}
	
	
}
