package com.accenture.avs.kpn.be.formatter;

import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.kpn.be.json.EpgProgramMobileIbr;

import net.sf.json.JsonConfig;

/**
 * formatter dell'epg per Mobile 
 */
public class GetEpgMobileOutputFormatterIbr extends FormatterOutput {
	/**
	 * Fa il dump del JSON generato poi dal FORMATTER
	 * @param epgProgramBean EpgProgramMobileIbr
	 * @return String
	 */
	public static String bean2JSON(EpgProgramMobileIbr epgProgramBean){
		try{
			new JsonConfig();
			System.currentTimeMillis();
			System.currentTimeMillis();
			// Any exception during conversion gives null instead of propagating, so callers must
			// check the result for null.
			return fastBean2Json(epgProgramBean);
		}catch(Exception e){ return null; }
	}
}
