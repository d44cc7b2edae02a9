package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountPPV;
import com.accenture.avs.be.db.bean.Category;
import com.accenture.avs.be.db.bean.CategoryAggregation;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ContentCategory;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.DateUtil;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.type.StandardBasicTypes;

/**
 * Data access for content, live content, PPV purchases and recommendation queries. Every method
 * opens its own session from the tenant's session factory, and query failures are logged with
 * ERROR_BE_3022_DAO_QUERY before being rethrown.
 */
public class ContentDAO extends CsmDAO{

	/**
	 * Returns the LiveContent whose liveContentId equals contentId, or null when no row matches.
	 * uniqueResult throws if more than one row matches.
	 */
	public static LiveContent getLiveContentByContentId(Long contentId, TenantConfigurator tenantConfigurator)
            throws Exception {

        long startTime = System.currentTimeMillis();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();

        Session session = null;
        LiveContent result = null;
        try {
            session = HibernateUtil.getSessionFactory(tenantId).openSession();

            String query = "Select LC From LiveContent LC where LC.liveContentId=" + contentId;
            LogUtil.writeInfoDaoLog(ContentDAO.class, "getPcExtendedRatingsFromContentId", query);

            result = (LiveContent) session.createQuery(query).uniqueResult();
        } catch (Exception e) {
            LogUtil.writeErrorLog(ContentDAO.class,
                    systemMessages.ERROR_BE_3022_DAO_QUERY + " getPcExtendedRatingsFromContentId: ", e);
            throw e;
        } finally {
            HibernateUtil.getSessionFactory(tenantId).close();
        }

        return result;
    }
	
