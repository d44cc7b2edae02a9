/*
 * Wraps a recording result in a Transaction and serializes it to JSON. Success gives OK with the
 * info message and the recording itself as resultObj, and anything else gives KO with an error
 * description. Unlike the other formatters, it rethrows failures as an Exception carrying the
 * formatter error message.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.component.RecordingResultExtended;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.Transaction;

public class GetRecordingFormatter {

	public Object bean2JSON(Object objectInput, TenantConfigurator tenantConfigurator) throws Exception {

		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String returnJSON = "";
		// The cast runs before the try, so input of another type throws ClassCastException without
		// being logged or wrapped.
		RecordingResultExtended rec = (RecordingResultExtended) objectInput;

		try {

			Transaction response = new Transaction();

			if (rec != null && rec.isSuccess()) {

				response.setResultCode("OK");
				response.setMessage(rec.getInfoMessage());
				response.setResultObj(rec);

			} else {

				response.setResultCode("KO");

				// On failure the description is the info message cut at its first "$": "Quota
				// full$42" becomes "Quota full". A null result gives a null description.
				if (rec != null && rec.getInfoMessage() != null && !rec.getInfoMessage().equals("") && rec.getInfoMessage().contains("$"))
					response.setErrorDescription(rec.getInfoMessage().substring(0, rec.getInfoMessage().indexOf("$")));
				else
					response.setErrorDescription(rec != null ? rec.getInfoMessage() : null);

			}

			returnJSON = FormatterOutput.fastBean2Json(response);

			return returnJSON;

		} catch (Exception e) {

			LogUtil.writeErrorLog(GetRecordingFormatter.class, systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR, e);
			throw new Exception(systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR);
		}

	}
	
}
