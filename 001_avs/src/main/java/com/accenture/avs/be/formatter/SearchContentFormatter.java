/*
 * Turns a list of search-hit Content beans into the JSON search response. The response has a
 * header with status and query time, and a body with start offset, type, count and one
 * ContentForList per hit, wrapped in an OK SearchContentsResults. Titles, subtitles, new and
 * last-days flags, extended ratings and technical packages are each derived through
 * ContentSubtitles and ContentUtil with the tenant configurator. The picture URL comes from the
 * content's platform entry matching the requested platform. Any failure is logged and rethrown as
 * a generic format error.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.bean.TechnicalPackage;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.ContentForList;
import com.accenture.avs.be.json.bean.SearchContentsResults;
import com.accenture.avs.be.json.bean.TechnicalPackageObjResult;
import com.accenture.avs.be.json.response.SearchContentList;
import com.accenture.avs.be.json.response.SearchContentResponse;
import com.accenture.avs.be.json.response.SearchContentResponseHeader;
import com.accenture.avs.be.util.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

public class SearchContentFormatter extends FormatterOutput {
	
	public SearchContentFormatter (TenantConfigurator tenantConfigurator){
		setConfiguratorValues (tenantConfigurator);
	}
				
	
	//Input -> List <Content> 
	public Object bean2JSON(Object objectInput, long statusResp, long QTimeResp,long startResp, String platform, String type)  throws Exception{
		
		JSON returnJSON = null;
		JsonConfig jsonConfig = new JsonConfig();
		
		try{
			SearchContentList contenuti = new SearchContentList();

            contenuti.setResponseHeader(new SearchContentResponseHeader(statusResp,QTimeResp));
			
            List<Content> Listacontenuti =(List<Content>)objectInput ;                        
			
			SearchContentResponse response = new SearchContentResponse();
			
			response.setStart(startResp);
			response.setType(type);
														
			if ((Listacontenuti != null) && (Listacontenuti.size() > 0)){
				
				response.setNumFound(Listacontenuti.size());//lunghezza array di contents

				ContentForList contentsF[] = new ContentForList[Listacontenuti.size()];				                 
				Iterator listaContenuti = Listacontenuti.listIterator();								                  
                Content contenuto=null;               
                ContentForList contenutoPerLista = null;
                while(listaContenuti.hasNext()){  
                	contenuto=(Content)listaContenuti.next();  

					contenutoPerLista = new ContentForList();
					contenutoPerLista.setContentId(contenuto.getContentId());
					contenutoPerLista.setContentTitle(ContentSubtitles.getLine1(contenuto, tenantConfigurator));
					contenutoPerLista.setContentSubtitle(ContentSubtitles.getLine2(contenuto, tenantConfigurator));
					contenutoPerLista.setContentType(contenuto.getType());
						
					contenutoPerLista.setChannelName(contenuto.getBroadcastChannelName());
					contenutoPerLista.setPcLevelVod(contenuto.getPcLevel());
						
					// Both flags take the contract start and end times in milliseconds, with
					// different argument orders: calcIsNew gets start then end, calcIsLastDays
					// gets end then start.
					contenutoPerLista.setIsNew(ContentUtil.calcIsNew(contenuto.getContractStart().getTime(), contenuto.getContractEnd().getTime(), tenantConfigurator));
					contenutoPerLista.setIsLastDays(ContentUtil.calcIsLastDays(contenuto.getContractEnd().getTime(), contenuto.getContractStart().getTime(), tenantConfigurator));
						
					// The last broadcast date is sent in epoch seconds, so 1,600,000,000,999 ms
					// becomes 1,600,000,000; without a date the value stays 0.
					long broadcastDate=0;				
					if (contenuto.getLastBroadcastDate() != null && !contenuto.getLastBroadcastDate().equals("")){
						broadcastDate = contenuto.getLastBroadcastDate().getTime()/1000 ;
					}			
					contenutoPerLista.setBdDate(broadcastDate);
						
					Iterator ciclo = contenuto.getContentPlatforms().iterator();
					ContentPlatform cp=null;
					//while there still elements in the collection (or set)
					while(ciclo.hasNext()){
						cp =(ContentPlatform)ciclo.next();
						
						// The platform match ignores case and the loop does not stop at a match,
						// so when several entries match, the last one's picture URL is kept; with
						// no match urlPictures is not set.
						if(cp.getCompId().getPlatform().equalsIgnoreCase(platform)){
							contenutoPerLista.setUrlPictures(cp.getPictureUrl());
						}
					}
						
					contenutoPerLista.setPcExtendedRatings (ContentUtil.getVODPcExtendedRatings(contenuto, tenantConfigurator));
									
							
					List<TechnicalPackage> technicalPackageList = null;
					List<TechnicalPackageObjResult> technicalPackageObjResultList = new ArrayList<TechnicalPackageObjResult>();
					TechnicalPackageObjResult techPackObjResult = null;
								
					// With no technical packages an empty list is set, so the output carries an
					// empty package list rather than omitting it.
					technicalPackageList = ContentUtil.getTechnicalPackage(contenuto, tenantConfigurator);
					if(technicalPackageList.isEmpty() || technicalPackageList == null) {
						contenutoPerLista.setPackageList(technicalPackageObjResultList);
					} else {
						for (int i=0; i<technicalPackageList.size(); i ++) {
							techPackObjResult =  new TechnicalPackageObjResult();								
							// Each technical package becomes its id as a string, its name and the
							// type read from its package type object.
							techPackObjResult.setPackageId  (technicalPackageList.get(i).getPackageId().toString());
							techPackObjResult.setPackageName(technicalPackageList.get(i).getPackageName());
							techPackObjResult.setPackageType(technicalPackageList.get(i).getTeckPkgType().getPackageType()); 
							technicalPackageObjResultList.add(techPackObjResult);
						}
						contenutoPerLista.setPackageList(technicalPackageObjResultList);
					}
							 
					// The slot is found with indexOf, the first element equal to this content, so
					// the array follows the input order.
					contentsF[Listacontenuti.indexOf(contenuto)] = contenutoPerLista;
                }
				
                response.setDocs(contentsF);
			} else {
				// A null or empty input gives numFound 0 and an empty docs array rather than null.
				response.setNumFound(0);				
				ContentForList contentsF[] = new ContentForList[0];
				response.setDocs(contentsF);
			}
			contenuti.setResponse(response);						
			
			
			SearchContentsResults tran = new SearchContentsResults();
				
			tran.setErrorDescription ("");
			tran.setMessage ("");
			tran.setResultCode (Constants.OK);
			tran.setResultObj (contenuti);
				
			// methodName and msgDebug are kept out of the serialized JSON.
			jsonConfig.setExcludes(new String[] {"methodName", "msgDebug"});
			returnJSON = JSONSerializer.toJSON( tran,jsonConfig);
			
			
			LogUtil.writeCommonLog("INFO", SearchContentFormatter.class, "INTERNAL", systemMessages.INFO_BE_FORMATTER_3103_FORMAT_OK);
			return (returnJSON);
		} catch (Exception e) { 
			// The error is logged with its cause, and a plain Exception carrying only the format
			// KO message is thrown in its place.
			LogUtil.writeErrorLog (SearchContentFormatter.class, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e); 
	        throw new Exception (systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO);
	    }
	}
}
