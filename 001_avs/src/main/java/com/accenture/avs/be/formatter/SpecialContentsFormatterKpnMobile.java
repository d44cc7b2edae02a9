/*
 * Builds the mobile JSON reply for special contents. An array of SpecialCategoryMobile becomes an
 * array of Category entries, each with id -1, the category name and its contents copied into a new
 * array. These are wrapped in a container inside a result whose code is OK and whose total is the
 * number of contents summed over all categories. Any other input gives an OK result with total 0
 * and no result object. A failure is logged and rethrown as a plain Exception that carries only
 * the tenant's formatter error message.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.specialContents.Category;
import com.accenture.avs.be.json.specialContents.CategoryListSpecialContentsMobile;
import com.accenture.avs.be.json.specialContents.ContainerCategoryListForSpecialContentsMobile;
import com.accenture.avs.be.json.specialContents.ContentForSpecial;
import com.accenture.avs.be.json.specialContents.SpecialCategoryMobile;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

public class SpecialContentsFormatterKpnMobile extends FormatterOutput{

	/**
	 * Default constructor.
	 * Put configurator parameters on formatter context.
	 */
	public SpecialContentsFormatterKpnMobile(TenantConfigurator tenantConfigurator){
		// Hands the tenant configurator to setConfiguratorValues; the error path of bean2JSON
		// later reads tenantConfigurator.getSystemMessages().
		setConfiguratorValues(tenantConfigurator);
	}

	/**
	 * Format JSON output <br>
	 * 
	 */
	@Override
	public Object bean2JSON(Object categoriesObj, boolean isHorizontal, String channel) throws Exception {
		JSON returnJSON =null;

		try{
			JsonConfig jsonConfig = new JsonConfig();

			CategoryListSpecialContentsMobile resultOutput = new CategoryListSpecialContentsMobile();

			resultOutput.setResultCode("OK");
			// Input that is null or is not a SpecialCategoryMobile array goes to the else branch,
			// where resultCode stays OK, totalResult is 0 and resultObj is never set.
			if (categoriesObj!=null && categoriesObj instanceof SpecialCategoryMobile[]){
				SpecialCategoryMobile[] categories = (SpecialCategoryMobile[])categoriesObj;

				Category[] categoryList = new Category[categories.length];
				int numeroContenuti=0;

				for (int i=0;i<categories.length;i++){
					Category tempCat = new Category();
					// Every category gets -1 as its id, because the source category's id is not
					// carried over.
					tempCat.setCategoryId(new Long(-1));
					tempCat.setCategoryName(categories[i].getName());
					// Starting from an empty array means a category with null or zero contents
					// serializes with an empty contents list rather than null.
					ContentForSpecial[] contents = new ContentForSpecial[0];
					ContentForSpecial[] listContents= categories[i].getContents();

					
					if (listContents!=null && listContents.length!=0) {

						int contentsSize=listContents.length;
						contents = new ContentForSpecial[contentsSize];
						// The total sums over all categories: categories holding 3, 0 and 2
						// contents give totalResult 5.
						numeroContenuti = numeroContenuti + contentsSize; 
						int cntIndex=0;
						ContentForSpecial tmp = null;
						
						// Copies the references one by one into an array of the same length, so
						// the ContentForSpecial objects are shared with the input, not cloned.
						for ( ContentForSpecial content : listContents ) {
							tmp = content;
							contents[cntIndex] = tmp;
							cntIndex++;
						}
					}

					tempCat.setContents(contents);

					categoryList[i] = tempCat;
				}

				//Totale contenuti restituiti
				resultOutput.setTotalResult(numeroContenuti);

				ContainerCategoryListForSpecialContentsMobile conteinerCatList = new ContainerCategoryListForSpecialContentsMobile();

				// Lista categorie da restituire
				conteinerCatList.setCategoryList(categoryList);
				resultOutput.setResultObj(conteinerCatList);
			} else {
				resultOutput.setTotalResult(0);
			}

			returnJSON = JSONSerializer.toJSON(resultOutput, jsonConfig);


		}catch(Exception e){
			// The original exception is logged here; the exception thrown next holds only the
			// message text, not the cause.
			LogUtil.writeErrorLog(SpecialContentsFormatterKpnMobile.class, tenantConfigurator.getSystemMessages().ERROR_BE_FORMATTER_3104_FORMAT_KO, e);

			throw new Exception(tenantConfigurator.getSystemMessages().ERROR_BE_FORMATTER_3104_FORMAT_KO);
		}

		return returnJSON;
	}

}
