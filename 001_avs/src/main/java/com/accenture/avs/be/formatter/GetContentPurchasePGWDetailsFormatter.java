package com.accenture.avs.be.formatter;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

/**
 * Formatter of the content purchase through the payment gateway (ContentPurchasePGW): the response content (json.response.Content) with its item (PurchaseDetails) or gateway result, serialized as JSON through its getters.
 */
public class GetContentPurchasePGWDetailsFormatter extends FormatterOutput {

    public GetContentPurchasePGWDetailsFormatter(TenantConfigurator tenantConfigurator) {
        this.setConfiguratorValues(tenantConfigurator);
    }

    /**
     * Returns the JSON of the given response bean (its toString() is the JSON text).
     */
    @Override
    public Object bean2JSON(Object response) throws Exception {
        LogUtil.writeCommonLog("DEBUG", GetContentPurchasePGWDetailsFormatter.class, "INTERNAL", "Starting GetContentPurchasePGWDetailsFormatter");
        return JSONSerializer.toJSON(response, new JsonConfig());
    }
}
