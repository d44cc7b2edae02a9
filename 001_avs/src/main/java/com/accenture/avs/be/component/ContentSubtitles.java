package com.accenture.avs.be.component;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.CategoryAggregation;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ContentCategory;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.bean.LiveContentEPG;
import com.accenture.avs.be.db.bean.LiveContentEPGMobile;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;

import java.text.SimpleDateFormat;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ContentSubtitles {
	
	private static Logger logger = Logger.getLogger(ContentSubtitles.class);
	/**
	 * Suffix appended to the minute count in every duration piece; being public, static and
	 * non-final, any caller can change it for all later calls.
	 */
	public static String DURATION_INDICATOR = " min";
	
	public static String getLiveLine1EPG(LiveContentEPG liveContent, TenantConfigurator tenantConfigurator) {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String methodname = "getLiveLine1EPG";
		String line1 = "";
		if(liveContent==null){
			LogUtil.commonDebugLog(logger, methodname, systemMessages.ERROR_BE_ACTION_3056_CONTENT_NOT_EXIST);
			return line1;
		}
		
		if (null != liveContent.getTitle() && !liveContent.getTitle().trim().equals(""))
			line1 = liveContent.getTitle();	
			
		return line1;
	}
	
	
	public static String getLiveLine2EPG(LiveContentEPG liveContent, TenantConfigurator tenantConfigurator) {
		String methodname = "getLiveLine2EPG";
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
	
		String line2 = "";
		if(liveContent==null){
			LogUtil.commonDebugLog(logger, methodname, systemMessages.ERROR_BE_ACTION_3056_CONTENT_NOT_EXIST);
			return line2;
		}
		
		String channelName = "";
		String startandendtime = "";
		String contentDuration = "";
		// Turned into a string only to test it for blankness; the minute count itself is
		// recomputed from getDuration() below.
		String duration = liveContent.getDuration()+"";
		
		if (null != liveContent.getChannel().getName() && !liveContent.getChannel().getName().trim().equals(""))
			channelName = liveContent.getChannel().getName()+ Constants.CATEGORY_PER_SUBTITLES_SEPARATOR;
		
		// Start and end are each formatted with the tenant's pattern and joined by a space; with a
		// pattern of HH:mm, a 20:00 start and a 21:30 end give "20:00 21:30".
		if (null != new SimpleDateFormat(constantsParameter.CATEGORY_PER_SUBTITLES_DATEFORMAT).format(liveContent.getStartTime()) && !new SimpleDateFormat(constantsParameter.CATEGORY_PER_SUBTITLES_DATEFORMAT).format(liveContent.getStartTime()).trim().equals(""))
			startandendtime = new SimpleDateFormat(constantsParameter.CATEGORY_PER_SUBTITLES_DATEFORMAT).format(liveContent.getStartTime());

		if (null != new SimpleDateFormat(constantsParameter.CATEGORY_PER_SUBTITLES_DATEFORMAT).format(liveContent.getEndTime()) && !new SimpleDateFormat(constantsParameter.CATEGORY_PER_SUBTITLES_DATEFORMAT).format(liveContent.getEndTime()).trim().equals(""))
			startandendtime = startandendtime + " " + new SimpleDateFormat(constantsParameter.CATEGORY_PER_SUBTITLES_DATEFORMAT).format(liveContent.getEndTime());

		// The separator is added once after the whole time range, not after each time.
		if(!startandendtime.trim().equals(""))
			startandendtime = startandendtime + Constants.CATEGORY_PER_SUBTITLES_SEPARATOR;
		
		// A duration of 5400 becomes 5400 / 60 = 90, shown as "90 min" followed by the separator.
		if(null != duration && !duration.trim().equals(""))
			contentDuration = Math.round(liveContent.getDuration() / 60) + DURATION_INDICATOR + Constants.CATEGORY_PER_SUBTITLES_SEPARATOR;
		
		// Piece order is fixed as channel, time range, duration; a blank piece simply drops out
		// without leaving an extra separator.
		line2 = channelName + startandendtime + contentDuration;
		
		line2 = trimOutput(line2, tenantConfigurator);
		
		return line2;
	}
	
	
	/**
	 * Same title-only rule as the EPG version, for a LiveContent bean.
	 */
	public static String getLiveLine1(LiveContent liveContent, TenantConfigurator tenantConfigurator) {
		String methodname = "getLiveLine1";
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String line1 = "";
		if(liveContent==null){
			LogUtil.commonDebugLog(logger, methodname, systemMessages.ERROR_BE_ACTION_3056_CONTENT_NOT_EXIST);
			return line1;
		}
		
		if (null != liveContent.getTitle() && !liveContent.getTitle().trim().equals(""))
			line1 = liveContent.getTitle();	
			
		return line1;
	}
	

	/**
	 * Same layout and rules as getLiveLine2EPG, but reading channel, times and duration from a
	 * LiveContent bean.
	 */
	public static String getLiveLine2(LiveContent liveContent, TenantConfigurator tenantConfigurator) {
		String methodname = "getLiveLine2";
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String line2 = "";
		if(liveContent==null){
			LogUtil.commonDebugLog(logger, methodname, systemMessages.ERROR_BE_ACTION_3056_CONTENT_NOT_EXIST);
			return line2;
		}
		
		String channelName = "";
		String startandendtime = "";
		String contentDuration = "";
		String duration = liveContent.getDuration()+"";
		
		if (null != liveContent.getChannel().getName() && !liveContent.getChannel().getName().trim().equals(""))
			channelName = liveContent.getChannel().getName()+ Constants.CATEGORY_PER_SUBTITLES_SEPARATOR;
		
		if (null != new SimpleDateFormat(constantsParameter.CATEGORY_PER_SUBTITLES_DATEFORMAT).format(liveContent.getStartTime()) && !new SimpleDateFormat(constantsParameter.CATEGORY_PER_SUBTITLES_DATEFORMAT).format(liveContent.getStartTime()).trim().equals(""))
			startandendtime = new SimpleDateFormat(constantsParameter.CATEGORY_PER_SUBTITLES_DATEFORMAT).format(liveContent.getStartTime());

		if (null != new SimpleDateFormat(constantsParameter.CATEGORY_PER_SUBTITLES_DATEFORMAT).format(liveContent.getEndTime()) && !new SimpleDateFormat(constantsParameter.CATEGORY_PER_SUBTITLES_DATEFORMAT).format(liveContent.getEndTime()).trim().equals(""))
			startandendtime = startandendtime + " " + new SimpleDateFormat(constantsParameter.CATEGORY_PER_SUBTITLES_DATEFORMAT).format(liveContent.getEndTime());

		if(!startandendtime.trim().equals(""))
			startandendtime = startandendtime + Constants.CATEGORY_PER_SUBTITLES_SEPARATOR;
		
		if(null != duration && !duration.trim().equals(""))
			contentDuration = Math.round(liveContent.getDuration() / 60) + DURATION_INDICATOR + Constants.CATEGORY_PER_SUBTITLES_SEPARATOR;
		
		line2 = channelName + startandendtime + contentDuration;
		
		line2 = trimOutput(line2, tenantConfigurator);
		
		return line2;
	}
	
	
	
	public static String getLine1(Content content, TenantConfigurator tenantConfigurator) {
		long startF = System.currentTimeMillis();
		String methodname = "getLine1";
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		String line1 = "";
		if(content==null){
			LogUtil.commonDebugLog(logger, methodname, systemMessages.ERROR_BE_ACTION_3056_CONTENT_NOT_EXIST);
			return line1;
		}
		
		String category = "";
		String actors = "";
		String title = "";
		
		
		if(content.getContentType().indexOf(Constants.CATEGORY_PER_SUBTITLES_MISSING) == -1) {
			category = getCategory(content, tenantConfigurator);
			
			// The cabaret list is pipe-delimited and the id is wrapped in pipes so only whole
			// entries match: with a list "|12|34|", category 3 is not found but 34 is, and an
			// empty category searches for "||".
			if (null != content.getActors() && !content.getActors().trim().equals(""))
				//se cabaret
				if(constantsParameter.CATEGORY_PER_SUBTITLES_CABARET.indexOf("|"+category+"|") != -1)
					actors = content.getActors() + Constants.CATEGORY_PER_SUBTITLES_SEPARATOR;
				
		}
		
		if (null != content.getTitle() && !content.getTitle().trim().equals(""))
			title = content.getTitle();	
			
		// The actors already end with the separator, so the title follows directly; trimOutput
		// matters when the title is blank and the actors' separator would otherwise trail.
		line1 = actors + title;
		
		line1 = trimOutput(line1, tenantConfigurator);

		// The elapsed time is measured on every call but logged only at debug level.
		if (logger.isDebugEnabled()){
			long endF = System.currentTimeMillis() - startF;
			LogUtil.commonDebugLog(logger, methodname, " EXECUTION TIME = " + endF);
		}
		
		return line1;
	}

	public static String getLine2(Content content, TenantConfigurator tenantConfigurator) {
		long startF = System.currentTimeMillis();
		String methodname = "getLine2";
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String line2 = "";
		if(content==null){
			LogUtil.commonDebugLog(logger, methodname, systemMessages.ERROR_BE_ACTION_3056_CONTENT_NOT_EXIST);
			return line2;
		}
		
		String category = "";
		String startingtime = "";
		String productionyear = "";
		String productioncountry = "";
		String serieseepisode = "";
		String seriesseason = "";
		String genre = "";
		String duration = content.getDuration()+"";

		
		String contType = content.getType();
		// A null type is treated as empty, which sends the content to the full-details branch
		// below.
		if(contType == null)
			contType = "";
			
		if(contType.indexOf(Constants.CATEGORY_PER_SUBTITLES_MISSING) != -1) {
			// In this branch the formatted broadcast date is the only piece and carries no
			// separator, so there is nothing for trimOutput to strip.
			if (content.getLastBroadcastDate() != null && !content.getLastBroadcastDate().equals("") && null != new SimpleDateFormat(constantsParameter.CATEGORY_PER_SUBTITLES_DATEFORMAT).format(content.getLastBroadcastDate()) && !new SimpleDateFormat(constantsParameter.CATEGORY_PER_SUBTITLES_DATEFORMAT).format(content.getLastBroadcastDate()).trim().equals(""))
				startingtime = new SimpleDateFormat(constantsParameter.CATEGORY_PER_SUBTITLES_DATEFORMAT).format(content.getLastBroadcastDate());
			
			// Cleared so that the raw duration string is not appended at the end of the line for
			// marker content.
			duration = "";
		
		} else {
			if (null != content.getContentYear() && !content.getContentYear().trim().equals(""))
				productionyear = content.getContentYear() + Constants.CATEGORY_PER_SUBTITLES_SEPARATOR;
			
			if (null != content.getCountry() && !content.getCountry().trim().equals(""))
				productioncountry = content.getCountry() + Constants.CATEGORY_PER_SUBTITLES_SEPARATOR;
			
			if (null != content.getGenre() && !content.getGenre().trim().equals(""))
				genre = content.getGenre() + Constants.CATEGORY_PER_SUBTITLES_SEPARATOR;
			
			if(null != duration && !duration.trim().equals(""))
				duration = Math.round(content.getDuration() / 60) + DURATION_INDICATOR + Constants.CATEGORY_PER_SUBTITLES_SEPARATOR;
			
			// The category is looked up after the generic pieces are built, because the cabaret
			// and series rules below only blank some of them out.
			category = getCategory(content, tenantConfigurator);
			
			//se cabaret
			if(constantsParameter.CATEGORY_PER_SUBTITLES_CABARET.indexOf("|"+category+"|") != -1) {
				// Cabaret keeps year and duration but hides country and genre.
				productioncountry = "";
				genre = "";
			}
			
			//se serietv
			if(constantsParameter.CATEGORY_PER_SUBTITLES_SERIES.indexOf("|"+category+"|") != -1) {
				// A category found in both lists gets both rules; the series rule alone already
				// blanks everything the cabaret rule does, plus the year.
				productioncountry = "";
				genre = "";
				productionyear = "";
				// The episode is tested through its toString(), so any non-null value with
				// non-blank text is shown as EPISODE_LABEL plus that value.
				if (null != content.getEpisode() && !content.getEpisode().toString().trim().equals(""))
					serieseepisode = Constants.EPISODE_LABEL + content.getEpisode() + Constants.CATEGORY_PER_SUBTITLES_SEPARATOR;
				
				if (null != content.getSeason() && !content.getSeason().trim().equals(""))
					seriesseason = Constants.SEASON_LABEL + content.getSeason() + Constants.CATEGORY_PER_SUBTITLES_SEPARATOR;
			}
		}
		
		// Season comes before episode and duration is last; a non-series item with year 1999,
		// country IT, genre Drama and duration 5400 gives 1999, IT, Drama and 90 min joined by the
		// separator once trimmed.
		line2 = startingtime + productionyear + productioncountry + genre + seriesseason + serieseepisode + duration;
		
		line2 = trimOutput(line2, tenantConfigurator);
		
		if (logger.isDebugEnabled()){
			long endF = System.currentTimeMillis() - startF;
			LogUtil.commonDebugLog(logger, methodname, " EXECUTION TIME = " + endF);
		}
		
		return line2;
	}
	
	
	
	
	/**
	 *  Restituisce l'id della prima categoria aggregata alla prima categoria del contenuto,
	 *  diversa da essa e non esclusa per i sottotitoli; stringa vuota se non trovata.
	 */
	private static String getCategory(Content content, TenantConfigurator tenantConfigurator) {
		// Only the first category of the content is examined, and its aggregations are scanned in
		// iteration order until one passes both filters, so the result depends on that order when
		// several qualify.
		long startF = System.currentTimeMillis();
		String methodname = "getCategory";
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		
		String category = "";
		// A content with no categories skips the scan and gets an empty category, which then
		// matches no ordinary list entry.
		Iterator<ContentCategory> contentCategoryIterator = content.getContentCategories().iterator();
		if (contentCategoryIterator.hasNext()) {
			ContentCategory contentCategory = contentCategoryIterator.next();
			boolean found = false;
			Iterator<CategoryAggregation> categoryAggregationIterator = contentCategory.getCategory().getCategoryAggregations2().iterator();
			while (categoryAggregationIterator.hasNext() && !found) {
				CategoryAggregation categoryAggregation = categoryAggregationIterator.next();
				Long catAggrCategoryID = categoryAggregation.getCompId().getCategoryId();
				// Exclusion uses the same pipe-wrapped whole-entry match as the cabaret and series
				// lists, and an aggregation pointing back to the content's own category is skipped
				// as well.
				if(!constantsParameter.CATEGORY_FOR_SUBTITLES_TO_EXCLUDE.contains("|"+catAggrCategoryID.toString()+"|"))
					if(catAggrCategoryID.compareTo(contentCategory.getCategory().getCategoryId()) != 0) {
						category = categoryAggregation.getCompId().getCategoryId().toString();
						found = true;
					}
			}
		}
		if (logger.isDebugEnabled()){
			long endF = System.currentTimeMillis() - startF;
			LogUtil.commonDebugLog(logger, methodname, " EXECUTION TIME = " + endF);
		}
		return category;
	}
	
	
	
	/**
	 * Removes at most one trailing separator, matching what each piece appends; a string that does
	 * not end with it, including the empty string, is returned unchanged.
	 */
	private static String trimOutput(String output, TenantConfigurator tenantConfigurator) {
		
		// elimina il separatore ridondante alla fine solo se l'output termina proprio con il separatore
		if(output.endsWith(Constants.CATEGORY_PER_SUBTITLES_SEPARATOR)){
			// toglie via il separatore finale
			output = output.substring(0, output.length() - (Constants.CATEGORY_PER_SUBTITLES_SEPARATOR).length());
		}
		return output;
	}
	
	public static String getLiveLine1EPG(LiveContentEPGMobile liveContent, TenantConfigurator tenantConfigurator) {
		String methodname = "getLiveLine1EPG";
		String line1 = "";
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		if(liveContent==null){
			LogUtil.commonDebugLog(logger, methodname, systemMessages.ERROR_BE_ACTION_3056_CONTENT_NOT_EXIST);
			return line1;
		}
		
		if (null != liveContent.getTitle() && !liveContent.getTitle().trim().equals(""))
			line1 = liveContent.getTitle();	
			
		return line1;
	}
	
	public static String getLiveLine2EPG(LiveContentEPGMobile liveContent, String channelName, TenantConfigurator tenantConfigurator) {
		String line2 = "";
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String methodname = "getLiveLine2EPG";
		if(liveContent==null){
			LogUtil.commonDebugLog(logger, methodname, systemMessages.ERROR_BE_ACTION_3056_CONTENT_NOT_EXIST);
			return line2;
		}
			
		String mcname = "";
		String startandendtime = "";
		String contentDuration = "";
		String duration = liveContent.getDuration()+"";
		
		if (null != channelName && !channelName.trim().equals(""))
			mcname = channelName + Constants.CATEGORY_PER_SUBTITLES_SEPARATOR;
		
		if (null != new SimpleDateFormat(tenantConfigurator.getConstantsParameter().CATEGORY_PER_SUBTITLES_DATEFORMAT).format(liveContent.getStartTime()) && !new SimpleDateFormat(tenantConfigurator.getConstantsParameter().CATEGORY_PER_SUBTITLES_DATEFORMAT).format(liveContent.getStartTime()).trim().equals(""))
			startandendtime = new SimpleDateFormat(tenantConfigurator.getConstantsParameter().CATEGORY_PER_SUBTITLES_DATEFORMAT).format(liveContent.getStartTime());

		if (null != new SimpleDateFormat(tenantConfigurator.getConstantsParameter().CATEGORY_PER_SUBTITLES_DATEFORMAT).format(liveContent.getEndTime()) && !new SimpleDateFormat(tenantConfigurator.getConstantsParameter().CATEGORY_PER_SUBTITLES_DATEFORMAT).format(liveContent.getEndTime()).trim().equals(""))
			startandendtime = startandendtime + " " + new SimpleDateFormat(tenantConfigurator.getConstantsParameter().CATEGORY_PER_SUBTITLES_DATEFORMAT).format(liveContent.getEndTime());

		if(!startandendtime.trim().equals(""))
			startandendtime = startandendtime + Constants.CATEGORY_PER_SUBTITLES_SEPARATOR;
		
		if(null != duration && !duration.trim().equals(""))
			contentDuration = Math.round(liveContent.getDuration() / 60) + DURATION_INDICATOR + Constants.CATEGORY_PER_SUBTITLES_SEPARATOR;
		
		line2 = mcname + startandendtime + contentDuration;
		
		line2 = trimOutput(line2, tenantConfigurator);
		
		return line2;
	}
	
	/**
	 * LiveContent overload with the same title-only rule; unlike the others it checks the debug
	 * level before logging the missing-content message.
	 */
	public static String getLiveLine1EPG(LiveContent liveContent, TenantConfigurator tenantConfigurator) {
		String methodname = "getLiveLine1EPG";
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String line1 = "";
		if(liveContent==null){
			if (logger.isDebugEnabled()){
				LogUtil.commonDebugLog(logger, methodname, systemMessages.ERROR_BE_ACTION_3056_CONTENT_NOT_EXIST);
			}
			return line1;
		}
		
		if (null != liveContent.getTitle() && !liveContent.getTitle().trim().equals(""))
			line1 = liveContent.getTitle();	
			
		return line1;
	}
	
}
