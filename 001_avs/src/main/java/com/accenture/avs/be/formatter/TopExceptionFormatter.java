/*
 * Turns an exception into a failure reply, either as a JSON string with result code KO or as a
 * RecordingResultExtended bean with an info message. In both cases the exception message is cut
 * before its first "$". An error while building the reply is logged under the tenant's formatter
 * error message instead of being rethrown.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.component.RecordingResultExtended;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.json.response.GenericOutputJSON;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

/**
 * Formats an exception into a fault response; a message is cut at its first "$".
 */
public class TopExceptionFormatter {

		public String bean2JSONFault(Exception e, String tenantId) throws Exception {
			JSON returnJSON =null;
			JsonConfig jsonConfig = new JsonConfig();

			try{

				GenericOutputJSON outputJSON = new GenericOutputJSON();

				outputJSON.setResultCode("KO");
				// "Timeout$detail" becomes "Timeout" and "$abc" becomes "". A null message, an
				// empty one or one without "$" is passed through unchanged.
				if(null != e.getMessage() && !e.getMessage().equals("") && e.getMessage().contains("$")){
					outputJSON.setErrorDescription(e.getMessage().substring(0,e.getMessage().indexOf("$")));
				}else{
					outputJSON.setErrorDescription(e.getMessage());
				}

				returnJSON = JSONSerializer.toJSON(outputJSON, jsonConfig);

			}catch(Exception ex){
				LogUtil.writeErrorLog(TopExceptionFormatter.class, Configurator.getSystemMessage(tenantId).ERROR_BE_FORMATTER_3104_FORMAT_KO, ex);
			}

			return returnJSON.toString();
		}
		
		/**
		 * Static bean variant of the same logic, which sets infoMessage instead of
		 * errorDescription. On failure it logs the error and returns whatever was built so far.
		 */
		public static Object bean2BeanFault(Exception e, String tenantId){
			  RecordingResultExtended outputJSON = null;
			  try{

			   outputJSON = new RecordingResultExtended();

			   if(null != e.getMessage() && !e.getMessage().equals("") && e.getMessage().contains("$")){
			    outputJSON.setInfoMessage(e.getMessage().substring(0,e.getMessage().indexOf("$")));
			   }else{
			    outputJSON.setInfoMessage(e.getMessage());
			   }

			  }catch(Exception ex){
			   LogUtil.writeErrorLog(TopExceptionFormatter.class, Configurator.getSystemMessage(tenantId).ERROR_BE_FORMATTER_3104_FORMAT_KO, ex);
			  }
			  return outputJSON;
			 }

}
