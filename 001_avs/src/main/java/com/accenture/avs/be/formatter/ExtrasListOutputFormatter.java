/*
 * Formats the extras attached to one Content bean for two clients: a json-lib JSON envelope
 * (ExtraList) and an OTTVResponse with a single VOD category named "extra". Both methods read the
 * content's RelContentExtra set, copy it into a list, and build one output entry per extra. The
 * entry id is the extra id, while title, package and encryption values come from the parent
 * content. A null input still gives result code OK, with no entries. Errors are logged with the
 * tenant's formatter error message and rethrown as a plain Exception carrying that message.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.RelContentExtra;
import com.accenture.avs.be.db.bean.ottv.Category;
import com.accenture.avs.be.db.bean.ottv.OTTVResponse;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.ExtraForList;
import com.accenture.avs.be.json.response.ExtraList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

import org.apache.log4j.Logger;

/**
 * Class for extras search response formatter.
 * 
 *
 */
public class ExtrasListOutputFormatter  extends  FormatterOutput{
	
    private static Logger logger = Logger.getLogger(ExtrasListOutputFormatter.class);

    /**
     * Tenant message catalogue read in both catch blocks and filled by the constructor.
     */
    private SystemMessages systemMessages = null;
	

	
	/** Costruttore con parametri di configurazione relativi al tenant */
	public ExtrasListOutputFormatter(TenantConfigurator tenantConfigurator){
		// All three values come from the same configurator, so a null configurator throws
		// NullPointerException here. tenantConfigurator is kept for the ContentSubtitles calls
		// that resolve titles.
		this.tenantId = tenantConfigurator.getTenantId();
        this.systemMessages = tenantConfigurator.getSystemMessages();
        this.tenantConfigurator = tenantConfigurator;
	}
	
