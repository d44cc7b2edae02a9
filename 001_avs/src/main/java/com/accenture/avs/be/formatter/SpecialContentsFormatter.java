/*
 * Formats "special" categories, each a named group of contents, into either an OTTV response or a
 * JSON response. bean2OttvResponse copies a subset of each content's fields into new OTTV contents
 * under a VOD root named "rootSpecial". It also sets a display ordering for two known category
 * names and drops categories that have no contents. bean2JSON passes the content objects through
 * unchanged, keeps every category including empty ones, and sums the content counts into
 * totalResult. Input that is null or not a SpecialCategory array still gives an OK result with no
 * categories, and any exception is logged and rethrown as the 3104 error.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.ottv.Category;
import com.accenture.avs.be.db.bean.ottv.Content;
import com.accenture.avs.be.db.bean.ottv.OTTVResponse;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.bean.SpecialCategory;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.ContainerCategoryListForSpecialContents;
import com.accenture.avs.be.json.bean.ContentForSpecial;
import com.accenture.avs.be.json.response.CategoryListSpecialContents;
import com.accenture.avs.be.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

/**
 * Both methods read the contents of each SpecialCategory as ContentForSpecial.
 */
public class SpecialContentsFormatter extends FormatterOutput {

	
	public SpecialContentsFormatter(TenantConfigurator tenantConfigurator) {
		super();
		setConfiguratorValues(tenantConfigurator);
	}

	
	@Override
	public Object bean2OttvResponse(Object categoriesObj) throws Exception {

		OTTVResponse ottvResponse = new OTTVResponse();

		try {
			ottvResponse.setResultCode("OK");

			Category ottvCategory = new Category();
			ottvCategory.setCategoryName("rootSpecial");

			ottvCategory.setCategoryType(Category.TYPE_VOD);
			
			// Null input or any other input type leaves the root without subcategories, yet the
			// response still reports OK.
			if (categoriesObj!=null && categoriesObj instanceof SpecialCategory[]) {

				SpecialCategory[] categories = (SpecialCategory[]) categoriesObj;
				// Sized to all categories, but categories with no contents are skipped and indice
				// counts only the filled slots. The unused slots are trimmed at the end: for A, an
				// empty B and C the result is [A, C].
				com.accenture.avs.be.db.bean.ottv.Category[] categoryList = new com.accenture.avs.be.db.bean.ottv.Category[categories.length];

				int indice = 0;
				for (int i = 0; i < categories.length; i++) {

					com.accenture.avs.be.db.bean.ottv.Category tempCat = new com.accenture.avs.be.db.bean.ottv.Category();
					tempCat.setCategoryType(categories[i].getType());
					tempCat.setCategoryName(categories[i].getName());
				
					// Names are matched ignoring case, and any other category gets no ordering
					// set.
					if(categories[i].getName().equalsIgnoreCase(Constants.CAT_NAME_MOSTVIEWED)){
						tempCat.setOrdering(Category.ORDERING_PYRAMID);
					}else if(categories[i].getName().equalsIgnoreCase(Constants.CAT_NAME_NEWCONTENTS_OTTV)){
						tempCat.setOrdering(Category.ORDERING_LINEAR);
					}
					
					// A null or empty content list makes the whole category skip the output array.
					if (categories[i].getContents()!=null && categories[i].getContents().size()!=0) {
						
						com.accenture.avs.be.db.bean.ottv.Content[] contents =  new com.accenture.avs.be.db.bean.ottv.Content[0];
						
						if (categories[i].getContents()!=null && categories[i].getContents().size()!=0) {
							contents =  new com.accenture.avs.be.db.bean.ottv.Content[categories[i].getContents().size()];
							// contentNumber equals the content count, and each copy fills exactly
							// one slot, so the array has no gaps.
							tempCat.setContentNumber(categories[i].getContents().size());
							Iterator tempItr = categories[i].getContents().iterator();
							int cntIndex = 0;
							
							
							while(tempItr.hasNext()){
								
								ContentForSpecial srcContent = (ContentForSpecial) tempItr.next();
								
								// Only these eight fields are copied, so any other field of
								// ContentForSpecial is absent from the OTTV content.
								Content newContent = new Content();
								newContent.setContentId(srcContent.getContentId());
								newContent.setContentTitle(srcContent.getContentTitle());
								newContent.setContentSubTitle(srcContent.getContentSubtitle());
								newContent.setPromoId(srcContent.getPromoId());
								newContent.setIsHD(srcContent.getIsHD());
								newContent.setIsNew(srcContent.getIsNew());
								newContent.setIsLastDays(srcContent.getIsLastDays());
								newContent.setDuration(srcContent.getDuration());
								
								contents[cntIndex] = newContent;
								cntIndex++;
							}
						}
						tempCat.setContents(contents);
						categoryList[indice] = tempCat;
						indice++;
					}
				}
				ottvCategory.setSubcategories(Arrays.copyOf(categoryList, indice));
			}
			
			ottvResponse.setResultObj(ottvCategory);
			
			LogUtil.writeCommonLog("INFO", SpecialContentsFormatter.class, "INTERNAL",systemMessages.INFO_BE_FORMATTER_3103_FORMAT_OK);
		} catch (Exception e) {
			LogUtil.writeErrorLog(SpecialContentsFormatter.class, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
			throw new Exception(systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO);
		}

		return ottvResponse;
	}
	
	public Object bean2JSON(Object categoriesObj, boolean isHorizontal, String channel) throws Exception {
		JSON returnJSON = null;
		try {

			JsonConfig jsonConfig = new JsonConfig();

			
			CategoryListSpecialContents resultOutput = new CategoryListSpecialContents();
			
			resultOutput.setResultCode("OK");

			// Uses the same input check as the OTTV method: any other input gives totalResult 0
			// and no resultObj.
			if (categoriesObj!=null && categoriesObj instanceof SpecialCategory[]) {

				SpecialCategory[] categories = (SpecialCategory[]) categoriesObj;
				// Unlike the OTTV output, every category keeps its slot here, so the array length
				// always equals the input length.
				com.accenture.avs.be.json.bean.Category[] categoryList = new com.accenture.avs.be.json.bean.Category[categories.length];

				int numeroContenuti = 0;
				
				for (int i = 0; i < categories.length; i++) {

					com.accenture.avs.be.json.bean.Category tempCat = new com.accenture.avs.be.json.bean.Category();
					// Every category is sent with the fixed id -1.
					tempCat.setCategoryId(-1L);
					tempCat.setCategoryName(categories[i].getName());
					
					ContentForSpecial[] contents =  new ContentForSpecial[0];
					// The cast requires getContents to return an ArrayList. Any other List type
					// throws ClassCastException, which is reported as the 3104 error.
					ArrayList<ContentForSpecial> list = (ArrayList) categories[i].getContents();
					if(list!= null && list.size()!=0){
					
						int size = list.size();
						contents =  new ContentForSpecial[size];
					
						// Keeps a running total over all categories: sizes 3, 0 and 2 give
						// totalResult 5.
						numeroContenuti += size;
						
						
						int index = 0;
						for (ContentForSpecial tmp : list) {
							// Copies references, so the output contents are the same objects as
							// the input's, in list order.
							contents[index] = tmp;
							index++;
						}
					}
					tempCat.setContents(contents);
					categoryList[i] = tempCat;
				}
				
				resultOutput.setTotalResult(numeroContenuti);
			
				ContainerCategoryListForSpecialContents conteinerCatList = new ContainerCategoryListForSpecialContents();
				conteinerCatList.setCategoryList(categoryList);
				
				resultOutput.setResultObj(conteinerCatList);
			}else{
				resultOutput.setTotalResult(0);
			}




			// Unlike the other methods, a successful run is not logged here.
			returnJSON = JSONSerializer.toJSON(resultOutput, jsonConfig);
		} catch (Exception e) {
			LogUtil.writeErrorLog(SpecialContentsFormatter.class, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
			throw new Exception(systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO);
		}
		
		return returnJSON;
		
	}
}
