package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.CategoryAggregation;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.json.bean.ContentForSpecial;
import com.accenture.avs.be.util.Constants;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Filter;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Content queries for the special API: most-wanted and newest content for one platform or channel,
 * with the result size taken from the tenant's configured limits. Each method opens its session on
 * the tenant's own session factory.
 */
public class ContentDAO extends CsmDAO {
    private static Logger logger = Logger.getLogger(ContentDAO.class.getName());

    /**
     * Most-wanted content in two steps. The first query fetches only ids, capped and in the named
     * query's order. The second loads the Content entities for those ids. The result is then
     * rearranged to follow the id order.
     */
    public static List<Content> getMostWantedforSpecialAPI_butta(Set<CategoryAggregation> setCatAggregation, String platform, int maxResultCategoryInput, TenantConfigurator tenantConfigurator) throws Exception {
        ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId =tenantConfigurator.getTenantId();
        long startTime = System.currentTimeMillis();
        List<Content> resultIdObj = null;
        List<Content> resultObj = null;
        List<Content> resultObjSorted = null;
        Session session = null;
        String methodName = "getMostWantedforSpecialAPI";
        try {
            int maxNumberRes = constantsParameter.MAXCONTENT_MOSTWANTED;
            // The caller's limit is used only when it is strictly between 0 and the configured
            // cap. With a cap of 20, an input of 5 gives 5. Inputs of 0, -1, 20 or 50 all give 20.
            if ((maxResultCategoryInput > 0) && (maxResultCategoryInput < constantsParameter.MAXCONTENT_MOSTWANTED)) {
                maxNumberRes = maxResultCategoryInput;
            }

            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            // Session filters stay active until disabled, so the finally block disables this one
            // before releasing the session.
            Filter filter = session.enableFilter("fcpispublished");
            filter.setParameter("isPublished", "Y");
            filter.setParameter("platform", platform);
            // Checks that every parameter the filter definition declares has been set. This must
            // come after both setParameter calls.
            filter.validate();


            // Query to get the id of the content which satisfy the most wanted criteria
            Query resultIdQuery = session.getNamedQuery("getContentIdforMW").setMaxResults(maxNumberRes);
            // The wildcards on both sides let the catch-up type string match at any position
            // inside the compared value.
            resultIdQuery.setString("notLikeParam", "%" + Constants.TYPE_CATCHUP + "%");
            resultIdQuery.setString("isPublished", "Y");
            resultIdQuery.setInteger("mwDays", constantsParameter.MOST_WANTED_IN_THE_LAST_N_DAYS);
            resultIdQuery.setString("platform", platform);
            // This id list decides both which entities are returned and in what order. The second
            // query only loads them.
            List<Long> idContents = resultIdQuery.list();



            // get all content object associated
            Query resultQuery = session.getNamedQuery("getContentById").setMaxResults(maxNumberRes);
            // The IN list can hold at most maxNumberRes ids, so the second query's cap never drops
            // any of them.
            resultQuery.setParameterList("inParam", idContents);
            resultObj = resultQuery.list();
            resultObjSorted = new ArrayList<Content>();
            // Puts the loaded entities back into id order, since the IN query gives no ordering
            // guarantee. An id with no loaded Content is skipped. A repeated id adds the same
            // Content more than once. The cost is ids times entities.
            for (Long itId : idContents) {
                for (Content itContent : resultObj) {
                    if (itId.equals(itContent.getContentId())) {
                        resultObjSorted.add(itContent);
                    }
                }
            }

        } catch (Exception e) {
            LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForMostWantedKpn: ", e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForMostWantedKpn");
        } finally {
            if (session != null) {
                session.disableFilter("fcpispublished");
                HibernateUtil.getSessionFactory(tenantId).close();
            }
            // errors are not propagated: whatever was collected is returned
            return resultObjSorted;
        }
    }


    /**
     * Most-wanted content fetched with a single named query that returns ContentPlatform rows.
     * Platform and publication state are bound as query parameters instead of through the session
     * filter. Each row is wrapped in a ContentForSpecial.
     */
    public static List<ContentForSpecial> getMostWantedforSpecialAPIOpt(Set<CategoryAggregation> setCatAggregation, String platform, int maxResultCategoryInput,TenantConfigurator tenantConfigurator) throws Exception {
        ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId =tenantConfigurator.getTenantId();
        long startTime = System.currentTimeMillis();
        List<ContentPlatform> resultObj = null;
        ArrayList<ContentForSpecial> contentResult =null;
        Session session = null;
        String methodName = "getMostWantedforSpecialAPIOpt";
        try {
            int maxNumberRes = constantsParameter.MAXCONTENT_MOSTWANTED;
            if ((maxResultCategoryInput > 0) && (maxResultCategoryInput < constantsParameter.MAXCONTENT_MOSTWANTED)) {
                maxNumberRes = maxResultCategoryInput;
            }

            session = HibernateUtil.getSessionFactory(tenantId).openSession();

            Query resultQuery = session.getNamedQuery("MWQuery").setMaxResults(maxNumberRes);
            resultQuery.setString("notLikeParam", "%" + Constants.TYPE_CATCHUP + "%");
            resultQuery.setString("isPublished", "Y");
            resultQuery.setInteger("mwDays", constantsParameter.MOST_WANTED_IN_THE_LAST_N_DAYS);
            resultQuery.setString("platform", platform);

            resultObj = resultQuery.list();
            
            contentResult = new ArrayList<ContentForSpecial>();
            // Keeps the query's row order. An empty result gives an empty list, not null.
            for (ContentPlatform cp : resultObj){
            	ContentForSpecial tmp = new ContentForSpecial(cp, tenantConfigurator);

            	contentResult.add(tmp);
            	
            }

        } catch (Exception e) {
            LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForMostWantedKpn: ", e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForMostWantedKpn");
        } finally {
                HibernateUtil.getSessionFactory(tenantId).close();
                LogUtil.writeInfoDaoLog(logger,methodName , System.currentTimeMillis() - startTime);
                // A return inside finally discards the exception thrown from the catch block. So
                // on failure the caller receives null, not an exception.
                return contentResult;
        }
    }
    
    /**
     * Runs the same MWQuery as getMostWantedforSpecialAPIOpt but returns the raw rows without
     * wrapping them. The query time is logged separately from the total time profiled in finally.
     */
    public static List<Content> getMostWantedforSpecialAPIOptOld_butta(Set<CategoryAggregation> setCatAggregation, String platform, int maxResultCategoryInput,  TenantConfigurator tenantConfigurator) throws Exception {
        ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId =tenantConfigurator.getTenantId();
        long startTime = System.currentTimeMillis();
        List<Content> resultIdObj = null;
        List<Content> resultObjSorted = null;
        List<Content> resultObj = null;
        Session session = null;
        long execTime =0;
        String methodName = "getMostWantedforSpecialAPIOpt";
        try {
            int maxNumberRes = constantsParameter.MAXCONTENT_MOSTWANTED;
            if ((maxResultCategoryInput > 0) && (maxResultCategoryInput < constantsParameter.MAXCONTENT_MOSTWANTED)) {
                maxNumberRes = maxResultCategoryInput;
            }

            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            
            Query resultQuery = session.getNamedQuery("MWQuery").setMaxResults(maxNumberRes);
            resultQuery.setString("notLikeParam", "%" + Constants.TYPE_CATCHUP + "%");
            resultQuery.setString("isPublished", "Y");
            resultQuery.setInteger("mwDays", constantsParameter.MOST_WANTED_IN_THE_LAST_N_DAYS);
            resultQuery.setString("platform", platform);

            execTime = System.currentTimeMillis() - startTime;
            resultObj = resultQuery.list();
            execTime = System.currentTimeMillis() - startTime;


            LogUtil.writeInfoEndDaoLog(ContentDAO.class, methodName, execTime, "MWQuery");


        } catch (Exception e) {
            LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForMostWantedKpn: ", e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForMostWantedKpn");
        } finally {
                HibernateUtil.getSessionFactory(tenantId).close();
                execTime = System.currentTimeMillis() - startTime;
                LogUtil.profileDao(ContentDAO.class, methodName, execTime);
                return resultObj;
        }
    }


    
    /**
     * Newest content for a channel, in two steps: the ids from getIdNewContentSpecialAPI, then the
     * entities from getContentById. No reordering is done here, so the result follows whatever
     * order the second query produces.
     */
    public static List getNewContentForSpecialAPIOpt_butta(String channel,int maxResultCategoryInput, TenantConfigurator tenantConfigurator) throws Exception {
        ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
        String tenantId =tenantConfigurator.getTenantId();
        long startTime = System.currentTimeMillis();
        List<Content> resultObj = null;
        Query q = null;

        String methodName = "getNewContentForSpecialAPI";
        try {

            int maxNumberResNew = constantsParameter.MAXCONTENT_NEW;
            if ((maxResultCategoryInput > 0) && (maxResultCategoryInput < constantsParameter.MAXCONTENT_NEW)) {
                maxNumberResNew = maxResultCategoryInput;
            }
            Session session = HibernateUtil.getSessionFactory(tenantId).openSession();


            q = session.getNamedQuery("getIdNewContentSpecialAPI");

            long end1 = System.currentTimeMillis() - startTime;
            if (q == null) {
                String msg = "Error generating hbm Query";
                LogUtil.writeCommonDebugLog(logger, msg);
                throw new Exception(msg);
            }


            // Binds N to adultFilter; the same value the HQL variant below compares isAdult
            // against.
            q.setString("adultFilter", "N");
            
            q.setString("channel", channel);

            q.setMaxResults(maxNumberResNew);

            // Both queries skip the query cache, so every call reads current data.
            q.setCacheable(false);
            List<Long> idContents = q.list();
            int sizeRes = idContents.size();

            Query resultQuery = session.getNamedQuery("getContentById").setMaxResults(maxNumberResNew);

            resultQuery.setCacheable(false);
            resultQuery.setParameterList("inParam", idContents);
            resultObj = resultQuery.list();

            long end2 = System.currentTimeMillis() - startTime;


        } catch (Exception e) {
            throw new Exception("Errore nella query per recuperare i nuovi contenuti");
        } finally {

            HibernateUtil.getSessionFactory(tenantId).close();
            long endt = System.currentTimeMillis() - startTime;
            LogUtil.writeInfoEndDaoLog(ContentDAO.class, methodName, startTime);
            return resultObj;
        }
    }

    
    
    
    
    /**
     * Same two-step id-then-entity lookup as the variant above, but with the fcpispublished filter
     * enabled on the session. This limits loaded platforms to published ones on this channel. Each
     * step's elapsed time is logged.
     */
    public static List getNewContentForSpecialAPIOld_butta(String channel,int maxResultCategoryInput, TenantConfigurator tenantConfigurator) throws Exception {
        ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId =tenantConfigurator.getTenantId();
        long startTime = System.currentTimeMillis();
        long execTime =0;
        List<Content> resultObj = null;
        Query q = null;

        String methodName = "getNewContentForSpecialAPIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIII";
        Session session = null;
        try {

            int maxNumberResNew = constantsParameter.MAXCONTENT_NEW;
            if ((maxResultCategoryInput > 0) && (maxResultCategoryInput < constantsParameter.MAXCONTENT_NEW)) {
                maxNumberResNew = maxResultCategoryInput;
            }
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            Filter filter = session.enableFilter("fcpispublished");
            filter.setParameter("isPublished", "Y");
            filter.setParameter("platform", channel);
            filter.validate();

            
            q = session.getNamedQuery("getIdNewContentSpecialAPI");
            q.setString("adultFilter", "N");
            q.setString("channel", channel);
            q.setMaxResults(maxNumberResNew);
            q.setCacheable(false);
            
            if (q != null) {
                List<Long> idContents = q.list();
                execTime = System.currentTimeMillis() - startTime;

                LogUtil.writeInfoEndDaoLog(ContentDAO.class, methodName, execTime, "getIdNewContentSpecialAPIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIII");

                // This query has no result cap; its size is bounded only by the number of ids from
                // the first query.
                Query resultQuery = session.getNamedQuery("getContentById");
                resultQuery.setCacheable(false);
                resultQuery.setParameterList("inParam", idContents);
                resultObj = resultQuery.list();
                execTime = System.currentTimeMillis() - startTime;

                LogUtil.writeInfoEndDaoLog(ContentDAO.class, methodName, execTime, "getContentById");

            }
        } catch (Exception e) {
            LogUtil.writeErrorLog(ContentDAO.class, "", e);
            throw new Exception("Errore nella query per recuperare i nuovi contenuti");
        } finally {
            if (session != null) {
                session.disableFilter("fcpispublished");
                HibernateUtil.getSessionFactory(tenantId).close();
            }
            execTime = System.currentTimeMillis() - startTime;
            LogUtil.profileDao(ContentDAO.class, methodName, execTime);
            return resultObj;
        }
    }

    /**
     * Newest content built from one inline HQL query instead of named queries. This variant
     * enables no session filter.
     */
    public static List getNewContentForSpecialAPIori_butta(String channel,int maxResultCategoryInput, TenantConfigurator tenantConfigurator) throws Exception {
        ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId =tenantConfigurator.getTenantId();
        long startTime = System.currentTimeMillis();
        List<Content> resultObj = null;
        String methodName = "getNewContentForSpecialAPI";
        try {
            Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

            int maxNumberResNew = constantsParameter.MAXCONTENT_NEW;
            if ((maxResultCategoryInput > 0) && (maxResultCategoryInput < constantsParameter.MAXCONTENT_NEW)) {
                maxNumberResNew = maxResultCategoryInput;
            }


            // Selects distinct non-adult content whose contract window contains the current time
            // and which is published on the requested platform. Newest contract start comes first.
            // Because the platform and publication conditions are on the left-joined alias,
            // content without a matching platform row is excluded anyway.
            String q = "select distinct cc.content " +
                    "from ContentCategory as cc " +
                    "left join cc.content.contentPlatforms as cp " +
                    "where cc.content.isAdult='N' " +
                    "and cc.content.contractEnd >= current_timestamp and cc.content.contractStart <= current_timestamp " +
                    "and cp.compId.platform = :channel and cp.isPublished='Y' " +
                    "order by cc.content.contractStart desc";

            resultObj = session.createQuery(q).setString("channel", channel).setMaxResults(maxNumberResNew).list();
            if (resultObj != null) {
                LogUtil.writeInfoDaoLog(ContentDAO.class, methodName, "returned: " + resultObj.size());
            } else {
                LogUtil.writeInfoDaoLog(ContentDAO.class, methodName, "returned: NO NEW FOUND");
            }
        } catch (Exception e) {
            LogUtil.writeErrorLog(ContentDAO.class, "", e);
            throw new Exception("Errore nella query per recuperare i nuovi contenuti");
        } finally {
            HibernateUtil.getSessionFactory(tenantId).close();
            LogUtil.writeInfoEndDaoLog(ContentDAO.class, methodName, startTime);
            return resultObj;
        }
    }


    /**
     * Newest content from the single named query specialApiNewQuery, with the fcpispublished
     * filter enabled. It returns the query rows unwrapped.
     */
    public static List getNewContentForSpecialAPIn_butta(String channel,int maxResultCategoryInput, TenantConfigurator tenantConfigurator) throws Exception {
        ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId =tenantConfigurator.getTenantId();
        long startTime = System.currentTimeMillis();
        List<Content> resultObj = null;
        Query q = null;
        long execTime = 0;
        String methodName = "getNewContentForSpecialAPInnnnnn";
        Session session = null;
        try {
            session = HibernateUtil.getSessionFactory(tenantId).openSession();

            int maxNumberResNew = constantsParameter.MAXCONTENT_NEW;
            if ((maxResultCategoryInput > 0) && (maxResultCategoryInput < constantsParameter.MAXCONTENT_NEW)) {
                maxNumberResNew = maxResultCategoryInput;
            }
            Filter filter = session.enableFilter("fcpispublished");
            filter.setParameter("isPublished", "Y");
            filter.setParameter("platform", channel);
            filter.validate();

            
            q = session.getNamedQuery("specialApiNewQuery").setMaxResults(maxNumberResNew);
            q.setCacheable(false);

            q.setString("adultFilter", "N");
            q.setString("channel", channel);


            if (q != null) {
                resultObj = q.list();
                execTime = System.currentTimeMillis() - startTime;
                LogUtil.writeInfoEndDaoLog(ContentDAO.class, methodName, execTime, "getNewContentSpecialAPI");
            }
        } catch (Exception e) {
            LogUtil.writeErrorLog(ContentDAO.class, "", e);
            throw new Exception("Errore nella query per recuperare i nuovi contenuti");
        } finally {
            if (session != null) {
                session.disableFilter("fcpispublished");
                HibernateUtil.getSessionFactory(tenantId).close();
            }
            execTime = System.currentTimeMillis() - startTime;
            LogUtil.profileDao(ContentDAO.class, methodName, execTime);
            return resultObj;
        }
    }


    
    /**
     * Newest content for a channel via specialApiNewQuery, with the fcpispublished filter limiting
     * platforms to published ones on that channel. Each ContentPlatform row becomes a
     * ContentForSpecial, in query order.
     */
    public static List<ContentForSpecial> newContentForSpecialAPI(String channel,int maxResultCategoryInput, TenantConfigurator tenantConfigurator) throws Exception {
        // creo variabili per log e profilazione
        long startTime = System.currentTimeMillis();
        ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
        String tenantId =tenantConfigurator.getTenantId();
        List<ContentPlatform> resultObj = null;
        Query q = null;
        String methodName = "getNewContentForSpecialAPI";
        Session session = null;
        // creo la lista da ritornare
        ArrayList<ContentForSpecial> contentResult =null;
        
        

        // The guard avoids building the parameter string when debug logging is off.
        if (logger.isDebugEnabled()) {
            LogUtil.commonDebugLog(logger, methodName, "INPUT PARAMETERS [ maxResultCategoryInput = " + maxResultCategoryInput + " ],[ channel = " + channel + "]");
        }
       
        try {
        	
        	// get an open session and enable the filtering
            session = HibernateUtil.getSessionFactory(tenantId).openSession();

            // Same clamp as the most-wanted methods, here against MAXCONTENT_NEW. For example,
            // with a cap of 30, an input of 10 gives 10, and 0 or 40 gives 30.
            int maxNumberResNew = constantsParameter.MAXCONTENT_NEW;
            if ((maxResultCategoryInput > 0) && (maxResultCategoryInput < constantsParameter.MAXCONTENT_NEW)) {
                maxNumberResNew = maxResultCategoryInput;
            }
            Filter filter = session.enableFilter("fcpispublished");
            filter.setParameter("isPublished", "Y");
            filter.setParameter("platform", channel);
            // Must follow both setParameter calls; the filter is enabled before the query runs so
            // it applies to it.
            filter.validate();

            // prepare the query
            q = session.getNamedQuery("specialApiNewQuery").setMaxResults(maxNumberResNew);
            q.setCacheable(false);

            q.setString("adultFilter", "N");
            q.setString("channel", channel);

			
			// if the query has been defined then execute it
            if (q != null) {

            	// execute the query
            	resultObj = q.list();
            	
            	// copy data into a proper object
            	contentResult = new ArrayList<ContentForSpecial>();
            	// An empty result gives an empty list. contentResult stays null only if an
            	// exception is thrown before this point.
            	for (ContentPlatform cp : resultObj){
            		ContentForSpecial tmp = new ContentForSpecial(cp, tenantConfigurator);

            		contentResult.add(tmp);
            	
            	}
            	
            }
        } catch (Exception e) {
            LogUtil.errorLog(logger, "", e);
            throw new Exception("Errore nella query per recuperare i nuovi contenuti");
        } finally {
            if (session != null) {
                session.disableFilter("fcpispublished");
                HibernateUtil.getSessionFactory(tenantId).close();
                
            }
            LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis() - startTime);
            // Returning from finally replaces the exception thrown in the catch block. A failed
            // query therefore reaches the caller as a null result.
            return contentResult;
        }
    }

    
}
