/*
 * Converts recommendation data between JSON and beans and builds the two outgoing shapes of
 * recommended categories. JSON2Bean turns incoming ThinChannelShowDto JSON into a Vector of
 * DtoReccommendations. bean2JSON and bean2OttvResponse both take a Vector of CategoryContents. The
 * first moves the DA NON PERDERE category to the front, gives non-VOD contents the default promo
 * id, and serializes through a whitelist property filter. The second maps each category and its
 * contents onto OTTV Category and Content beans. The constantsParameter and systemMessages fields
 * it uses are inherited from FormatterOutput.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.ottv.Category;
import com.accenture.avs.be.db.bean.ottv.Content;
import com.accenture.avs.be.db.bean.ottv.OTTVResponse;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.CategoryContents;
import com.accenture.avs.be.json.bean.DataLiveContent;
import com.accenture.avs.be.json.bean.DtoReccommendations;
import com.accenture.avs.be.json.bean.Recomendations;
import com.accenture.avs.be.json.bean.ThinChannelShowDto;
import com.accenture.avs.be.json.response.ReccomendationCategory;
import com.accenture.avs.be.util.Constants;

import java.util.Vector;

import net.sf.json.JSON;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

public class ReccommendedContentsFormatter extends FormatterOutput {

	
	public ReccommendedContentsFormatter (TenantConfigurator tenantConfigurator){
		setConfiguratorValues (tenantConfigurator);		
	}
		
	//INput -> ThinChannelShowDto
	public Object JSON2Bean(Object input)  throws Exception {
		
		// The vector is filled from the first getTotalResult() entries of the result array, so
		// totalResult must not exceed the array length: a total of 3 over 5 results gives 3
		// elements, and a total of 0 gives an empty vector.
		JSONObject jsonThin=JSONObject.fromObject(input);
		ThinChannelShowDto th =(ThinChannelShowDto)JSONObject.toBean(jsonThin,ThinChannelShowDto.class);
		int size=0;
		size=th.getTotalResult();
		DtoReccommendations[] arrayDto=th.getResult();
		Vector <DtoReccommendations> vdto = new Vector <DtoReccommendations>(size);

		for (int i=0; i<size; i++){
			vdto.add (i,arrayDto[i]);
		}
		return vdto;
	}

	//INput -> Vector<CategoryContents>
	public Object bean2JSON(Object category) throws Exception {
		
		JSON returnJSON = null;
		JsonConfig jsonConfig = new JsonConfig(); 		
		// json-lib drops a property when apply returns true, so the names listed below are the
		// ones kept, and every other property of the response beans is left out of the output.
		PropertyFilter pf= new PropertyFilter(){	
			public boolean apply( Object source, String name, Object value ) {
				//Filtered when true
				if ("contentId".equals(name)
						|| "duration".equals(name)
						|| "name".equals(name)
						|| "promoId".equals(name)
						|| "categoryList".equals(name)
						|| "categoryList".equals(name)
						|| "contentType".equals(name)
						|| "pcLevelVod".equals(name)
						|| "isNew".equals(name)
						|| "isHD".equals(name)
						|| "isLastDays".equals(name)
						|| "pcExtendedRatings".equals( name )
						|| "duration".equals( name )
						|| "categoryName".equals( name )
						|| "categoryId".equals( name )
						|| "contentTitle".equals( name )
						|| "contentSubtitle".equals( name )
						|| "contents".equals( name )
						|| "resultCode".equals( name )
						|| "errorDescription".equals( name )
						|| "message".equals( name )
						|| "resultObj".equals( name )
						|| "urlPictures".equals( name )
						|| "packageList".equals( name )
						|| "packageId".equals( name )
						|| "packageName".equals( name )
						|| "packageType".equals( name )
						|| "contentDescription".equals( name )
						|| "ordering".equals( name )) {
					return false;
				} else {
					return true;
				}
			}	
		};			
		jsonConfig.setJsonPropertyFilter(pf);
		
		Recomendations cattree = new Recomendations();
		
		ReccomendationCategory resultCategory = new ReccomendationCategory();	
		try{
			if (category != null){
				Vector <CategoryContents> vcategoryContents = null;		 				
				vcategoryContents = (Vector <CategoryContents>)category;								
				if (vcategoryContents != null){
					CategoryContents categoryContent = new CategoryContents();	
					CategoryContents acategoryContent[]=new CategoryContents[vcategoryContents.size()];
					
					//La categoria Da NON Perdere deve stare sempre nella prima categoria, quindi ordinamento
					CategoryContents categoryContentApp= new CategoryContents();
					// Element 0 is saved first, and each category whose DB name equals DA NON
					// PERDERE, ignoring case, is swapped with it: for [A, B, DA NON PERDERE] the
					// loop ends with [DA NON PERDERE, B, A]. An empty vector makes elementAt(0)
					// throw, which ends in the generic formatter error below.
					categoryContentApp=vcategoryContents.elementAt(0);
					for (int i=0 ; i<vcategoryContents.size();  i++){
						categoryContent=vcategoryContents.elementAt(i);					
						if (categoryContent.getCategoryDBName().equalsIgnoreCase("DA NON PERDERE") ) {							
							vcategoryContents.set(0, categoryContent);
							vcategoryContents.set(i, categoryContentApp);															
						}
					}
										
					for (int i=0 ; i<vcategoryContents.size();  i++) {
						categoryContent=vcategoryContents.elementAt(i);										
						Vector vContentsCat = categoryContent.getContents();						
						// Contents are changed in place: any content that has no type, or whose
						// type differs from the tenant's TYPE_VOD ignoring case, gets the default
						// promo id.
						for (int j=0 ; j<vContentsCat.size(); j++){
							
							DataLiveContent contenuto = (DataLiveContent) vContentsCat.get(j);
							if (contenuto != null) {
								if ((contenuto.getContentType()==null) || (!contenuto.getContentType().equalsIgnoreCase( constantsParameter.TYPE_VOD ))){
									contenuto.setPromoId(Constants.PROMOID_DEFAULT);
								}
								
								// A category is placed in the output array only when it has at
								// least one non-null content; otherwise its slot stays null.
								acategoryContent[i] = categoryContent;
							}
						}	
					}
																
					resultCategory.setCategoryList (acategoryContent);
					cattree.setResultCode("OK");
					cattree.setResultObj(resultCategory);						
				}else{
					cattree.setResultCode("KO");
					cattree.setErrorDescription(systemMessages.ERROR_BE_3089_CONTENT_NOT_FOUND_ON_DB);
					cattree.setResultObj (null);
				}				
			}else{						
					// A null input still answers OK, with a null category list.
					resultCategory.setCategoryList (null);
					cattree.setResultCode("OK");
					cattree.setResultObj(resultCategory);				
			}		
				returnJSON = JSONSerializer.toJSON( cattree,jsonConfig);
				return returnJSON;						
	        } catch (Exception e) { 
	        	LogUtil.writeErrorLog (ReccommendedContentsFormatter.class, systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR, e); 
	            throw new Exception (systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR);
	        }
		
	}
	
	/**
	 * The OTTV answer (the action calls this on channel OTTV): the recommended categories, input as
	 * for bean2JSON, as the subcategories of one root category, each with its contents.
	 */
	@Override
	public Object bean2OttvResponse(Object category) throws Exception {
		// Unlike bean2JSON, this keeps the input order and applies no promo id defaulting. A null
		// input yields a root with an empty subcategory array.
		OTTVResponse ottvResponse = new OTTVResponse();
		ottvResponse.setResultCode("OK");
		Category root = new Category();
		root.setCategoryName("ReccommendedContents");
		root.setCategoryType(Category.TYPE_VOD);
		Vector <CategoryContents> vcategoryContents = category == null ? new Vector <CategoryContents>() : (Vector <CategoryContents>) category;
		Category[] subcategories = new Category[vcategoryContents.size()];
		for (int i = 0; i < subcategories.length; i++) {
			CategoryContents categoryContent = vcategoryContents.elementAt(i);
			subcategories[i] = new Category();
			subcategories[i].setCategoryId(String.valueOf(categoryContent.getCategoryId()));
			subcategories[i].setCategoryName(categoryContent.getName());
			subcategories[i].setCategoryType(Category.TYPE_VOD);
			subcategories[i].setOrdering(categoryContent.getOrdering());
			// Each content copies its category id and name from the subcategory just built, so
			// they always match the parent, and its duration is narrowed to int by a cast.
			Content[] contents = new Content[categoryContent.getContents().size()];
			for (int j = 0; j < contents.length; j++) {
				DataLiveContent contenuto = categoryContent.getContents().get(j);
				contents[j] = new Content();
				contents[j].setContentId(String.valueOf(contenuto.getContentId()));
				contents[j].setContentTitle(contenuto.getContentTitle());
				contents[j].setContentSubTitle(contenuto.getContentSubtitle());
				contents[j].setContentType(contenuto.getContentType());
				contents[j].setCategoryId(subcategories[i].getCategoryId());
				contents[j].setCategoryName(subcategories[i].getCategoryName());
				contents[j].setPromoId(contenuto.getPromoId());
				contents[j].setPclLevel(contenuto.getPcLevelVod());
				contents[j].setDuration((int) contenuto.getDuration());
				contents[j].setIsHD(contenuto.getIsHD());
				contents[j].setIsNew(contenuto.getIsNew());
				contents[j].setIsLastDays(contenuto.getIsLastDays());
			}
			subcategories[i].setContents(contents);
			// contentNumber is set to the length of the contents array just attached.
			subcategories[i].setContentNumber(contents.length);
		}
		root.setSubcategories(subcategories);
		ottvResponse.setResultObj(root);
		return ottvResponse;
	}

}