	/**
	 * Expects a Content bean or null; the output lists one ExtraForList per related extra, with
	 * totalResult equal to their count.
	 */
	@Override
	public Object bean2JSON(Object objectInput) throws Exception {
		 
	
		
		
		JSON returnJSON = null;
		 
		 JsonConfig jsonConfig = new JsonConfig();
		
	     try {
	    	 	
        		ExtraList extras = new ExtraList();
        		extras.setResultCode("OK");

        		if (objectInput!= null ){
        		      Content content = (Content)objectInput;
       			      content.getContentPlatforms();
        
	                  // If getRelContentExtras returned null, iterator() would throw, and the call
	                  // would end in the formatter error exception rather than an empty list.
	                  Set setExtra = content.getRelContentExtras();
                      Iterator listaExtraIterator = setExtra.iterator();
                      RelContentExtra extra = null;
                      List listaRelContentExtra = new ArrayList();
        
                      while(listaExtraIterator.hasNext()){
                            extra = new RelContentExtra();
        		            extra = (RelContentExtra)listaExtraIterator.next();
        			
        			        extra.getIsPromo();
        			        extra.getCompId().getExtraId();
        			        extra.getCompId().getContentId();
        			        content.getTitle();
        			        content.getIsEncrypted();
        			        content.getIsHd();
        			
        		            listaRelContentExtra.add(extra);
                       }
                         
         
                      // An empty extras set takes the else branch and sets totalResult 0 without a
                      // resultObj.
                      if (listaRelContentExtra!= null && listaRelContentExtra.size() > 0) {
        	               extras.setTotalResult(listaRelContentExtra.size());
        	               ExtraForList[] listaExtrasOut = new ExtraForList[listaRelContentExtra.size()];
        	
        	               ExtraForList extraForList = null;
       
        	               for (int i = 0; i < listaRelContentExtra.size(); i++) {
        	                    extra = new RelContentExtra();
        		                extra = (RelContentExtra) listaRelContentExtra.get(i);
        		
        		                extraForList = new ExtraForList();
        		                // Only the id differs between entries: title, subscription and
        		                // encryption flag are read from the parent content, so all extras
        		                // of one content share the same title.
        		                extraForList.setContentId(extra.getCompId().getExtraId());
        		                extraForList.setContentTitle(ContentSubtitles.getLine1(content, tenantConfigurator));
        		                // packageId must parse as a long; a value such as "12A" throws
        		                // NumberFormatException, which the catch below reports as the
        		                // formatter error.
        		                extraForList.setSubscriptionId(Long.parseLong(content.getPackageId()));
        		                extraForList.setEncrypted(content.getIsEncrypted().trim());
        	        
        		                listaExtrasOut[i] = extraForList;
                           }
                     
                          extras.setResultObj(listaExtrasOut);
                      }else{
                          extras.setTotalResult(0);
                      }
                }else{
                     extras.setTotalResult(0);
                }

                // This jsonConfig has no property filter, so json-lib serializes every bean
                // property of ExtraList and its entries.
                returnJSON = JSONSerializer.toJSON(extras, jsonConfig);
           
		      return returnJSON;
            
	     }catch(Exception e){
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR, e);
			throw new Exception(systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR);
     	}
		 	
	}
	
	



	/**
	 * Builds the OTTV form of the same data. contents is set to an array on every normal return,
	 * empty rather than null when there are no extras or no input.
	 */
	@Override
	public Object bean2OttvResponse(Object inputFormatter) throws Exception {
		
		OTTVResponse ottvResponse = new OTTVResponse();
		
		try {
			
			ottvResponse.setResultCode("OK");

			Category ottvCategory = new Category();
			ottvCategory.setCategoryName("extra");
			ottvCategory.setCategoryType(Category.TYPE_VOD);
			
			if (inputFormatter!= null ){
			      Content content = (Content)inputFormatter;
			
		          Set setExtra = content.getRelContentExtras();
	              Iterator listaExtraIterator = setExtra.iterator();
	              List listaRelContentExtra = new ArrayList();
	
	              RelContentExtra relExtra = null;
	              
	              while(listaExtraIterator.hasNext()){
	            	    relExtra = null;
	                    relExtra = (RelContentExtra)listaExtraIterator.next();
	                    listaRelContentExtra.add(relExtra);
	            	}
	         
	      
	              if (listaRelContentExtra!= null && listaRelContentExtra.size() > 0) {
		                
	            	  com.accenture.avs.be.db.bean.ottv.Content ottvContent = null;
	            	  com.accenture.avs.be.db.bean.ottv.Content[] listaContents = null;
	            	  listaContents = new com.accenture.avs.be.db.bean.ottv.Content[listaRelContentExtra.size()];
	            	  
	            	  String title = "";
	            	
	                  int pos = 0; 
	            	  RelContentExtra extra = null;
	                  listaExtraIterator = listaRelContentExtra.iterator();
	                  while(listaExtraIterator.hasNext()){
	                      extra = (RelContentExtra)listaExtraIterator.next();
	                    
	                      ottvContent = new com.accenture.avs.be.db.bean.ottv.Content();
	                      // The extra id becomes text by string concatenation, so id 42 becomes
	                      // "42".
	                      ottvContent.setContentId(""+extra.getCompId().getExtraId());
	                    
	                      ottvContent.setContentSubTitle(ContentSubtitles.getLine2(content, tenantConfigurator));
	                      	
	      	                title = ContentSubtitles.getLine1(content, tenantConfigurator);
	      	                
	                      	if (title != null && title.length() > 0 ) {
	                      		title = title.toUpperCase();
	                      	} else {
	                      		title = "";
	                      	}
	                      	
	                      ottvContent.setUniqueTitle(title);
	                	
	                      // packageId is trimmed but not parsed here, unlike the JSON path, so a
	                      // non-numeric package id passes.
	                      ottvContent.setPackageId(content.getPackageId().trim());
	                      ottvContent.setEncrypted(content.getIsEncrypted().trim());
	                      ottvContent.setIsHD(content.getIsHd());
	                      ottvContent.setContentType(com.accenture.avs.be.db.bean.ottv.Content.TYPE_EXTRA);
	                      // pos follows the iteration order of the copied list, so entries fill
	                      // the array from index 0 without gaps.
	                      listaContents[pos++] = ottvContent;
	                  }
	            
	                  ottvCategory.setContents(listaContents);
	                  
	              } else {
	            	  com.accenture.avs.be.db.bean.ottv.Content[] listaContents = new com.accenture.avs.be.db.bean.ottv.Content[0];
	                  ottvCategory.setContents(listaContents);
	              }
	            } else {
	            	com.accenture.avs.be.db.bean.ottv.Content[] listaContents = new com.accenture.avs.be.db.bean.ottv.Content[0];
	                ottvCategory.setContents(listaContents);
	            }
	  
			
			ottvResponse.setResultObj(ottvCategory);
				
			return ottvResponse;
			
		} catch(Exception e){
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR, e);
			throw new Exception(systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR);
		}
		


	}	
	
}
