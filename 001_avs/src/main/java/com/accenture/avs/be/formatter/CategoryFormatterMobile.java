package com.accenture.avs.be.formatter;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.CategoryTreeMobile;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.response.CategoryMobile;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

import org.apache.log4j.Logger;

/**
 * Implementa il toJson sul Category Tree Mobile
 */
public class CategoryFormatterMobile extends FormatterOutput {
	
	public CategoryFormatterMobile(TenantConfigurator tenantConfigurator) {
		setConfiguratorValues(tenantConfigurator);
	}
	
	private static Logger logger = Logger.getLogger(CategoryFormatterMobile.class);
	
	/**
	 * Method name: bean2JSON 
	 * inputObject: Object - Category Tree
	 * outputObject: Object - returnJSON
	 * 
	 * Descrizione:
	 * Effettua la conversione da Bean a Json.
	 *
	 * @param inputObject com.accenture.avs.be.db.bean.CategoryTreeMobile
	 * @return returnJSON net.sf.json.JSON
	 * @throws Exception
	 */
	@Override
	public Object bean2JSON(Object inputObject) throws Exception {
		JSON returnJSON = null;
		JsonConfig jsonConfig = new JsonConfig();
		// The filter returns true for properties to drop, so only the names listed below reach the
		// output. It runs on every nested bean, so a new field has to be added here or it is left
		// out without notice.
		jsonConfig.setJsonPropertyFilter( new PropertyFilter(){
		 public boolean apply( Object source, String name, Object value ) {
			 // CATEGORY TREE
			 if ( "contentId".equals( name ) || "categoryType".equals( name ) || "asNew".equals( name)|| "categoryName".equals( name ) || "categoryId".equals( name ) ||
					 "contentTitle".equals( name ) || "contentType".equals( name ) || "orderId".equals( name ) || "categoryList".equals( name ) ||
			 
			 // GENERIC OUTPUT JSON
			 "resultCode".equals( name ) || "errorDescription".equals( name ) || "message".equals( name ) || "resultObj".equals( name )) return false;
			 
			 if ( "urlPictures".equals( name ) ) return false;
				 
			 return true;
		 }
		 });

		List<JSON> jsonObjects = new ArrayList<JSON>();
		try {
			// Level 0 is the only level that adds anything. A null tree leaves the list empty, and
			// the result is then an empty JSON array.
			treeGenerator((CategoryTreeMobile) inputObject, 0, jsonObjects, jsonConfig);
			returnJSON = JSONSerializer.toJSON(jsonObjects, jsonConfig);
			return returnJSON;
		}
		catch (Exception exc) {
			 // The cause is only logged; the thrown exception carries just the configured message.
			 LogUtil.errorLog(logger, tenantConfigurator.getSystemMessages().ERROR_BE_FORMATTER_3104_FORMAT_KO, exc);
			 throw new Exception(tenantConfigurator.getSystemMessages().ERROR_BE_FORMATTER_3104_FORMAT_KO);
		}
	}
	
	/**
	 * Method name: treeGenerator
	 * 
	 * Descrizione:
	 * Wraps the root of the tree in a result object and adds it as JSON to the list.
	 *
	 * @param root com.accenture.avs.be.db.bean.CategoryTreeMobile
	 * @param level int
	 * @param jsonObjects java.util.List[net.sf.json.JSON]
	 * @param jsonConfig net.sf.json.JsonConfig
	 */
	private static void treeGenerator(CategoryTreeMobile root, int level, List<JSON> jsonObjects, JsonConfig jsonConfig) {
		//Check if tree is null
		if (root == null) return;
		
		// Calls with any other level add nothing to the list.
		if (level == 0) {
	        // categoryList in input the root.
			CategoryMobile resultCategory = new CategoryMobile();
			// categoryList takes an array, so the single root is wrapped in a one-element array.
			CategoryTreeMobile[] rootV = new CategoryTreeMobile[1];
			rootV[0] = root;
			resultCategory.setCategoryList(rootV);
			
			com.accenture.avs.be.json.bean.CategoryTreeMobile cattree = new com.accenture.avs.be.json.bean.CategoryTreeMobile();
			cattree.setResultCode("OK");
			cattree.setResultObj(resultCategory);
			
		    // add tree as JSON object
			jsonObjects.add(JSONSerializer.toJSON(cattree, jsonConfig));
		}
	}
	
}