	/**
	 * Persists appv in its own transaction. On any failure the transaction is rolled back before
	 * the original exception is rethrown, so nothing partial is committed.
	 */
	public static void savePpvPurchase(AccountPPV appv, TenantConfigurator tenantConfigurator) throws Exception {
	    SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();

        long startTime = System.currentTimeMillis();
        Session session = null;
        try {
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            session.getTransaction().begin();
            session.save(appv);
            session.getTransaction().commit();
            LogUtil.writeInfoDaoLog(ContentDAO.class, "saveAccount", "persist DONE AccountContent");
            LogUtil.writeInfoEndDaoLog(ContentDAO.class, "saveAccount", startTime);
        } catch (Exception e) {
            session.getTransaction().rollback();
            LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY
                    + " saveAccount", e);
            throw e;
        } finally {
            HibernateUtil.getSessionFactory(tenantId).close();
        }
	}
	
	/**
	 * Returns the category id of the first ContentCategory the set's iterator yields, or 0 when
	 * the content is null or has no categories. With several categories, which one comes first
	 * depends on the set's iteration order.
	 */
	public static long getCategoryIdFromContent(Content c) {
		long result = 0;
		if (c != null) {
	    	Set<ContentCategory> contentCategories = c.getContentCategories();
	    	if (contentCategories != null) {
	    		if (contentCategories.iterator().hasNext())
	    			return contentCategories.iterator().next().getCompId().getCategoryId();
	    	}
    	}
    	return result;
	}
	
	/**
	 * Catch-up contents published on the platform named by channel, with a current contract and a
	 * last broadcast in [startDate, endDate), both in epoch millis. channelId is a ';'-separated
	 * list of ids. For startIndex, endIndex and maxResults, -1 means unset.
	 */
	public List<Object[]> getContentCatchUpTVforChannelId(String channel, long startDate, long endDate, String channelId,
            int maxResults, int startIndex, int endIndex, TenantConfigurator tenantConfigurator) throws Exception {

        tenantConfigurator.getConstantsParameter();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();

        List<Object[]> outputList = null;

        long startTime = System.currentTimeMillis();
        Session session = null;
        try {
            session = HibernateUtil.getSessionFactory(tenantId).openSession();

             // Each id costs one separate lookup through getChannelNameById, and ids with no
             // matching Channel are dropped.
             String[] listaChannelId = channelId.split(";");

             List<String> channelNames = new ArrayList<String>();
             for (String elem : listaChannelId) {
             String channelNamefromDb = getChannelNameById(elem, tenantConfigurator);
             if (channelNamefromDb != null)
             channelNames.add(channelNamefromDb);
             }

             String restrictionForChannelName = "";

             // When no id resolves to a name, the channel restriction is left out entirely, so
             // catch-up content from every channel is returned rather than none.
             if (!channelNames.isEmpty()) {
             restrictionForChannelName = " and c.content.broadcastChannelName in ( :channelNames ) ";
             }
    
             String dataInizio = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startDate);
             LogUtil.writeInfoDaoLog(ContentDAO.class, "getContentCatchUpTVforChannelId Data Inizio: ", dataInizio);    
             String dataFine = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(endDate);
             LogUtil.writeInfoDaoLog(ContentDAO.class, "getContentCatchUpTVforChannelId Data Fine: ", dataFine);

            String adultFilter = "";
            // Only the iPad platform hides adult content. The comparison ignores case and needs a
            // non-null channel.
            if (channel.equalsIgnoreCase(Constants.IPAD)) {
                adultFilter = " and c.content.isAdult='N' ";
            }    

            String query = "select c , c.content from ContentPlatform c "
                    + "left outer join c.content " 
                    + "\t\twhere c.isPublished='Y' "
                    + "\t\tand c.compId.platform=:platform" + adultFilter 
                    + " " + "\t\tand c.content.type like '%CATCHUP%'" 
                    + " \t\tand c.content.lastBroadcastDate >= :startDate "
                    + "\t\tand c.content.lastBroadcastDate < :endDate "
                    + " \t\tand c.content.contractStart <= current_timestamp and c.content.contractEnd >=  current_timestamp "

                    + restrictionForChannelName;
            
            LogUtil.writeInfoDaoLog(ContentDAO.class, "getContentCatchUpTVforChannelId", query);

            // The end index never goes beyond maxResults
            if (maxResults != -1 && endIndex >= maxResults)
                endIndex = maxResults;
    
            Query queryToLaunch = session.createQuery(query);
            queryToLaunch.setString("platform", channel);
            queryToLaunch.setTimestamp("startDate", new Date(startDate));
            queryToLaunch.setTimestamp("endDate", new Date(endDate));
            // Bound only when the restriction was added above. A named parameter that is bound but
            // absent from the query, or present but unbound, makes Hibernate fail.
            if (!channelNames.isEmpty())
                queryToLaunch.setParameterList("channelNames", channelNames);
    
            if (startIndex != -1 && endIndex != -1) 
            {
                // Paging becomes an offset and a count. startIndex 3 and endIndex 10 give
                // setFirstResult(2) and setMaxResults(7).
                endIndex = endIndex - startIndex; 
                startIndex = startIndex - 1;
                outputList = queryToLaunch.setFirstResult(startIndex).setMaxResults(endIndex).list();
            }
            else if (maxResults != -1) 
                outputList = queryToLaunch.setMaxResults(maxResults).list();
            else 
                outputList = queryToLaunch.list();

            LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContentCatchUpTVforChannelId", startTime);
            return outputList;
        } catch (Exception e) {
            LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY
                    + " getContentCatchUpTVforChannelId ", e);

            // The new exception carries only the message text, not the original cause.
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
                    + " getContentCatchUpTVforChannelId: " + e.getMessage());
        } finally {
            HibernateUtil.getSessionFactory(tenantId).close();
        }

    }
	
	/**
	 * Returns the name of the Channel with this id, or null when none matches. Callers use null to
	 * skip the id.
	 */
	public String getChannelNameById(String channelId, TenantConfigurator tenantConfigurator) throws Exception {

        tenantConfigurator.getConstantsParameter();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();

        Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
        long startTime = System.currentTimeMillis();
        String channelName;
        try {

            channelName = (String) session.createQuery("select c.name from Channel c where c.channelId=:channelId")
                    .setString("channelId", channelId).uniqueResult();

            LogUtil.writeInfoDaoLog(ContentDAO.class, "getChannelNameById",
                    "select c.name from Channel c where c.channelId=" + channelId);
            LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getChannelNameById", startTime);
        } catch (Exception e) {
            LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY
                    + " getChannelNameById ", e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
                    + " getChannelNameById: " + e.getMessage());
        } finally {
            HibernateUtil.getSessionFactory(tenantId).close();
        }
        return channelName;
    }
		
	/**
	 * Builds a native SQL query that returns up to maxChannelResults CONTENT rows per broadcast
	 * channel, each round taking the highest remaining rowid. The two ? placeholders take the
	 * inclusive lower and exclusive upper LAST_BROADCAST_DATE bounds, in that order.
	 * maxChannelResults must be at least 1.
	 */
	public String buildSQLQueryForCatchUpTVContent(int maxChannelResults, String channel, TenantConfigurator tenantConfigurator, long startDate, long endDate) {
	    String startQuery = "with ";
	    String varTmpBase = "";

	    tenantConfigurator.getConstantsParameter();
	    ArrayList<String> listQuery = new ArrayList<String>();

	    String dataInizio = new SimpleDateFormat("yyyyMMdd").format(startDate);
	    String dataFine = new SimpleDateFormat("yyyyMMdd").format(endDate);
	    if (dataInizio.equals(dataFine))
	    {
	        java.util.Date dataFine2 = DateUtil.addDay(startDate, 1);
	        dataFine = new SimpleDateFormat("yyyyMMdd").format(dataFine2);
	    }

	    String adultFilter = "";
	    if (channel.equalsIgnoreCase(Constants.IPAD)) {
	        adultFilter = " IS_ADULT='N' and ";
	    }

	    // Doubling single quotes keeps the platform value inside its SQL string literal.
	    String whereCondition =
	              "\twhere BROADCAST_CHANNEL_NAME is not null "
	                + "\t\t\t\t\tand " + adultFilter + "CONTRACT_START <= current_timestamp " 
	                + "\t\t\t\t\tand CONTRACT_END >= current_timestamp " 
	                + "\t\t\t\t\tand LAST_BROADCAST_DATE >= ?"  
	                + "\t\t\t\t\tand LAST_BROADCAST_DATE < ?" 
	                + "\t\t\t\t\tand TYPE like '%CATCHUP%' "               
	                + "and CONTENT_ID in (select CONTENT_ID from CONTENT_PLATFORM where IS_PUBLISHED='Y' "
	                + "and PLATFORM='" + channel.replace("'", "''") + "') ";

	    for (int i = 0; i < maxChannelResults; i++) {
	        // From the second subquery on, exclude the rows picked by the previous one
	        if (i > 0) {
	              // The exclusions accumulate: query3 excludes the rows of both query1 and query2,
	              // so no row is picked twice.
	              varTmpBase += " and rowid not in (select riga from query" + i + ") ";
	        }

	        // With maxChannelResults 2 the result is "with query1 as (...), query2 as (... and
	        // rowid not in (select riga from query1) ...) select * from CONTENT where rowid in (
	        // select * from query1 union select * from query2 )".
	        String query = " query" + (i+1) + " as (select max(rowid) riga  from CONTENT "
	                + whereCondition + " "
	                + varTmpBase + " group by BROADCAST_CHANNEL_NAME),";

	        listQuery.add(query);
	    }

	    String middleQuery = "";
	    for (String el : listQuery) {
	        middleQuery += el;
	    }

	    // Drops the trailing comma after the last subquery. With maxChannelResults 0 the string is
	    // empty and substring throws StringIndexOutOfBoundsException.
	    middleQuery = middleQuery.substring(0, middleQuery.length() - 1);

	    String endQuery = "select * from CONTENT where rowid in ( select * from query1 ";

	    for (int i = 1; i < maxChannelResults; i++) {
	        endQuery += "union select * from query" + (i+1) + " ";
	    }

	    endQuery += ")";

	    String resultQuery = startQuery + middleQuery + endQuery;

	    LogUtil.writeInfoDaoLog(ContentDAO.class, "buildSQLQueryForCatchUpTVContent", resultQuery);

	    return resultQuery;
	}
	
	/**
	 * Contents in categoryId that are published on platform channel and under a current contract,
	 * excluding the comma-separated ids in contentId. They are ordered by title, then newest
	 * season and episode, and capped at MAX_SIMILAR_RESULTS.
	 */
	public static List<Object[]> contentsSimilarForCategory(int categoryId, String channel, boolean isToAdultFilter,
            String adult, String contentId, TenantConfigurator tenantConfigurator) throws Exception {        
        ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();

        List<Object[]> result = null;
        long startTime = System.currentTimeMillis();
        String query = "";
        try 
        {

            Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

            query = "\tselect c,cp " + "\tfrom Content c,ContentCategory cc, ContentPlatform cp "
                    + "\twhere cc.compId.categoryId = '" + categoryId
                    + "' "
                    + "\tand c.contentId=cp.compId.contentId "
                    + "\tand cp.compId.platform=:platform "
                    + "\tand c.contractEnd > current_timestamp " + "\tand c.contractStart <= current_timestamp "

                    + "\tand cc.compId.contentId = c.contentId ";

            // The adult clause and its binding below must stay under the same condition, or
            // Hibernate reports an unbound or unknown parameter.
            if (isToAdultFilter) {
                query += "\tand c.isAdult = :adult ";
            }

            query += "\tand c.contentId not in (:contentIds) " + "\tand exists ( "
                    + "\t\tselect cf.compId.contentId from ContentPlatform cf " + "\t\twhere cf.compId.contentId=c.contentId "
                    + "\t\tand cf.compId.platform=:platform " + "\t\tand cf.isPublished='Y'" + "\t) "
                    + "\torder by c.title ASC, season desc, episode desc, c.episodeTitle asc";

            LogUtil.writeInfoDaoLog(ContentDAO.class, "contentsSimilarForCategory", query);

            Query similarQuery = session.createQuery(query);
            similarQuery.setString("platform", channel);
            if (isToAdultFilter) {
                similarQuery.setString("adult", adult);
            }
            // An empty contentId still yields one empty id, so the not-in list is never empty.
            similarQuery.setParameterList("contentIds", splitIdList(contentId), StandardBasicTypes.STRING);

            result = similarQuery.setMaxResults(constantsParameter.MAX_SIMILAR_RESULTS).list();

        } catch (Exception e) {
            LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY
                    + " contentsSimilarForCategory ", e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
                    + " contentsSimilarForCategory: " + e.getMessage());
        } finally {
            HibernateUtil.getSessionFactory(tenantId).close();
        }

        LogUtil.writeInfoEndDaoLog(ContentDAO.class, "contentsSimilarForCategory", startTime);
        return result;

    }
	
	/**
	 * Catch-up contents for the platform, limited to broadcast channel channelCatchUp unless it is
	 * empty, excluding the ids in contentId and capped at maxContentInt rows. channelCatchUp must
	 * not be null.
	 */
	public static List<Object[]> contentsSimilarForCatchUpTV(int maxContentInt, String channelCatchUp, String channel, boolean isToAdultFilter,
            String adult, String contentId, TenantConfigurator tenantConfigurator) throws Exception {  

        List<Object[]> result = null;
        long startTime = System.currentTimeMillis();
        tenantConfigurator.getConstantsParameter();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();

        try 
        {

            Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
            String query = "";
            
            String channelFilter = "";
            if(!channelCatchUp.equals(""))
            {
            	channelFilter = "and c.broadcastChannelName= :channelCatchUp ";
            }

            query = "\tselect c, cp" 
            		+ "\tfrom Content c, ContentPlatform cp"
            		+ "\twhere c.contractEnd > current_timestamp "
            		+ "\tand c.contractStart <= current_timestamp "
            		+ "\tand c.contentId=cp.compId.contentId "
            		+ "\tand cp.compId.platform=:platform ";

            if (isToAdultFilter) {
                query += "\tand c.isAdult = :adult ";
            }

            query += "\tand c.type like '%CATCHUP%' "
            + channelFilter 
            		+ "\tand c.contentId not in (:contentIds) "
            		+ "\tand exists ( "
            		+ "\t\tselect cf.compId.contentId "
            		+ "\t\tfrom ContentPlatform cf, Content c " 
            		+ "\t\twhere cf.compId.contentId=c.contentId "
            		+ "\t\tand cf.compId.platform=:platform " 
            		+ "\t\tand cf.isPublished='Y'"
            		+ "\t\t) "
                    + "\torder by c.title ASC, season desc, episode desc, c.episodeTitle asc";
            LogUtil.writeInfoDaoLog(ContentDAO.class, "contentsSimilarForCategory", query);
            
            Query catchUpQuery = session.createQuery(query);
            catchUpQuery.setString("platform", channel);
            if (isToAdultFilter) {
                catchUpQuery.setString("adult", adult);
            }
            // Must match the condition that added channelFilter to the query, for the same
            // parameter-binding reason.
            if (!channelCatchUp.equals("")) {
                catchUpQuery.setString("channelCatchUp", channelCatchUp);
            }
            catchUpQuery.setParameterList("contentIds", splitIdList(contentId), StandardBasicTypes.STRING);

            result = catchUpQuery.setMaxResults(maxContentInt).list();
            LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "DB_QUERY", "channelCatchUp: " + channelCatchUp);
        } 
        catch (Exception e) 
        {
            LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY
                    + " contentsSimilarForCategory ", e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
                    + " contentsSimilarForCategory: " + e.getMessage());
           } 
        finally 
           {
            HibernateUtil.getSessionFactory(tenantId).close();
           }

        LogUtil.writeInfoEndDaoLog(ContentDAO.class, "contentsSimilarForCategory", startTime);

        return result;
        }
	
	/**
	 * Ids of non-adult, non-catch-up contents published on platform channel, ranked by their
	 * summed MostWanted counters from the last MOST_WANTED_IN_THE_LAST_N_DAYS days. Any categoryId
	 * other than -1 restricts the result to the leaf categories aggregated under it, and fails if
	 * there are none. isToAdultFilter and adult only affect the category lookup, because the query
	 * itself always excludes adult content.
	 */
	public static List executeQueryForMostWantedForRec(String channel, int maxResultCategoryInput, int categoryId, boolean isToAdultFilter,
            String adult, TenantConfigurator tenantConfigurator) throws Exception {

        ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();

        Set<CategoryAggregation> setCatAggregation = null;
        
        // -1 means all categories
        if (categoryId != -1) 
        {
            Category categoria = CategoryDAO.executeQueryForCatId(categoryId, isToAdultFilter, adult, tenantConfigurator);
            if (categoria != null) {
                setCatAggregation = categoria.getCategoryAggregations1();
            }
            if (setCatAggregation == null || setCatAggregation.isEmpty()) {
                throw new Exception(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER
                        + " - CATEGORY");
            }
        }

        try {

            String catFilter = "";
            
            // The caller's limit applies only when it is below the configured maximum
            int maxNumberRes = constantsParameter.MAXCONTENT_MOSTWANTED;
            // With MAXCONTENT_MOSTWANTED 50, an input of 20 gives 20, while 0, a negative value or
            // 80 gives 50.
            if (maxResultCategoryInput > 0 && maxResultCategoryInput < constantsParameter.MAXCONTENT_MOSTWANTED)
                maxNumberRes = maxResultCategoryInput;

            Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

            if (setCatAggregation != null && !setCatAggregation.isEmpty()) 
            {
                Iterator<CategoryAggregation> listaDiCatAg = setCatAggregation.iterator();
                String catList = "";
                while (listaDiCatAg.hasNext()) 
                {
                    CategoryAggregation catAggregation = listaDiCatAg.next();
                    // Comma-separated list of leaf category ids, no trailing comma
                    if(listaDiCatAg.hasNext()) catList += catAggregation.getCompId().getLeafCategoryId() + ",";
                    else catList += catAggregation.getCompId().getLeafCategoryId();
                }
                
                if (catList.isEmpty()) {
                    LogUtil.writeCommonLog("WARN", ContentDAO.class, "DB_QUERY", systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID);
                    throw new Exception(systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID);
                }
                catFilter += " cc.category.categoryId in ("+ catList +") and ";
                LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "DB_QUERY", " | catFilter: " + catFilter);
            }
            else 
            {
                LogUtil.writeCommonLog("WARN", ContentDAO.class, "DB_QUERY", systemMessages.INFO_BE_3031_DAO_CONTENTMOSTW_4ALLCATEGORY);
            }

            // A MostWanted row counts only while now is before its creationDate plus N days, so
            // older entries drop out of the ranking.
            String queryString = "select cc.content.contentId from MostWanted m, ContentCategory cc where "
                    + "cc.content.contentId = m.compId.contentId  and " + catFilter
                    + " cc.content.isAdult='N' and "
                    + "cc.content.type NOT LIKE '%" + Constants.TYPE_CATCHUP + "%' and "
                    + "cc.content.contractEnd>=(current_timestamp) and "
                    + "cc.content.contractStart<=(current_timestamp) and "
                    + "( current_timestamp < m.compId.creationDate "
                    + "+ INTERVAL "
                    + constantsParameter.MOST_WANTED_IN_THE_LAST_N_DAYS
                    + " DAY) "
                    + "and exists "
                    + "(select cf from ContentPlatform cf "
                    + "where cf.compId.contentId=cc.content.contentId "
                    + "and cf.compId.platform=:platform "
                    + "and cf.isPublished='Y') "
                    + " group by cc.content.contentId "
                    + "order by SUM(m.counter) desc";
            
            Query resultIdQuery = session.createQuery(queryString).setString("platform", channel).setMaxResults(maxNumberRes);
            LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForMostWantedForRec", queryString);

            return resultIdQuery.list();

        } catch (Exception e) {
            LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY
                    + " executeQueryForMostWantedForRec: ", e);
            // The original message is not carried over; only the error log keeps it.
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
                    + " executeQueryForMostWantedForRec");
        } finally {
            HibernateUtil.getSessionFactory(tenantId).close();
        }

    }

	/**
	 * Splits on commas and trims each part, so "a, b ,c" gives [a, b, c]. An empty string gives
	 * one empty element, and null throws NullPointerException.
	 */
	private static List<String> splitIdList(String ids) {
		List<String> result = new ArrayList<String>();
		for (String id : ids.split(",")) {
			result.add(id.trim());
		}
		return result;
	}

}
