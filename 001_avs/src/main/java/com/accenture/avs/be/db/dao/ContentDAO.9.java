package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.DateUtil;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.json.bean.ContentForSimilar;
import com.accenture.avs.be.json.response.CatchUpTVCategory;
import com.accenture.avs.be.json.response.CatchUpTVContents;
import com.accenture.avs.be.util.Constants;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Data access for content queries within one tenant. Each method takes its session from the
 * tenant's Hibernate session factory, looked up by tenant id.
 */
public class ContentDAO extends CsmDAO {

	private static Logger logger = Logger.getLogger(ContentDAO.class.getName());

	/**
	 * Returns up to maxNumberRes carousel content ids in ascending orderId. On a query failure the
	 * error is only logged and null is returned, so callers must handle null as well as an empty
	 * list.
	 */
	public static List<Long> executeQueryFromCarouselForRec(int maxNumberRes, TenantConfigurator tenantConfigurator){

		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		List <Long> result = null;

		long startTime=System.currentTimeMillis();
		try{
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			String queryString = "Select c.contentId from Carousel c order by c.orderId asc";
			result = (List<Long>) session.createQuery(queryString).setMaxResults(maxNumberRes).list();
		}catch (Exception e) {
			LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" executeQueryFromCarouselForRec", e);
		} finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}

		LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryFromCarouselForRec", startTime);
		return result;
	}

	/**
	 * Lists other published, non-adult CATCHUP contents within their contract window on the
	 * platform given by channel, leaving out contentId itself. An empty channelCatchUp means no
	 * broadcast-channel filter. Failures are logged and rethrown as a plain Exception carrying the
	 * cause message.
	 */
	public ContentForSimilar[] getcontentsSimilarForCatchUpTV(int maxContentInt,String channelCatchUp,String channel,String contentId, TenantConfigurator tenantConfigurator) throws Exception {
		List<ContentPlatform> result = null;
		long startTime=System.currentTimeMillis();

		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		String methodName = "getcontentsSimilarForCatchUpTV";

		ContentForSimilar[] listofContents = null;
		
		try{
			
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			String channelFilter = "";
			String q = "select cp from ContentPlatform cp join fetch cp.content where cp.isPublished='Y' and cp.compId.platform = ? and cp.content.contractStart <= current_timestamp and cp.content.contractEnd >=  current_timestamp and cp.content.type like '%CATCHUP%'  and cp.compId.contentId <> ? and cp.content.isAdult='N' ";
			// This clause and the binding of parameter 2 below must stay under the same condition,
			// or the positional parameter count will not match the query.
			if (!channelCatchUp.equals(""))
				q += "and cp.content.broadcastChannelName= ? ";
			q += "order by cp.content.title ASC, cp.content.season desc, cp.content.episode desc, cp.content.episodeTitle asc";

			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "INPUT PARAMETERS [maxContentInt = "+maxContentInt +" ],[ channelCatchUp = "+channelCatchUp +" ],[ channel = "+channel+" ],[ contentId = "+contentId+" ]");
				LogUtil.commonDebugLog(logger, methodName, q);
			} 

			Query queryObj = session.createQuery(q);
			// Positional order follows the query text: 0 is the platform, 1 the excluded content
			// id.
			queryObj.setString(0, channel);			
			queryObj.setString(1, contentId);

			if (!channelCatchUp.equals("")) {
				queryObj.setString(2, channelCatchUp);
			}

			result = (List<ContentPlatform>) queryObj.setMaxResults(maxContentInt).list();	
			listofContents = buildContentsForSimilar(result,tenantConfigurator);

		}catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY+" contentsSimilarForCategory ", e);
			throw new Exception (systemMessages.ERROR_BE_3022_DAO_QUERY+" contentsSimilarForCategory: " + e.getMessage());
		}finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis()-startTime);
		return listofContents;
	}


	/**
	 * The result array has one entry per row, in the query's order, since the title/season/episode
	 * sort is kept.
	 */
	private ContentForSimilar[] buildContentsForSimilar(List<ContentPlatform> cpList, TenantConfigurator tenantConfigurator){

		ContentForSimilar []listofContents = null;
		ContentForSimilar contentForSimilarlist = null;

		if(cpList!=null){
			listofContents = new ContentForSimilar[cpList.size()];
		}

		int count=0;
		for(ContentPlatform contentPlat: cpList){

			Content content = contentPlat.getContent();
			
			contentForSimilarlist = new ContentForSimilar();
			contentForSimilarlist.setContentId(String.valueOf(content.getContentId().longValue()));
			contentForSimilarlist.setContentTitle(content.getTitle());

			contentForSimilarlist.setContentSubtitle(ContentSubtitles.getLine2(content, tenantConfigurator));

			contentForSimilarlist.setChannelName(content.getBroadcastChannelName());
			contentForSimilarlist.setContentType(content.getType());
			
			contentForSimilarlist.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(content, tenantConfigurator));

			contentForSimilarlist.setUrlPictures(contentPlat.getPictureUrl());

			contentForSimilarlist.setPcLevelVod(content.getPcLevel());

			listofContents[count] = contentForSimilarlist;
			count++;
		}
		return listofContents;
	}

	/**
	 * Similar means another content linked to at least one visible LEAF category that the given
	 * content is also linked to. Distinct plus group by keep a content that shares several
	 * categories from appearing more than once.
	 */
	public ContentForSimilar[] getcontentsSimilarForCategory(Content content,int maxContentInt,String channel, TenantConfigurator tenantConfigurator) throws Exception {
		List<ContentPlatform> result = null;
		long startTime=System.currentTimeMillis();	

		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		String methodName = "getcontentsSimilarForCategory";

		ContentForSimilar[] listofContents = null;

		String q = "select distinct cp from  ContentPlatform cp " +
				"join fetch cp.content as content " +
				"left join  content.contentCategories cc , ContentCategory cc2 " +
				"where cp.content.contentId=cp.compId.contentId and cp.compId.platform = :channel and cp.isPublished='Y' " +
				"and  cp.content.contractEnd > current_timestamp " +
				" and  cp.content.contractStart <= current_timestamp " +
				"and cc.compId.contentId =  cp.content.contentId " +
				"and cp.content.contentId <> :cId " +
				"and cc.compId.categoryId = cc2.compId.categoryId " +
				"and cc2.compId.contentId = :cId " +
				"and cc.category.categoryType='LEAF' and cc.category.isVisible='Y' "+
				" and cp.content.isAdult = 'N' "+
				"group by cp.compId.contentId " +
				"order by cp.content.title ASC, cp.content.season desc, cp.content.episode desc, cp.content.episodeTitle asc";

		if (logger.isDebugEnabled()) {
			LogUtil.commonDebugLog(logger, methodName, "INPUT PARAMETERS [content = "+content.getContentId()+" ],[ channel = "+channel+" ]");
			LogUtil.commonDebugLog(logger, methodName, q);
		}
		
		try{
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			Query queryObj = session.createQuery(q);
			queryObj.setString("channel", channel);			
			queryObj.setLong("cId", content.getContentId().longValue());

			// Caps the row count at the smaller of the request and MAX_SIMILAR_RESULTS. With a cap
			// of 10, a request of 5 gives 5 and a request of 25 gives 10.
			if (constantsParameter.MAX_SIMILAR_RESULTS > maxContentInt) {
				result = (List<ContentPlatform>) queryObj.setMaxResults(maxContentInt).list();
			}
			else {
				result = (List<ContentPlatform>) queryObj.setMaxResults(constantsParameter.MAX_SIMILAR_RESULTS).list();
			}
			LogUtil.writeInfoDaoLog(logger, methodName+ " - "+q, System.currentTimeMillis() - startTime);

			listofContents = buildContentsForSimilar(result,tenantConfigurator);

		}catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY+" contentsSimilarForCategory ", e);
			throw new Exception (systemMessages.ERROR_BE_3022_DAO_QUERY+" contentsSimilarForCategory: " + e.getMessage());
		}finally{

			HibernateUtil.getSessionFactory(tenantId).close();
		}

		LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis()-startTime);
		return listofContents;
	}

	/**
	 * Returns one category per calendar day from startDate to endDate, in date order. Each
	 * category's id is its position, starting at "0".
	 */
	public List<CatchUpTVCategory> getContentForCatchUpTV(String channel, long startDate, long endDate, int maxChannelResults ,
			int maxResults, int startIndex, int endIndex, TenantConfigurator tenantConfigurator) throws Exception{
		Long startTime = System.currentTimeMillis();
		String methodName = "getContentForCatchUpTV";
		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		List<ContentPlatform> outputList = null;
		Query contentList = null;
		List<CatchUpTVCategory> listaCategoryNew = new ArrayList<CatchUpTVCategory>();

		// map keyed by each day (yyyyMMdd) between startDate and endDate
		LinkedHashMap<String, List<CatchUpTVContents>> mappa = new LinkedHashMap<String, List<CatchUpTVContents>>();

		try{

			long diffDate = 0;
			// number of whole days (86400000 ms each) between the two dates
			if ((endDate - startDate)/86400000L != 0)
				diffDate = (endDate - startDate)/86400000L;

			// The bound is inclusive, so equal dates still give one day key. An end before the
			// start gives a negative diffDate and no keys.
			for (int i=0;i<=diffDate; i++) { 
				// aggiungo un giorno alla startDate per creare la chiave della mappatura
				java.util.Date dataTmp = DateUtil.addDay(startDate, i);
				String data = new SimpleDateFormat("yyyyMMdd").format(dataTmp);
				mappa.put(data, null);             
			}

			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

			// A per-channel limit of 20 or more is treated as no limit, which sends the call to
			// the HQL branch instead of the native SQL one.
			if(maxChannelResults >= 20){
				maxChannelResults = -1;
			}

			if(maxChannelResults != -1){
				String query = buildSQLQueryForCatchUpTVContent(maxChannelResults, channel,tenantConfigurator,startDate, endDate);
				SQLQuery queryToRun = session.createSQLQuery(query);

				String dataInizio = new SimpleDateFormat("yyyyMMdd").format(startDate);    
				String dataFine = new SimpleDateFormat("yyyyMMdd").format(endDate);
				// When both dates fall on the same calendar day, the end moves to the following
				// day so the native query spans a whole day.
				if (dataInizio.equals(dataFine)) {

					java.util.Date dataFine2 = DateUtil.addDay(startDate, 1);
					dataFine = new SimpleDateFormat("yyyyMMdd").format(dataFine2);
				}

				// Only the yyyyMMdd part is bound here, so the time of day in startDate and
				// endDate plays no part in this branch.
				queryToRun.setDate(0, DateUtil.stringToDate(dataInizio));
				queryToRun.setDate(1, DateUtil.stringToDate(dataFine));
				contentList = queryToRun.addEntity(Content.class);
			}else{
				String dataInizio = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startDate);
				LogUtil.writeInfoDaoLog(logger,"getContentForCatchUpTV Data Inizio",dataInizio);
				String dataFine = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(endDate);
				LogUtil.writeInfoDaoLog(logger,"getContentForCatchUpTV Data Fine",dataFine);

                String query = "select c, c.content " +
                		"\t\tfrom ContentPlatform c left outer join c.content " +
                		"\t\twhere c.isPublished='Y' " +
                		"\t\tand c.compId.platform='" + channel + "'" + 
                		(channel.equalsIgnoreCase(Constants.IPAD) ? " and cp.content.isAdult='N' " : "") +
                		" \t\tand c.content.type like '%CATCHUP%'"+
						" \t\tand c.content.lastBroadcastDate >= ?"+
						"\t\tand c.content.lastBroadcastDate <=  ?" +
						" \t\tand c.content.contractStart <= current_timestamp " +
						"\t\tand c.content.contractEnd >=  current_timestamp ";

				// Positional parameters: 0 and 1 are the lastBroadcastDate window, 2 is the
				// platform.
				query = "select cp from ContentPlatform cp join fetch cp.content " +
				" where cp.content.contractStart <= current_timestamp" +
				" and cp.content.contractEnd >=  current_timestamp " + 
				" and cp.content.lastBroadcastDate >= ?" +
				" and cp.content.lastBroadcastDate <=  ?" +
				" and cp.isPublished='Y' and cp.compId.platform=? ";

				query += (channel.equalsIgnoreCase(Constants.IPAD) ? " and cp.content.isAdult='N' " : "") + " ";
				query += ("and cp.content.type like '%CATCHUP%' ");

				// Ordering is added only when a result cap applies, so truncation keeps the most
				// recent broadcasts.
				if(maxResults != -1){
					query += " order by cp.content.lastBroadcastDate DESC";

				}

				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, "getContentForCatchUpTV", query);
				} 

				contentList = session.createQuery(query);

				contentList.setTimestamp(0, new Date(startDate));
				contentList.setTimestamp(1, new Date(endDate));
				contentList.setString(2, channel);
			}
			// endIndex never exceeds maxResults when a cap is set.
			if(maxResults != -1){
				if(endIndex >= maxResults){
					endIndex = maxResults ;
				}
			}
			// startIndex counts from 1. With startIndex 3 and endIndex 10, two rows are skipped
			// and at most 7 are returned.
			if(startIndex !=-1 && endIndex != -1 ){

				endIndex = endIndex-startIndex;
				startIndex --;
				outputList = contentList.setFirstResult(startIndex).setMaxResults(endIndex).list();
			}else if(maxResults != (-1)){
				outputList = contentList.setMaxResults(maxResults).list();
			}else{
				outputList = contentList.list();
			}

			// riempio la mappa per data
			buildContentsforCatchup(mappa, outputList,startDate,endDate, channel, tenantConfigurator );

			HibernateUtil.getSessionFactory(tenantId).close();

			// LinkedHashMap keeps insertion order, so days come out ascending. A day's contents
			// are whatever buildContentsforCatchup stored for that key.
			Iterator<String> it = mappa.keySet().iterator();

			int i = 0;
			while (it.hasNext()) {
				String key = it.next();
				CatchUpTVCategory beanTmp = new CatchUpTVCategory();
				beanTmp.setCategoryName(key);
				beanTmp.setCategoryId(i+"");
				beanTmp.setContents(mappa.get(key));
				listaCategoryNew.add(beanTmp);
				i++;
			}

		}catch(Exception e){
			// The finally block only logs timing, so the factory has to be closed here on the
			// error path as well.
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY+" getContentForCatchUpTV ", e);
			throw new Exception (systemMessages.ERROR_BE_3022_DAO_QUERY+" getContentForCatchUpTV: " + e.getMessage());
		}finally{
			LogUtil.writeInfoDaoLog(logger,methodName, System.currentTimeMillis() - startTime);
		}
		return listaCategoryNew;
	}

	/**
	 * Method used to get only the Vod values.
	 * @param contentId - id of the content to retrieve
	 */
	public static Content getContent(String contentId, String platform, TenantConfigurator tenantConfigurator) throws Exception {

		long startTime = System.currentTimeMillis();
		String methodName = "getContent";
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		try{
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			String queryo = "select cp from ContentPlatform cp join fetch cp.content" +
			" where cp.compId.contentId = ?" +
			" and cp.isPublished='Y'" +
			" and cp.compId.platform = ?" +	
			" and cp.content.contractStart <= current_timestamp" +
			" and cp.content.contractEnd >=  current_timestamp";

			String query = ""; 								
									query += "select c"; 
									query += " from Content c,ContentPlatform cp ";
									query +=" where  c.contentId =?"; 						
									query +=" and cp.compId.contentId = c.contentId";
									query += " and cp.isPublished='Y'";
									query += " and cp.compId.platform = ?";								
									query += " and c.contractStart <= current_timestamp" ;
									query += " and c.contractEnd >=  current_timestamp" ;
			// Adult content is excluded on every platform except PCTV.
			if (!platform.equalsIgnoreCase(Constants.PCTV))
				query += "\tand cp.content.isAdult = 'N' ";
			
			Query objQuery =  session.createQuery(query);
			objQuery.setString(0, contentId);
			objQuery.setString(1, platform);
			// uniqueResult throws if more than one row matches, which the catch below turns into
			// the generic query exception.
			Object obj = objQuery.uniqueResult();
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "select c from Content c where c.contentId= "+contentId);
			}
			if(obj!=null){
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, "vod content  "+contentId+" retrieved");
				}
				return  (Content)obj;
			}		

		}catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY+" getContent: ", e);
			throw new Exception (systemMessages.ERROR_BE_3022_DAO_QUERY+" getContent: " + e.getMessage());
		}

		finally{
			HibernateUtil.getSessionFactory(tenantId).close();

		}

		LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis()-startTime);
		return  null;
	}


}
