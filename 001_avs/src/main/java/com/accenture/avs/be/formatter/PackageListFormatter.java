/*
 * Converts a list of technical packages into a JSON package-list response, copying each package's
 * type, description, id and name into an array in list order. A null or empty list gives result
 * code KO and no result object. A failure during conversion is logged and makes the method return
 * null instead of throwing. bean2JSON is static and takes its tenant configurator as an argument,
 * so a caller needs no instance to use it.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.TechnicalPackage;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.TechnicalPackageJSON;
import com.accenture.avs.be.json.bean.TechnicalPackageList;
import com.accenture.avs.be.json.response.PackageListResponse;

import java.util.Iterator;
import java.util.List;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

public class PackageListFormatter extends FormatterOutput {

    public PackageListFormatter(TenantConfigurator tenantConfigurator) {
        this.setConfiguratorValues(tenantConfigurator);
    }

    public static Object bean2JSON(List<TechnicalPackage> listOfPackages, TenantConfigurator tenantConfigurator) {
        JSON returnJSON = null;
        JsonConfig jsonConfig = new JsonConfig();
        PackageListResponse response = new PackageListResponse();
        // This is read before the try, so a null tenantConfigurator throws out of the method
        // instead of producing the null return.
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        response.setResultCode("OK");
        try {
            if (listOfPackages != null && listOfPackages.size() > 0) {
                TechnicalPackageList technicalPackageList = new TechnicalPackageList();
                // The array is sized to the list, and i counts up in iteration order, so every
                // slot is filled exactly once.
                TechnicalPackageJSON[] arrayOfPackages = new TechnicalPackageJSON[listOfPackages.size()];
                Iterator<TechnicalPackage> packageIterator = listOfPackages.iterator();
                int i = 0;
                while (packageIterator.hasNext()) {
                    TechnicalPackage tp = packageIterator.next();
                    TechnicalPackageJSON technicalJSON = new TechnicalPackageJSON();
                    // A package without a type bean is serialized with no package type.
                    if (tp.getTeckPkgType() != null) {
                        technicalJSON.setPackageType(tp.getTeckPkgType().getPackageType());
                    }
                    technicalJSON.setPackageDescription(tp.getPackageDescription());
                    technicalJSON.setPackageId(tp.getPackageId());
                    technicalJSON.setPackageName(tp.getPackageName());
                    arrayOfPackages[i] = technicalJSON;
                    i++;
                }
                technicalPackageList.setPackageDetails(arrayOfPackages);
                response.setResultObj(technicalPackageList);
            } else {
                // Only this formatter reports KO for an empty list; the product serializers in
                // this package still answer OK.
                response.setResultCode("KO");
            }
            returnJSON = JSONSerializer.toJSON(response, jsonConfig);
        } catch (Exception e) {
            LogUtil.writeErrorLog(PackageListFormatter.class, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
            // Callers have to treat a null return as a failed conversion, because no exception
            // reaches them.
            returnJSON = null;
        }
        return returnJSON;
    }
}
