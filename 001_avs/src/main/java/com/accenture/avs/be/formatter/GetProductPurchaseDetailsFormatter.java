package com.accenture.avs.be.formatter;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

/**
 * Formatter of the product purchase (ProductPurchase): the response (ProductPurchaseResponse) with its item (ProductPurchaseDetails), serialized as JSON through its getters.
 */
public class GetProductPurchaseDetailsFormatter extends FormatterOutput {

    public GetProductPurchaseDetailsFormatter(TenantConfigurator tenantConfigurator) {
        this.setConfiguratorValues(tenantConfigurator);
    }

    /**
     * Returns the JSON of the given response bean (its toString() is the JSON text).
     */
    @Override
    public Object bean2JSON(Object response) throws Exception {
        LogUtil.writeCommonLog("DEBUG", GetProductPurchaseDetailsFormatter.class, "INTERNAL", "Starting GetProductPurchaseDetailsFormatter");
        return JSONSerializer.toJSON(response, new JsonConfig());
    }
}
