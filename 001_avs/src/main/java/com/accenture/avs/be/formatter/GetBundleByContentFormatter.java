package com.accenture.avs.be.formatter;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

/**
 * Formatter of the bundles of a content (GetBundleByContent, which declares it but answers through
 * TransactionOutputFormat): the response bean serialized as JSON through its getters.
 */
public class GetBundleByContentFormatter extends FormatterOutput {

    public GetBundleByContentFormatter(TenantConfigurator tenantConfigurator) {
        this.setConfiguratorValues(tenantConfigurator);
    }

    /**
     * Returns the JSON of the given response bean (its toString() is the JSON text).
     */
    @Override
    public Object bean2JSON(Object response) throws Exception {
        LogUtil.writeCommonLog("DEBUG", GetBundleByContentFormatter.class, "INTERNAL", "Starting GetBundleByContentFormatter");
        JSON returnJSON = JSONSerializer.toJSON(response, new JsonConfig());
        return returnJSON;
    }
}
