/*
 * Serializes category trees to JSON with json-lib, keeping only a fixed whitelist of properties.
 * bean2JSON wraps a CategoryTree root in an OK response and returns it as a one-element JSON
 * array. bean2JSONForOTTV serializes an OTTVCategoryTree root, strips the array brackets and reads
 * the text back into a Category bean, and bean2OttvResponse places that bean's subcategories into
 * an OTTVResponse with result code OK. The private tree generators serialize the root and act only
 * at level 0.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.CategoryTree;
import com.accenture.avs.be.db.bean.ottv.Category;
import com.accenture.avs.be.db.bean.ottv.OTTVResponse;
import com.accenture.avs.be.db.bean.ottv.structure.OTTVCategoryTree;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sf.json.JSON;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

public class CategoryFormatter extends FormatterOutput {

	SystemMessages systemMessages = null;
	
	public CategoryFormatter(TenantConfigurator tenantConfigurator) {
		this.systemMessages = tenantConfigurator.getSystemMessages();
	}
	
	public Object bean2JSON(CategoryTree category) throws Exception {

		JSON returnJSON = null;
		JsonConfig jsonConfig = new JsonConfig();
		// In json-lib a filter that returns true excludes the property, so only the listed names
		// survive, at every nesting level.
		jsonConfig.setJsonPropertyFilter(new PropertyFilter() {
			public boolean apply(Object source, String name, Object value) {
				if ("contentId".equals(name)||"categoryType".equals(name)
						||"asNew".equals(name)||"categoryName".equals(name)
						||"categoryId".equals(name)||"contentTitle".equals(name)
						||"contentType".equals(name)||"orderId".equals(name)
						||"categoryList".equals(name)||"resultCode".equals(name)
						||"errorDescription".equals(name)||"message".equals(name)
						||"resultObj".equals(name)||"urlPictures".equals(name)) {
					return false;
				}
				return true;
			}
		});
		
		List jsonObjects = new ArrayList();

		try {
						
			// Adds one serialized response to jsonObjects; a null category adds nothing, which
			// gives an empty array.
			treeGenerator(category, 0, jsonObjects, jsonConfig);
			
			returnJSON = JSONSerializer.toJSON(jsonObjects, jsonConfig);
		} catch (Exception e) {
			LogUtil.writeErrorLog(CategoryFormatter.class, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
			throw new Exception(systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO);
		}
		return returnJSON;
	}
	
	public Object bean2JSONForOTTV(Object objectInput) throws Exception {
	
			JSON returnJSON = null;
			Category categoryResult = null;
			JsonConfig jsonConfig = new JsonConfig();
			// Keeps only type, id, name and subcategories, so the Category read back later carries
			// only those fields.
			jsonConfig.setJsonPropertyFilter(new PropertyFilter() {
				public boolean apply(Object source, String name, Object value) {
					if ("categoryType".equals(name)
							||"categoryId".equals(name)||"categoryName".equals(name)
							||"subcategories".equals(name)) {
								return false;
							}
					return true;
				}
			});
			List jsonObjects = new ArrayList();
			
			try {
							
				// The cast requires an OTTVCategoryTree; any other type fails and is reported as
				// the formatter error.
				treeGeneratorOTTV((OTTVCategoryTree) objectInput, 0, jsonObjects, jsonConfig);
				
				returnJSON = JSONSerializer.toJSON(jsonObjects, jsonConfig);
				// unwrap the single element of the serialized array
				String sobjReturn = returnJSON.toString();
				// The first "[" and the last "]" are the outer array brackets, so the text between
				// them is the single serialized root, e.g. "[{...}]" becomes "{...}".
				int index = sobjReturn.indexOf("[");
				int ind = sobjReturn.lastIndexOf("]");
				sobjReturn = sobjReturn.substring(index+1, ind);
				JSONObject jsonThin = JSONObject.fromObject(sobjReturn);
				// Rebuilds a Category bean from the filtered JSON, so its nested subcategories
				// come from that JSON rather than from the original tree objects.
				categoryResult = (com.accenture.avs.be.db.bean.ottv.Category) JSONObject.toBean(jsonThin, com.accenture.avs.be.db.bean.ottv.Category.class);
				
				return categoryResult;
			} catch (Exception e) {
				LogUtil.writeErrorLog(CategoryFormatter.class, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
				throw new Exception(systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO);
			}
	}
	
	
	
		@Override
		public Object bean2OttvResponse(Object inputFormatter) throws Exception {
			com.accenture.avs.be.db.bean.ottv.OTTVResponse ottvResponse = new com.accenture.avs.be.db.bean.ottv.OTTVResponse();
			try {
				ottvResponse.setResultCode("OK");
				Category categoriaRis = (Category)bean2JSONForOTTV(inputFormatter);
				// Only the root's subcategories form the result; the root itself is left out.
				ottvResponse.setResultObj(categoriaRis.getSubcategories()); 
			}
			catch(Exception e){
				LogUtil.writeErrorLog(CategoryFormatter.class, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
				// This message comes from the Configurator for the tenant id rather than from the
				// systemMessages field; bean2JSONForOTTV has already logged its own failure before
				// this point.
				throw new Exception(Configurator.getSystemMessage(getTenantId()).ERROR_BE_FORMATTER_3104_FORMAT_KO);
			}
			return ottvResponse;
		}
	
	/**
	 * At level 0, the only level the callers pass, wraps the root as the single entry of a
	 * category list inside an OK result; any other level adds nothing.
	 */
	private static void treeGenerator(CategoryTree root, int level, List jsonObjects, JsonConfig jsonConfig) {
		
		if (root == null) {
			return;
		}	
			
		if (level==0) {
			com.accenture.avs.be.json.response.Category resultCategory = new com.accenture.avs.be.json.response.Category();
			CategoryTree[] rootArray = new CategoryTree[1];
			rootArray[0] = root;
			resultCategory.setCategoryList(rootArray);
			com.accenture.avs.be.json.bean.CategoryTree cattree = new com.accenture.avs.be.json.bean.CategoryTree();
			cattree.setResultCode("OK");
			cattree.setResultObj(resultCategory);
			jsonObjects.add(JSONSerializer.toJSON(cattree, jsonConfig));			
		}
	}
	
	private static void treeGeneratorOTTV(OTTVCategoryTree root, int level, List jsonObjects, JsonConfig jsonConfig) {
		
		if (root == null) {
			return;
		}	
			
		if (level==0) {
			// Requires a non-null subcategory set on the root.
			Set<OTTVCategoryTree> set = root.getSubcategories();
			int dim = set.size();
			
			Iterator iterator = set.iterator();
			OTTVCategoryTree[] subcategoryArray = new OTTVCategoryTree[dim];
			int i=0;
			while( iterator.hasNext()){
				subcategoryArray[i] = new OTTVCategoryTree();
				subcategoryArray[i] = (OTTVCategoryTree)iterator.next();
				i++;
			}
			
			
			
			OTTVCategoryTree[] rootArray = new OTTVCategoryTree[1];
			rootArray[0] = root;
			
			
			// Only the root is serialized; its subcategories come along as the nested property the
			// filter allows.
			jsonObjects.add(JSONSerializer.toJSON(root, jsonConfig));			
		}
	}
}
