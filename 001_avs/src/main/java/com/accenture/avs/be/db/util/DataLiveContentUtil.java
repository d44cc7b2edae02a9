/*
 * Builds DataLiveContent beans from either a Content or a LiveContent, and reorders vectors of
 * them. The Content path takes its title lines from ContentSubtitles and its flags and package
 * list from ContentUtil. It takes the promo id and the picture URL for one channel from the
 * content's own relations. The LiveContent path fills fewer fields and sets fixed flag values.
 * sortLinear reorders beans to follow a list of ids and caps their number, while sortPyramidal
 * puts the first bean in the middle and spreads the rest outward in turn.
 */
package com.accenture.avs.be.db.util;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Category;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.bean.RelContentExtra;
import com.accenture.avs.be.db.bean.TechnicalPackage;
import com.accenture.avs.be.json.bean.DataLiveContent;
import com.accenture.avs.be.json.bean.TechnicalPackageObjResult;
import com.accenture.avs.be.util.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DataLiveContentUtil {
	
	public static DataLiveContent convert(Content content , Category category , String channel,TenantConfigurator tenantConfigurator) {
		
		DataLiveContent result = new DataLiveContent();
		List<TechnicalPackageObjResult> technicalPackageObjResultList = new ArrayList<TechnicalPackageObjResult>();
		
		TechnicalPackageObjResult techPackObjResult = null;
		List<TechnicalPackage> technicalPackageList = null;
		
		result.setContentId(content.getContentId());
		result.setContentTitle(ContentSubtitles.getLine1(content, tenantConfigurator));
		result.setContentSubtitle(ContentSubtitles.getLine2(content, tenantConfigurator));
		result.setContentType(content.getType());
		result.setDuration(content.getDuration());
		result.setIsHD(content.getIsHd());
		
		result.setIsNew(ContentUtil.calcIsNew(content.getContractStart().getTime(), content.getContractEnd().getTime(), tenantConfigurator));
		result.setIsLastDays(ContentUtil.calcIsLastDays(content.getContractEnd().getTime(), content.getContractStart().getTime(), tenantConfigurator));
		result.setPcLevelVod(content.getPcLevel());
		result.setContentDescription(content.getLongDescription());
		
		// promoId starts empty, and because the loop does not stop at a match, it ends as the
		// extra id of the last relation whose promo flag is Y in any case; with no such relation
		// it stays empty.
		Iterator promotutti = content.getRelContentExtras().iterator();
		result.setPromoId("");
		while(promotutti.hasNext()){
			RelContentExtra relContentExtra = ((RelContentExtra)promotutti.next());
			if(relContentExtra.getIsPromo().equalsIgnoreCase("Y"))
				result.setPromoId(String.valueOf(relContentExtra.getCompId().getExtraId()));
		}
		
		Iterator ciclo =content.getContentPlatforms().iterator();
		
		ContentPlatform cp = null;
		
		// The same last-match rule applies here: if several platforms match the channel ignoring
		// case, the last one's picture URL wins, and if none matches, no URL is set.
		while(ciclo.hasNext()){
			cp=(ContentPlatform)ciclo.next();
			if(cp.getCompId().getPlatform().equalsIgnoreCase(channel))
				result.setUrlPictures(cp.getPictureUrl());
		}
		
		// Extended Rating
		result.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(content, tenantConfigurator));
	
		// Attribute Package
		technicalPackageList = ContentUtil.getTechnicalPackage(content, tenantConfigurator);
		// A null or empty package list is sent as null rather than as an empty list; otherwise
		// each package becomes an entry with its id as a string, its name and its type.
		if(technicalPackageList!=null && !technicalPackageList.isEmpty()){				
			for(int i=0; i<technicalPackageList.size(); i++){					
				techPackObjResult = new TechnicalPackageObjResult();				
				techPackObjResult.setPackageId(technicalPackageList.get(i).getPackageId().toString());
				techPackObjResult.setPackageName(technicalPackageList.get(i).getPackageName());
				techPackObjResult.setPackageType(technicalPackageList.get(i).getTeckPkgType().getPackageType());				
				technicalPackageObjResultList.add(techPackObjResult);
			}
			result.setPackageList(technicalPackageObjResultList);
		}
		else
			result.setPackageList(null);
		// END - Attribute Package	
		
		return result;
	}
	
	/**
	 * Convert a LiveContent into a DataLiveContent
	 * @param content LiveContent to convert into DataLiveContent
	 * @return The object converted
	 */
	public static DataLiveContent convert(LiveContent content , Category category,TenantConfigurator tenantConfigurator) {
		tenantConfigurator.getConstantsParameter();
		
		DataLiveContent result = new DataLiveContent();
		
		result.setContentId(content.getChannelId());
		result.setContentSubtitle(ContentSubtitles.getLiveLine2(content, tenantConfigurator));
		result.setContentTitle(ContentSubtitles.getLiveLine1(content, tenantConfigurator));
		result.setContentType("TYPE_PROGRAM");
		result.setDuration(content.getDuration());
		result.setIsHD(content.getIsHd());
		// Values fixed
		result.setIsLastDays("N");
		result.setIsNew("N");
		result.setPromoId(Constants.PROMOID_DEFAULT);
		
		return result;
	}
	
	/**
	 * Walks the id list in order and appends every bean with that content id, so the result
	 * follows the id order; beans whose id is not listed are dropped. A maxResult of 0 or above
	 * the vector size caps at the vector size, and a negative one yields an empty vector. Example:
	 * ids [7,3], beans with ids [3,5,7] and maxResult 0 give the beans for 7 and 3, in that order.
	 */
	@SuppressWarnings({"rawtypes"})
	public static Vector<DataLiveContent> sortLinear(List<Long> list , Vector<DataLiveContent> listaContenuti, int maxResult) {
		Vector<DataLiveContent> result = new Vector<DataLiveContent>(listaContenuti.size());
		int indSort =0;
		if(maxResult == 0){
			maxResult = listaContenuti.size();
		}
		else if(maxResult > listaContenuti.size()) {
			maxResult = listaContenuti.size();
		}
		
		for(int i=0 ; i<list.size();i++){
			Long a = list.get(i);
			for(int j=0;j<listaContenuti.size();j++){
				if(indSort < maxResult){
					Long b = listaContenuti.get(j).getContentId();
					if(a.equals(b)) {
						// indSort always equals the current result size here, so this insert is an
						// append.
						result.add(indSort,listaContenuti.get(j));
						indSort++;	
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Puts element 0 at index size/2, then fills outward: elements 1 and 2 go to middle-1 and
	 * middle+1, elements 3 and 4 to middle-2 and middle+2, and so on. Example: five beans A to E
	 * give a middle of 2 and the result [D,B,A,C,E]. An empty vector makes get(0) throw.
	 */
	public static Vector<DataLiveContent> sortPyramidal(Vector<DataLiveContent> listaContenuti){
		LogUtil.writeCommonLog("DEBUG" ,DataLiveContentUtil.class , "INTERNAL" , "sortPyramidal  START");
		
		Vector<DataLiveContent> result = new Vector<DataLiveContent>(listaContenuti.size());
		// setSize fills the vector with nulls so that set can write at any index; with only
		// capacity reserved, set would throw.
		result.setSize(listaContenuti.size());
		
		int mediana = listaContenuti.size()/2;
		result.set(mediana, listaContenuti.get(0));
		int j = 1;
		
		for(int i = 1;i < listaContenuti.size(); i+=2){
			int index = i;
			if((mediana - j) >= 0) { 
				result.set(mediana-j, listaContenuti.get(index));
			}
			if((mediana + j) < listaContenuti.size()) {
				index++;
				result.set(mediana+j, listaContenuti.get(index));
			} 
			j++;
		}
		
		LogUtil.writeCommonLog("DEBUG" ,DataLiveContentUtil.class , "INTERNAL" , "sortPyramidal  END");
		
		return result;
	}
}
