/*
 * Formats purchase results. bean2JSON writes a debug log entry, serializes whatever object it
 * receives with a default JsonConfig, and returns the JSON text as a String. bean2OttvResponse
 * builds an OTTVResponse whose result code is OK.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.ottv.OTTVResponse;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

public class PurchaseFormatterOutput extends FormatterOutput {

    public PurchaseFormatterOutput(TenantConfigurator tenantConfigurator) {
        this.setConfiguratorValues(tenantConfigurator);
    }

    @Override
    public Object bean2JSON(Object resultContent) throws Exception {
        LogUtil.writeCommonLog("DEBUG", PurchaseFormatterOutput.class, "INTERNAL", "Starting PCTV PurchaseFormatterOutputKPN");
        
        JSON returnJSON = null;                       
        JsonConfig jsonConfig = new JsonConfig();
        // A value that json-lib cannot serialize throws straight to the caller, because there is
        // no catch here.
        returnJSON = JSONSerializer.toJSON(resultContent, jsonConfig);   
        
        // The result is returned as text rather than as the JSON object the other formatters
        // return.
        return returnJSON.toString();
    }
    
    @Override
    public Object bean2OttvResponse(Object purchaseHash) throws Exception {
        OTTVResponse ottvResponse = new OTTVResponse();	
        try {
            // The result code is OK on every call, whatever purchaseHash contains.
            ottvResponse.setResultCode("OK");
        } catch (Exception e) {
            LogUtil.writeErrorLog(PurchaseFormatterOutput.class, systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR, e);
            throw new Exception(systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR);
        }
        return ottvResponse;
    }    
}
