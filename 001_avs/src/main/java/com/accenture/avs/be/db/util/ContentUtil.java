/*
 * Builds display values for content records: title and subtitle strings chosen by content type,
 * Y/N flags for recently added or soon-ending content, promo IDs, parental-rating lists, picture
 * URLs, prices and technical packages. Most methods take a TenantConfigurator and read the
 * tenant's ConstantsParameter offsets and SystemMessages error text from it. Apart from the two
 * PPV helpers, each method catches any exception, logs it through LogUtil with the same error
 * message and returns a default value instead of throwing. The methods share no state except the
 * class logger. The two-argument getSottotitolo fetches a category through CategoryDAO and
 * delegates to the three-argument version.
 */
package com.accenture.avs.be.db.util;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Category;
import com.accenture.avs.be.db.bean.ContentExtension;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.bean.RelContentExtRat;
import com.accenture.avs.be.db.bean.RelContentTechnical;
import com.accenture.avs.be.db.bean.RelLiveContentExtrat;
import com.accenture.avs.be.db.bean.TechnicalPackage;
import com.accenture.avs.be.db.bean.ottv.Content;
import com.accenture.avs.be.db.dao.CategoryDAO;
import com.accenture.avs.be.db.dao.ExtrasListDAO;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.json.bean.ContentForLast7Day;
import com.accenture.avs.be.util.Constants;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ContentUtil {
	
/**
 * Used only to check whether debug is enabled before timing lines are written; getPictureUrl and
 * the getPrice methods log through LogUtil.writeCommonLog without this check.
 */
private static Logger logger = Logger.getLogger(ContentUtil.class);	
	
	/**
	 * Returns "Y" when the content started less than a day ago, or when it started within
	 * CONTENT_ISNEW_OFFSET days and still has more than CONTENT_ISLASTDAYS_OFFSET days to run. For
	 * example, with offsets 7 and 3, content that started 3 days ago and ends in 10 days gives
	 * "Y", and the same content ending in 2 days gives "N". A null start or end time fails on
	 * unboxing, is logged and gives "N".
	 */
	public static String calcIsNew(Long contentStartTime, Long contentEndTime, TenantConfigurator tenantConfigurator) {
		
		long startF = System.currentTimeMillis();
		String methodName = "calcIsNew";
		
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		try {
			// The first day counts as new whatever the end time, so content in its first 24 hours
			// is never also reported by calcIsLastDays.
			if (System.currentTimeMillis() - contentStartTime <= 24 * 60 * 60 * 1000)
				return "Y";
			else {
				// Multiplying by 1000L makes the day offsets long arithmetic; 30 days is
				// 2,592,000,000 ms, which would overflow an int.
				if ((System.currentTimeMillis() - contentStartTime <= (constantsParameter.CONTENT_ISNEW_OFFSET * 1000L) * 24 * 60 * 60)) {
					if (((contentEndTime - System.currentTimeMillis()) > ((constantsParameter.CONTENT_ISLASTDAYS_OFFSET * 1000L) * 24 * 60 * 60))) {
						return "Y";
					}
				}
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + ContentUtil.class, e);
		}
		
		// Only the "N" path reaches this timing log, because the "Y" returns leave the method
		// earlier.
		if (logger.isDebugEnabled()) {
			long endF = System.currentTimeMillis() - startF;
			LogUtil.commonDebugLog(logger, methodName, " EXECUTION TIME = "	+ endF);
		}
		
		return "N";
	}

	
	/**
	 * Takes the end time first, unlike calcIsNew. Returns "Y" when the content ends within
	 * CONTENT_ISLASTDAYS_OFFSET days and started more than 24 hours ago. With an offset of 3,
	 * content ending in 2 days that started a week ago gives "Y"; if it started an hour ago it
	 * gives "N", because calcIsNew treats it as new.
	 */
	public static String calcIsLastDays(Long contentEndTime, Long contentStartTime, TenantConfigurator tenantConfigurator) {
		
		long startF = System.currentTimeMillis();
		String methodName = "calcIsLastDays";
		
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		try {
			if (((contentEndTime - System.currentTimeMillis()) <= ((constantsParameter.CONTENT_ISLASTDAYS_OFFSET * 1000L) * 24 * 60 * 60)) &&  
					(System.currentTimeMillis() - contentStartTime > 24 * 60 * 60 * 1000)) {
				return "Y";
			}			
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + ContentUtil.class, e);
		}
		
		if (logger.isDebugEnabled()) {
			long endF = System.currentTimeMillis() - startF;
			LogUtil.commonDebugLog(logger, methodName, " EXECUTION TIME = "	+ endF);
		}
		
		return "N";
	}
	
	
    /**
     * Reads the promo ID stored as an extra for the content and falls back to PROMOID_DEFAULT when
     * the DAO returns null, returns the literal text "null" in any case, or throws.
     */
    public static String getPromoId(String contentId, String channel, TenantConfigurator tenantConfigurator) {
		
		long startF = System.currentTimeMillis();
		String methodName = "getPromoId";

		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();

		try {
	        String extra = ExtrasListDAO.getExtraPromoId(contentId, tenantConfigurator);
	        if(extra == null) return Constants.PROMOID_DEFAULT;
	        else {
	            if(extra != null) {
	                if(extra.equalsIgnoreCase("null")) return Constants.PROMOID_DEFAULT;
	                return extra;
	            }
	            return Constants.PROMOID_DEFAULT;
	        }
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + ContentUtil.class, e);
			return Constants.PROMOID_DEFAULT;
		} finally {
			if (logger.isDebugEnabled()) {
				long endF = System.currentTimeMillis() - startF;
				LogUtil.commonDebugLog(logger, methodName,	" EXECUTION TIME = " + endF);
			}
		}
    }
	
    
	/**
	 * Copies the vector into an array one element at a time. A null or empty vector gives a
	 * zero-length array, so callers never receive null.
	 */
	public static Content[] contentVector2Array(Vector<Content> vContent, TenantConfigurator tenantConfigurator) {
		
		Content[] arrayContent = new Content[0];

		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		try {
			if(vContent != null && !vContent.isEmpty()) {
				arrayContent = new Content[vContent.size()];
				for (int i=0; i<vContent.size(); i++) {
					arrayContent[i] = vContent.get(i);
				}
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + ContentUtil.class, e);
		}
		
		return arrayContent;
	}
	
	/**
	 * Same copy as contentVector2Array for ContentForLast7Day items: null or empty input gives a
	 * zero-length array.
	 */
	public static ContentForLast7Day[] contentForLast7DayVector2Array(Vector<ContentForLast7Day> vContent, TenantConfigurator tenantConfigurator) {
		
		ContentForLast7Day[] arrayContent = new ContentForLast7Day[0];

		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		try {
			if(vContent != null && !vContent.isEmpty()) {
				arrayContent = new ContentForLast7Day[vContent.size()];
				
				for (int i=0; i<vContent.size(); i++) {
					arrayContent[i] = vContent.get(i);
				}
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + ContentUtil.class, e);
		}
		
		return arrayContent;
	}
	
    /**
     * Maps the live flag to PPV when it is "Y" in any case, and to VOD for anything else,
     * including null.
     */
    public static String getVodOrPpv(String isLive, TenantConfigurator tenantConfigurator) {
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		
		return (isPpv(isLive))?Constants.PPV:Constants.VOD;
	}
	
    /**
     * Checks for null first, so a null flag gives false instead of an exception.
     */
    public static boolean isPpv(String isLive) {
		return (isLive != null) && (isLive.equalsIgnoreCase("Y"));
	}
    
	/**
	 * Builds a single-line title by adding episode or broadcast details to the title according to
	 * the content type, with types compared case-insensitively. Null content or a null type gives
	 * "". An unknown type returns the title alone.
	 */
	public static String getTitoloUnico(com.accenture.avs.be.db.bean.Content content, TenantConfigurator tenantConfigurator) {
		
		String resultRow = "";
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		try {

			String cType = (content!=null)?content.getType():null;
			if(cType == null) return resultRow;
			String title = content.getTitle();
			// An empty or null title leaves resultRow as "", so the later " - " separators are
			// added only when there is text before them.
			if (title != null && title.length() > 0) resultRow = title;
			Timestamp lastBroadcastDate = content.getLastBroadcastDate();
			Long episode = content.getEpisode();
				
			if(cType.equalsIgnoreCase(Constants.CONTENT_TYPE_SERIETV) || cType.equalsIgnoreCase(Constants.CONTENT_TYPE_CARTONI) || cType.equalsIgnoreCase(Constants.CONTENT_TYPE_FICTION) 
 												|| cType.equalsIgnoreCase(Constants.CONTENT_TYPE_SITCOM) || cType.equalsIgnoreCase(Constants.CONTENT_TYPE_WARNERTV)){					
				// Series-like types append the episode number: title "X" with episode 5 gives "X -
				// Ep. 5", and an empty title gives "Ep. 5". An episode of 0 or less adds nothing.
				if (episode != null && episode > 0) {
					if(resultRow.length() >0) resultRow +=" - ";
					resultRow += "Ep. "+episode;
				}
			}
			else if(cType.equalsIgnoreCase(Constants.CONTENT_TYPE_INTRATTENIMENTO) || cType.equalsIgnoreCase(Constants.CONTENT_TYPE_INFORMAZIONE)){
				// A broadcast date takes priority over the episode number; the date is appended as
				// " del dd/MM/yy" without checking for a title, so an empty title leaves a leading
				// space.
				if (lastBroadcastDate != null) {
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(lastBroadcastDate.getTime());
					resultRow +=" del "+CommonConversionUtil.calendarToString(cal,"dd/MM/yy");
				}
				else if (episode != null && episode > 0) {
					if(resultRow.length() >0) resultRow +=" - ";
					resultRow += "Puntata "+episode;
				}
			}
			else if(cType.equalsIgnoreCase(Constants.CONTENT_TYPE_TG)){
				if (lastBroadcastDate != null) {
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(lastBroadcastDate.getTime());
					// News items get the broadcast time and date, "X ore HH:mm del dd/MM/yy";
					// without a date the title is returned unchanged.
					resultRow +=" ore "+CommonConversionUtil.calendarToString(cal,"HH:mm")+" del "+CommonConversionUtil.calendarToString(cal,"dd/MM/yy");
				}
			}
			else if(cType.equalsIgnoreCase(Constants.CONTENT_TYPE_CALCIO)){
				// Football replaces the title completely with the episode title, which can be
				// null.
				resultRow = content.getEpisodeTitle();
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + ContentUtil.class, e);
		}
		
		return resultRow;
	}
	
	
    /**
     * A shorter form of getTitoloUnico: news adds only " ore HH:mm" and football uses the episode
     * title; every other known or unknown type returns the plain title.
     */
    public static String getTitolo(com.accenture.avs.be.db.bean.Content content, TenantConfigurator tenantConfigurator) {
		
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String resultRow = "";

		try {
			
			String cType = (content!=null)?content.getType():null;
			if(cType == null) return resultRow;
			String title = content.getTitle();
			if (title != null && title.length() > 0) resultRow = title;
			Timestamp lastBroadcastDate = content.getLastBroadcastDate();
			if(cType.equalsIgnoreCase(Constants.CONTENT_TYPE_TG)){
				if (lastBroadcastDate != null) {
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(lastBroadcastDate.getTime());
					resultRow +=" ore "+CommonConversionUtil.calendarToString(cal,"HH:mm");
				}
			}
			else if(cType.equalsIgnoreCase(Constants.CONTENT_TYPE_CALCIO)){
				resultRow = content.getEpisodeTitle();
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + ContentUtil.class, e);
		}
		return resultRow;
	}
	
	/**
	 * Chooses the subtitle by content type: genre for films, episode number and episode title for
	 * series-like types, a dated or numbered episode label for entertainment and information, the
	 * date for news and the category name for football. Any other type, or a null content or type,
	 * gives "". A null category leaves catName as "".
	 */
	public static String getSottotitolo(com.accenture.avs.be.db.bean.Content content, Category category, TenantConfigurator tenantConfigurator) {
		
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		String resultRow = "";
		
		try {
			
			String cType = (content!=null)?content.getType():null;
			if(cType == null) 
				return resultRow;
			Timestamp lastBroadcastDate = content.getLastBroadcastDate();
			Long episode = content.getEpisode();
			String catName = "";
			if (category != null) catName = category.getName();
				
			if(cType.equalsIgnoreCase(Constants.CONTENT_TYPE_FILM)) {
				String genre = content.getGenre();
					
				if (genre != null && genre.length() > 0)
					resultRow = genre;
			}
			else if(cType.equalsIgnoreCase(Constants.CONTENT_TYPE_SERIETV) || cType.equalsIgnoreCase(Constants.CONTENT_TYPE_CARTONI) 
	 			|| cType.equalsIgnoreCase(Constants.CONTENT_TYPE_FICTION) || cType.equalsIgnoreCase(Constants.CONTENT_TYPE_SITCOM)  
	 			|| cType.equalsIgnoreCase(Constants.CONTENT_TYPE_WARNERTV)){
	 				
				// Example: episode 3 with episode title "Pilot" gives "Ep. 3 - Pilot"; episode 0
				// with the same title gives "Pilot". An episode title equal to EPISODE_TITLE_VOID,
				// in any case, is ignored.
				if (episode != null && episode > 0)
					resultRow = "Ep. "+episode;
					
				String episodeTitle = content.getEpisodeTitle();
				
				if(episodeTitle != null && episodeTitle.length() > 0 && !episodeTitle.equalsIgnoreCase(Constants.EPISODE_TITLE_VOID)) {
					if(resultRow != null && resultRow.length() > 0)
	 						resultRow += " - "+ episodeTitle;
	 					else
	 						resultRow = episodeTitle;
	 				}
			}
	 		else if(cType.equalsIgnoreCase(Constants.CONTENT_TYPE_INTRATTENIMENTO)  || cType.equalsIgnoreCase(Constants.CONTENT_TYPE_INFORMAZIONE)){
	 			// The order of checks is broadcast date, then episode number, then the category
	 			// name as the last fallback.
	 			if (lastBroadcastDate != null) {
	 				Calendar cal = Calendar.getInstance();
	 				cal.setTimeInMillis(lastBroadcastDate.getTime());
	 				resultRow = "Puntata del "+CommonConversionUtil.calendarToString(cal,"dd/MM/yy");
	 			}
		 		else if (episode != null && episode > 0)
		 			resultRow = "Puntata "+episode;
		 		else
		 			resultRow = catName;
	 		}
	 		else if(cType.equalsIgnoreCase(Constants.CONTENT_TYPE_TG)){
	 			if (lastBroadcastDate != null) {
	 				Calendar cal = Calendar.getInstance();
	 				cal.setTimeInMillis(lastBroadcastDate.getTime());
	 				resultRow = "del "+CommonConversionUtil.calendarToString(cal,"dd/MM/yy");
	 			}
	 		}
	 		else if(cType.equalsIgnoreCase(Constants.CONTENT_TYPE_CALCIO)){
	 			resultRow = catName;
	 		}	 
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + ContentUtil.class, e);
		}
		return resultRow;
	}
	
	
    /**
     * Loads the category only for entertainment, information and football, the three types whose
     * subtitle can use the category name; other types pass a null category and need no database
     * query. If the lookup throws, the error is logged and "" is returned without calling the
     * three-argument version.
     */
    public static String getSottotitolo(com.accenture.avs.be.db.bean.Content content, TenantConfigurator tenantConfigurator) {

    	ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String resultRow = "";
		
		try {
		
			Category category = null;
			String cType = (content!=null)?content.getType():null;
			if(cType == null) return resultRow;
			
			if(cType.equalsIgnoreCase(Constants.CONTENT_TYPE_INTRATTENIMENTO)  || cType.equalsIgnoreCase(Constants.CONTENT_TYPE_INFORMAZIONE) || 
					cType.equalsIgnoreCase(Constants.CONTENT_TYPE_CALCIO)) { 
				// The category ID is passed to the DAO as an int through
				// Long.valueOf(...).intValue().
				category = CategoryDAO.executeQueryForCatId(Long.valueOf(content.getCategoryId()).intValue(), false, "N", tenantConfigurator);
			}
			resultRow = getSottotitolo(content, category, tenantConfigurator);
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + ContentUtil.class, e);
		}		
		
		return resultRow;
	}
    
	/**
	 * Parses the ID as a decimal long: "123" gives 123, while null, blank or non-numeric text is
	 * logged and gives -1. The channel argument is not read.
	 */
	public static Long contentIdToContentId(String idContent, String channel, TenantConfigurator tenantConfigurator) {
		
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		long contentId = -1;
		
		try {
			contentId = Long.parseLong(idContent);

		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + ContentUtil.class, e);
		}
		
		return contentId;
	}
	
	/**
	 * Joins the pcValue of each extended rating linked to the VOD content with ";", for example
	 * values 14 and 18 give "14;18". The order follows the iteration order of the set. Null
	 * content or an empty set gives "".
	 */
	public static String getVODPcExtendedRatings(com.accenture.avs.be.db.bean.Content content, TenantConfigurator tenantConfigurator) {
		
		long startF = System.currentTimeMillis();
		String methodName = "getVODPcExtendedRatings";
		
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String result = "";
		
		try {
			if(content != null) {
				Set<RelContentExtRat> pcExtendedRatings = content.getRelContentExtRats();
				if(pcExtendedRatings != null && pcExtendedRatings.size() > 0) {
					Iterator<RelContentExtRat> itRel = pcExtendedRatings.iterator();
					while(itRel.hasNext()) {
						RelContentExtRat relCon = itRel.next();
						result += relCon.getPcExtendedRating().getPcValue()+";";
					}
					// Removes the trailing separator added by the loop; a result of length 1 is
					// left as it is.
					if(result.length() > 1) result = result.substring(0, result.length()-1);
				}
			}		
			
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + ContentUtil.class, e);
		}
		
		if (logger.isDebugEnabled()) {
			long endF = System.currentTimeMillis() - startF;
			LogUtil.commonDebugLog(logger, methodName, " EXECUTION TIME = "	+ endF);
		}

		
		return result;
	}


	/**
	 * The same ";" join as getVODPcExtendedRatings, read from the live content's rating relations
	 * and without the debug timing log.
	 */
	public static String getLIVEPcExtendedRatings(LiveContent content, TenantConfigurator tenantConfigurator) {
		
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String result = "";
		
		try {
			if(content != null) {
				Set<RelLiveContentExtrat> pcExtendedRatings = content.getRelLiveContentExtrats();
				if(pcExtendedRatings != null && pcExtendedRatings.size() > 0) {
					Iterator<RelLiveContentExtrat> itRel = pcExtendedRatings.iterator();
					while(itRel.hasNext()) {
						RelLiveContentExtrat relCon = itRel.next();
						result += relCon.getPcExtendedRating().getPcValue()+";";
					}
					if(result.length() > 1) result = result.substring(0, result.length()-1);
				}
			}
			
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + ContentUtil.class, e);
		}
		
		return result;
	}
	
	/**
	 * Returns the picture URL of the first platform entry whose platform equals the channel, using
	 * case-sensitive equals. No match gives "". Null content or a null platform set fails on the
	 * first call, is logged and also gives "".
	 */
	public static String getPictureUrl(com.accenture.avs.be.db.bean.Content content, String channel, TenantConfigurator tenantConfigurator) {
		
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		long startTime = System.currentTimeMillis();
		
		LogUtil.writeCommonLog("DEBUG", ContentUtil.class, "INTERNAL", "getPictureUrl | START");
		
		String result = "";
		Set<ContentPlatform> contentPlatformList = null;

		try {
			contentPlatformList = content.getContentPlatforms();
			
			if (!contentPlatformList.isEmpty()) {
				Iterator<ContentPlatform> itCP = contentPlatformList.iterator();
				ContentPlatform cp = null;
				
				while (itCP.hasNext()) {
					cp = itCP.next();
					if (cp.getCompId().getPlatform().equals(channel)) {
						result = cp.getPictureUrl();
						// Stops at the first match, so if several entries share the channel, the
						// one found first in the set is used.
						break;
					}
				}
			}
			
		} catch (Exception e) { 
			LogUtil.writeErrorLog(ContentUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + ContentUtil.class, e);
		}
		
		long execTime = System.currentTimeMillis() - startTime;
		LogUtil.writeCommonLog("DEBUG", ContentUtil.class, "INTERNAL", "getPictureUrl | END| Execution Time: " + execTime + " ms");
				
		return result;
	}	
	
	
	/**
	 * Returns the lowest price among content extensions that have a technical package whose ID, as
	 * a string, appears in commonPackage. Example: extension A at 500 linked to package 1, and
	 * extension B at 300 linked to package 2, with commonPackage ["1","2"], gives 300. If no
	 * extension matches, the result stays 0.
	 */
	public static Long getPrice(com.accenture.avs.be.db.bean.Content content, List<String> commonPackage, TenantConfigurator tenantConfigurator) {
		
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		long startTime = System.currentTimeMillis();
		
		LogUtil.writeCommonLog("DEBUG", ContentUtil.class, "INTERNAL", "getPrice | START");
		
		Long result = 0L;
		Set<ContentExtension> contentExtensionList = null;
		Set<RelContentTechnical> relContentTechnicalList = null;

		try {
			contentExtensionList = content.getContentExtensions();
			
			if (!contentExtensionList.isEmpty()) {
				Iterator<ContentExtension> itCE = contentExtensionList.iterator();
				ContentExtension ce = null;

				while (itCE.hasNext()) {
					ce = itCE.next();
					relContentTechnicalList = ce.getRelContentTechnicals();

					// When an extension's relation set is null, the exception ends the scan and
					// the price found so far is returned.
					if (!contentExtensionList.isEmpty()) {
						Iterator<RelContentTechnical> itCT = relContentTechnicalList.iterator();
						RelContentTechnical rct = null;

						while (itCT.hasNext()) {
							rct = itCT.next();

							// The package check applies to every assignment. While result is
							// still 0, the first relation whose package is in commonPackage
							// sets the price.
							if (commonPackage.contains(rct.getCompId().getPackageId().toString()) && ((ce.getPrice() < result) || result ==0)) {
								result = ce.getPrice();
							}
						}
					}
				}
		
			}
			
		} catch (Exception e) { 
			LogUtil.writeErrorLog(ContentUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + ContentUtil.class, e);
		}
		
		long execTime = System.currentTimeMillis() - startTime;
		LogUtil.writeCommonLog("DEBUG", ContentUtil.class, "INTERNAL", "getPrice | END| Execution Time: " + execTime + " ms");
					
		return result;
	}
	
	/**
	 * Returns the highest price across all extensions of the content, without any package filter:
	 * prices 300 and 500 give 500. With no extensions, or only prices of 0 or less, the result is
	 * 0.
	 */
	public static Long getPrice(com.accenture.avs.be.db.bean.Content content, TenantConfigurator tenantConfigurator) {
		
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		long startTime = System.currentTimeMillis();
		
		LogUtil.writeCommonLog("DEBUG", ContentUtil.class, "INTERNAL", "getPrice | START");
		
		Long result = 0L;
		Set<ContentExtension> contentExtensionList = null;

		try {
			contentExtensionList = content.getContentExtensions();
			
			// Null content or a null extension set fails here; the error is logged and 0 is
			// returned.
			if (!contentExtensionList.isEmpty()) {
				Iterator<ContentExtension> itCE = contentExtensionList.iterator();
				ContentExtension ce = null;

				while (itCE.hasNext()) {
					ce = itCE.next();
					if(ce.getPrice() > result)
					{
						result = ce.getPrice();		
						
					}
				}
		
			}
			
		} catch (Exception e) { 
			LogUtil.writeErrorLog(ContentUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + ContentUtil.class, e);
		}
		
		long execTime = System.currentTimeMillis() - startTime;
		LogUtil.writeCommonLog("DEBUG", ContentUtil.class, "INTERNAL", "getPrice | END| Execution Time: " + execTime + " ms");
					
		return result;
	}
	
	/**
	 * Collects the technical package of every relation of every extension into one list, in
	 * iteration order. A package linked through several extensions appears once for each link. No
	 * extensions gives an empty list.
	 */
	public static List<TechnicalPackage> getTechnicalPackage(com.accenture.avs.be.db.bean.Content content, TenantConfigurator tenantConfigurator)
	{	
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		Set<ContentExtension> contentExt = null;
		Set<RelContentTechnical> relContTech = null;
		List<TechnicalPackage> result = new ArrayList<TechnicalPackage>();
		try {
			
			contentExt = content.getContentExtensions();
			
			if(!contentExt.isEmpty())
			{
				Iterator<ContentExtension> itCE = contentExt.iterator();
												
				ContentExtension cons = null;
				
				while(itCE.hasNext())
				{
					cons = itCE.next();
					relContTech = cons.getRelContentTechnicals();
					
					if(!relContTech.isEmpty())
					{
						Iterator<RelContentTechnical> itCT = relContTech.iterator(); 
						
						RelContentTechnical rct = null;
						
						while(itCT.hasNext())
						{
							rct = itCT.next();
							result.add(rct.getTechnicalPackage());
						}						
					}
				}
			}		

		} catch (Exception e) { 
			LogUtil.writeErrorLog(ContentUtil.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + ContentUtil.class, e);
			// On any exception the method returns null instead of a partial list, so callers must
			// handle both an empty list and null.
			return null;
		}
		return result;	
	}
		
}
