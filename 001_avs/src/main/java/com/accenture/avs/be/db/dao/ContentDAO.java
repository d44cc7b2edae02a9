/*
 * Reads content, purchases, ratings, live pay-per-view and catch-up TV data for one tenant through
 * Hibernate. Every method takes a TenantConfigurator, uses its tenant id to open a session from
 * HibernateUtil's factory for that tenant, and takes limits and error texts from its constants and
 * system messages. Many lookups share one eligibility rule: the contract window contains the
 * current time and a published ContentPlatform row exists for the requested platform, with an
 * isAdult='N' check on some platforms. Ranked ("most wanted") lists sum MostWanted counters over
 * recent days, newest lists sort by contractStart descending, and catch-up lists are grouped by
 * broadcast day.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountContent;
import com.accenture.avs.be.db.bean.AccountPPV;
import com.accenture.avs.be.db.bean.BaseDataContent;
import com.accenture.avs.be.db.bean.Category;
import com.accenture.avs.be.db.bean.CategoryAggregation;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ContentCategory;
import com.accenture.avs.be.db.bean.ContentExtension;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.bean.LivePPV;
import com.accenture.avs.be.db.bean.RelContentExtra;
import com.accenture.avs.be.db.bean.UserLastViewedContent;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.DateUtil;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.json.ContentForList;
import com.accenture.avs.be.json.bean.ContentForSimilar;
import com.accenture.avs.be.json.bean.ContentForSpecial;
import com.accenture.avs.be.json.response.CatchUpTVCategory;
import com.accenture.avs.be.json.response.CatchUpTVContents;
import com.accenture.avs.be.util.Constants;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Filter;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.StandardBasicTypes;

/**
 * Static methods take everything they need as arguments; the instance methods (catch-up TV,
 * similar content, channel name lookup, promo ids) need an object built with one of the two
 * constructors near the end of the class.
 */
public class ContentDAO extends CsmDAO {
    /**
     * Shared log4j logger for the methods that pass a Logger to LogUtil; the other methods log
     * through LogUtil with ContentDAO.class instead.
     */
    private static Logger logger = Logger.getLogger(ContentDAO.class.getName());

    /**
     * Two-step ranked fetch: the named query getContentIdforMW yields content ids in ranking
     * order, getContentById loads those Content entities, and the nested loop below puts them back
     * into the id order. The fcpispublished filter stays enabled on the session for both queries.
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
            // The caller's limit wins only when it is strictly between 0 and the configured
            // MAXCONTENT_MOSTWANTED. With 20 configured, input 5 gives 5, while input 0, -1, 20 or
            // 35 gives 20. The same rule recurs in the most-wanted and new-content methods below.
            if ((maxResultCategoryInput > 0) && (maxResultCategoryInput < constantsParameter.MAXCONTENT_MOSTWANTED)) {
                maxNumberRes = maxResultCategoryInput;
            }

            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            // Enabling the session filter applies its condition to every query this session runs
            // until it is disabled in finally. Both parameters must be set, because validate()
            // throws when a declared filter parameter has no value.
            Filter filter = session.enableFilter("fcpispublished");
            filter.setParameter("isPublished", "Y");
            filter.setParameter("platform", platform);
            filter.validate();


            // Query to get the id of the content which satisfy the most wanted criteria
            Query resultIdQuery = session.getNamedQuery("getContentIdforMW").setMaxResults(maxNumberRes);
            // The bound value is a LIKE pattern, '%' + TYPE_CATCHUP + '%', so it matches any type
            // text that contains TYPE_CATCHUP anywhere. How it is compared is up to the named
            // query.
            resultIdQuery.setString("notLikeParam", "%" + Constants.TYPE_CATCHUP + "%");
            resultIdQuery.setString("isPublished", "Y");
            resultIdQuery.setInteger("mwDays", constantsParameter.MOST_WANTED_IN_THE_LAST_N_DAYS);
            resultIdQuery.setString("platform", platform);
            // This id list carries the ranking. Its order is the only ordering the method keeps,
            // because the entity query that follows loads by an id set.
            List<Long> idContents = resultIdQuery.list();



            // get all content object associated
            Query resultQuery = session.getNamedQuery("getContentById").setMaxResults(maxNumberRes);
            // An IN-list load returns rows in the database's order, not in the order of
            // idContents. The setMaxResults here repeats the id query's limit, so it trims nothing
            // further while each id yields one Content.
            resultQuery.setParameterList("inParam", idContents);
            resultObj = resultQuery.list();
            resultObjSorted = new ArrayList<Content>();
            // Restores ranking order by matching each id against every loaded Content. An id with
            // no loaded Content adds nothing. Example: ids [7, 3, 9] and loaded [3, 9, 7] give [7,
            // 3, 9].
            for (Long itId : idContents) {
                for (Content itContent : resultObj) {
                    if (itId.equals(itContent.getContentId())) {
                        resultObjSorted.add(itContent);
                    }
                }
            }

        } catch (Exception e) {
            // The thrown Exception carries only the system message text. The caught exception
            // reaches the log through writeErrorLog but is not attached as a cause.
            LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForMostWantedKpn: ", e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForMostWantedKpn");
        } finally {
            // The null check covers a failure in openSession itself, when there is no session
            // whose filter could be disabled.
            if (session != null) {
                session.disableFilter("fcpispublished");
                HibernateUtil.getSessionFactory(tenantId).close();
            }
            // errors are not propagated: whatever was collected is returned
            return resultObjSorted;
        }
    }


    /**
     * Single-query variant: the named query MWQuery returns ContentPlatform rows already ranked
     * and limited, and each row becomes a ContentForSpecial built from the platform row and the
     * tenant configuration. No session filter is enabled here, so publication and platform checks
     * rest on MWQuery and its bound parameters alone.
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

            // The limit is set on the query before list(), so the database stops at maxNumberRes
            // rows instead of the method trimming afterwards.
            Query resultQuery = session.getNamedQuery("MWQuery").setMaxResults(maxNumberRes);
            resultQuery.setString("notLikeParam", "%" + Constants.TYPE_CATCHUP + "%");
            resultQuery.setString("isPublished", "Y");
            resultQuery.setInteger("mwDays", constantsParameter.MOST_WANTED_IN_THE_LAST_N_DAYS);
            resultQuery.setString("platform", platform);

            resultObj = resultQuery.list();
            
            contentResult = new ArrayList<ContentForSpecial>();
            // The output order equals MWQuery's row order. Nothing is re-sorted here, so the
            // ranking must come from the named query.
            for (ContentPlatform cp : resultObj){
            	ContentForSpecial tmp = new ContentForSpecial(cp, tenantConfigurator);

            	contentResult.add(tmp);
            	
            }

        } catch (Exception e) {
            // Any failure is logged through the logger and replaced by an Exception holding the
            // fixed message, including one raised inside the ContentForSpecial constructor.
            LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForMostWantedKpn: ", e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForMostWantedKpn");
        } finally {
                HibernateUtil.getSessionFactory(tenantId).close();
                // Runs on success and on failure, so the elapsed time is logged even when the
                // query throws.
                LogUtil.writeInfoDaoLog(logger,methodName , System.currentTimeMillis() - startTime);
        }
        // On normal completion the list is never null: an empty query result gives an empty
        // ArrayList.
        return contentResult;
    }
    
    /**
     * Same MWQuery call as getMostWantedforSpecialAPIOpt, but it returns the query rows without
     * wrapping them. Despite the declared List<Content>, the elements are whatever MWQuery yields;
     * the Opt variant reads the same rows as ContentPlatform.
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

            // execTime is measured before and after list(). Only the second value, which includes
            // the query time, reaches the log call below.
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
     * Two-step newest-content fetch. getIdNewContentSpecialAPI returns ids for the channel with
     * adultFilter 'N', limited to maxNumberResNew, and getContentById loads those Content
     * entities. No reordering step follows, so the result order is that of getContentById.
     */
    public static List getNewContentForSpecialAPIOpt_butta(String channel,int maxResultCategoryInput, TenantConfigurator tenantConfigurator) throws Exception {
        ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
        String tenantId =tenantConfigurator.getTenantId();
        long startTime = System.currentTimeMillis();
        List<Content> resultObj = null;
        Query q = null;

        String methodName = "getNewContentForSpecialAPI";
        try {

            // Same cap rule against MAXCONTENT_NEW: with 10 configured, input 4 gives 4, while
            // input 0 or 12 gives 10.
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


            // adultFilter is bound to 'N' and channel to the caller's platform. Both names must
            // exist in the named query, because binding an unknown name throws.
            q.setString("adultFilter", "N");
            
            q.setString("channel", channel);

            q.setMaxResults(maxNumberResNew);

            // setCacheable(false) keeps this result out of Hibernate's query cache, so each call
            // reads current rows.
            q.setCacheable(false);
            List<Long> idContents = q.list();
            int sizeRes = idContents.size();

            // The entity load reuses maxNumberResNew as its limit. While each id yields one
            // Content this trims nothing, because the id list is already at most that long.
            Query resultQuery = session.getNamedQuery("getContentById").setMaxResults(maxNumberResNew);

            resultQuery.setCacheable(false);
            resultQuery.setParameterList("inParam", idContents);
            resultObj = resultQuery.list();

            long end2 = System.currentTimeMillis() - startTime;


        } catch (Exception e) {
            // Callers see only the fixed Italian message, and the caught exception is not attached
            // to it.
            throw new Exception("Errore nella query per recuperare i nuovi contenuti");
        } finally {

            HibernateUtil.getSessionFactory(tenantId).close();
            long endt = System.currentTimeMillis() - startTime;
            LogUtil.writeInfoEndDaoLog(ContentDAO.class, methodName, startTime);
            return resultObj;
        }
    }

    
    
    
    
    /**
     * Filtered two-step variant. The fcpispublished filter is enabled with isPublished 'Y' and the
     * channel, then the id query and the getContentById load run on that session, with each step's
     * elapsed time logged separately.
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

            
            // The filter is enabled before this named query runs, so the filter's condition also
            // applies to it and to the entity load that follows.
            q = session.getNamedQuery("getIdNewContentSpecialAPI");
            q.setString("adultFilter", "N");
            q.setString("channel", channel);
            q.setMaxResults(maxNumberResNew);
            q.setCacheable(false);
            
            if (q != null) {
                List<Long> idContents = q.list();
                execTime = System.currentTimeMillis() - startTime;

                LogUtil.writeInfoEndDaoLog(ContentDAO.class, methodName, execTime, "getIdNewContentSpecialAPIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIII");

                // The entity load has no setMaxResults. Its size is bounded only through the id
                // list, which the id query already limited to maxNumberResNew.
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
     * Inline-HQL variant of the newest-content lookup: one query returns distinct Content
     * entities, newest contractStart first, capped at maxNumberResNew.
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


            // Rows come from ContentCategory, so a content linked to no category never appears,
            // and distinct folds a content in several categories into one row. The where
            // conditions on cp narrow the left join, so only contents with a published platform
            // row for the channel remain. Both contract bounds are inclusive here.
            String q = "select distinct cc.content " +
                    "from ContentCategory as cc " +
                    "left join cc.content.contentPlatforms as cp " +
                    "where cc.content.isAdult='N' " +
                    "and cc.content.contractEnd >= current_timestamp and cc.content.contractStart <= current_timestamp " +
                    "and cp.compId.platform = :channel and cp.isPublished='Y' " +
                    "order by cc.content.contractStart desc";

            // channel is the only named parameter. The limit is applied in the database through
            // setMaxResults.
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
     * Runs the named query specialApiNewQuery with the fcpispublished filter on and returns its
     * rows unwrapped. The limit, the adult flag 'N' and the channel are its only inputs.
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
            // The filter is enabled before the named query is created and run, so its condition
            // applies to that query.
            Filter filter = session.enableFilter("fcpispublished");
            filter.setParameter("isPublished", "Y");
            filter.setParameter("platform", channel);
            filter.validate();

            
            // The limit is attached when the query is created. Binding adultFilter and channel
            // afterwards works because Hibernate accepts parameter values at any point before
            // list().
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
     * Returns the newest content for the channel as ContentForSpecial beans. The fcpispublished
     * filter is enabled with the channel, the named query specialApiNewQuery returns
     * ContentPlatform rows (the loop reads them as such), and each row is wrapped in order. The
     * limit follows the usual cap rule against MAXCONTENT_NEW.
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
        
        

        // The debug check avoids building the parameter string when debug logging is off.
        if (logger.isDebugEnabled()) {
            LogUtil.commonDebugLog(logger, methodName, "INPUT PARAMETERS [ maxResultCategoryInput = " + maxResultCategoryInput + " ],[ channel = " + channel + "]");
        }
       
        try {
        	
        	// get an open session and enable the filtering
            session = HibernateUtil.getSessionFactory(tenantId).openSession();

            int maxNumberResNew = constantsParameter.MAXCONTENT_NEW;
            if ((maxResultCategoryInput > 0) && (maxResultCategoryInput < constantsParameter.MAXCONTENT_NEW)) {
                maxNumberResNew = maxResultCategoryInput;
            }
            Filter filter = session.enableFilter("fcpispublished");
            filter.setParameter("isPublished", "Y");
            filter.setParameter("platform", channel);
            // validate() runs right after the two parameters are set, so a filter parameter left
            // unset fails here instead of at query time.
            filter.validate();

            // prepare the query
            q = session.getNamedQuery("specialApiNewQuery").setMaxResults(maxNumberResNew);
            // Caching is switched off so that a repeated call does not reuse a cached result list.
            q.setCacheable(false);

            q.setString("adultFilter", "N");
            q.setString("channel", channel);

			
			// if the query has been defined then execute it
            if (q != null) {

            	// execute the query
            	resultObj = q.list();
            	
            	// copy data into a proper object
            	contentResult = new ArrayList<ContentForSpecial>();
            	// Each ContentPlatform row becomes one ContentForSpecial. The query's order is
            	// kept and no row is dropped here.
            	for (ContentPlatform cp : resultObj){
            		ContentForSpecial tmp = new ContentForSpecial(cp, tenantConfigurator);

            		contentResult.add(tmp);
            	
            	}
            	
            }
        } catch (Exception e) {
            // The failure is logged with an empty message prefix and the exception object. The
            // thrown Exception holds only the fixed message.
            LogUtil.errorLog(logger, "", e);
            throw new Exception("Errore nella query per recuperare i nuovi contenuti");
        } finally {
            if (session != null) {
                // The filter is disabled on the session that enabled it. This step runs only when
                // openSession succeeded.
                session.disableFilter("fcpispublished");
                HibernateUtil.getSessionFactory(tenantId).close();
                
            }
            // Elapsed time since startTime is logged on every path.
            LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis() - startTime);
            return contentResult;
        }
    }

    
    
    /**
     * True when the account has at least one AccountContent row for the content that is valid now.
     * A row is valid when both dates are null, when the start is reached and there is no end, or
     * when the start is reached and the end is not passed. A row with a null start but a set end
     * matches none of these, so it counts as not purchased.
     */
    public static boolean isPurchased(String crmAccountId,String contentId, TenantConfigurator tenantConfigurator)  throws Exception {
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();
        Session session = null;
        try {
            
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            List returnObj = null;
            String query = "select ac from AccountContent ac " +
                           "\t\twhere ac.crmaccountid=?" +
                           "\t\tand ac.contentId=?"+
                           " and (  "+
                           " (ac.startDate is null and ac.endDate is null) OR "+
                           " (ac.startDate<=current_timestamp and ac.endDate is null) OR"+
                           " (ac.startDate<=current_timestamp and ac.endDate >= current_timestamp)"+
                           ") ";
            Query queryObj = session.createQuery(query);
            // Positional parameters follow the order of the ? marks: index 0 is the CRM account id
            // and index 1 is the content id.
            queryObj.setString(0, crmAccountId);
            queryObj.setString(1, contentId);
            returnObj = queryObj.list();
            // Any count above zero gives true, so duplicate purchase rows do not change the
            // answer. An empty list gives false.
            if(returnObj!=null && returnObj.size()>0)
                return true;
            else
                return false;

        } catch (Exception e) {
            LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " saveAccount", e);
            // Rethrows the caught exception unchanged, whereas most methods here wrap it in a new
            // Exception.
            throw e;
        }finally {
            HibernateUtil.getSessionFactory(tenantId).close();
        }           
   }

    
    /**
     * Returns the purchases of an account, each joined with its content.
     * @param crmAccountId
     * @param tenantConfigurator
     * @return
     * @throws Exception
     */
     public static List getPurchaseHistory(String crmAccountId, TenantConfigurator tenantConfigurator ) throws Exception {
         // Lists every purchase of the account together with the Content it refers to. There is no
         // contract window or platform check, so past and unpublished contents are included.
         SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
         Session session = null;
         String tenantId = tenantConfigurator.getTenantId();
         List<AccountContent> returnObj = null;
         try {
             session = HibernateUtil.getSessionFactory(tenantId).openSession();
             // With two items in the select, Hibernate returns each row as
             // Object[]{AccountContent, Content}, despite the List<AccountContent> declaration.
             // The join is on externalId = contentId, so a purchase whose externalId matches no
             // content id is left out.
             String query = "select ac, ct from AccountContent ac, Content ct " +
                            "\t\twhere ac.crmaccountid=? "+
                            "       and ac.externalId=ct.contentId";
             Query queryObj = session.createQuery(query);
             queryObj.setString(0, crmAccountId);
             returnObj = queryObj.list();

            HibernateUtil.getSessionFactory(tenantId).close();

             // Both branches return returnObj. With no purchases, that is the empty list from
             // list(), not null.
             if(returnObj!=null && returnObj.size()>0)
                 return returnObj;
             else
                 return returnObj;

         } catch (Exception e) {
             LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " saveAccount", e);
             throw e;
         }finally {
             HibernateUtil.getSessionFactory(tenantId).close();
         }           
    }
    
    
    
      /**
       * Returns a ContentExtension depending on the contentId and the userId 
       * @param contentId
       * @param userId
       * @return ContentExtension
       * @throws Exception
       * 
       */
     public static Object getExternalIdPriceContent(int contentId, int userId, String channel, TenantConfigurator tenantConfigurator) throws Exception {
          // Finds the cheapest ContentExtension the user can buy for the content on the channel,
          // or null when none qualifies.
          tenantConfigurator.getConstantsParameter();
          SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
          String tenantId = tenantConfigurator.getTenantId();
          long startTime = System.currentTimeMillis();

          Session session = null;
          try {
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            Object returnObj = null;

            // An extension qualifies when its externalId belongs to a technical package the user
            // holds (AccountTechnicalPkg joined to RelContentTechnical by package id), the
            // contract has started and has not ended (end strictly after now), and the content is
            // published on the channel. Rows are sorted by ascending price.
            String query = "select  c "+
                           "\tfrom ContentExtension c   "+ 
                           "\twhere c.content.contentId=? "+ 
                           " \tand c.externalId in (select REL.compId.externalId from AccountTechnicalPkg PKG, RelContentTechnical REL where PKG.compId.userId=? AND PKG.compId.techPackageId=REL.compId.packageId) "+
                           "\tand c.content.contractEnd > current_timestamp "+
                           "\tand c.content.contractStart <= current_timestamp "+
                           " \tand exists (select cf from ContentPlatform cf where cf.compId.contentId = c.content.contentId and cf.compId.platform=? and cf.isPublished='Y')"+
                           " order by c.price asc";
 
            LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "INTERNAL", " | PARAMS - contentId: "+contentId+" - userId: "+userId+" - channel: "+channel);
            LogUtil.writeInfoDaoLog(ContentDAO.class, "getExternalIdPriceContent", query);
            // By position: the content id, the user id, the channel of the ContentPlatform subquery.
            returnObj = session.createQuery(query).setLong(0, contentId).setLong(1, userId).setString(2, channel).setMaxResults(1).uniqueResult();
            LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getExternalIdPriceContent", startTime);
            // setMaxResults(1) before uniqueResult() keeps only the lowest-priced row, so several
            // qualifying extensions do not raise a non-unique error. A null result falls through
            // to the final return null.
            if(returnObj!=null){
                LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getExternalIdPriceContent --- OK", startTime);
                return returnObj;
            }
           
          } catch (Exception e) {
              LogUtil.writeErrorLog(ContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY + " getExternalIdPriceContent ",e);
              throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getExternalIdPriceContent: "+e.getMessage());
          }finally {
              HibernateUtil.getSessionFactory(tenantId).close();
          }           
          // Reached only when no extension qualifies. The end of the method is logged before null
          // is returned.
          LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getExternalIdPriceContent", startTime);
          return null;
      }

      /**
       * Returns a List containing a Content and an AccountContent associated to it depending on the content id and the user id
       * @param userId
       * @param contentId
       * @return
       * @throws Exception
       */
      public static List<Object[]> getContentAndAccountContent(String userId, String contentId, TenantConfigurator tenantConfigurator) throws Exception{
          // Pairs the content with each purchase row of the given user. Both ids arrive as text
          // and are converted to long before binding.
          SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
          String tenantId = tenantConfigurator.getTenantId();
          long startTime = System.currentTimeMillis();

          Session session = null;
          List<Object[]> retObjects = null;
          try {
              session = HibernateUtil.getSessionFactory(tenantId).openSession();
              LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "DB_QUERY", "PARAM userId: "+userId);
              LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "DB_QUERY", "PARAM contentId: "+contentId);
              // Rows are Object[]{Content, AccountContent}. Element 0 is always the Content, and
              // with no purchase the list is empty.
              String query = "Select c, a " +
                      "\tfrom Content c, AccountContent a " +
                      " where c.contentId = ?" +
                      " and a.contentId = c.contentId" +
                      " and a.userId = ?";
              Query queryObj = session.createQuery(query);
              // Both ids are trimmed and parsed: ' 42 ' gives 42. A non-numeric or null id throws
              // here and reaches the caller as the wrapped 3022 Exception.
              queryObj.setLong(0, Long.parseLong(contentId.trim()));
              queryObj.setLong(1, Long.parseLong(userId.trim()));
              retObjects = queryObj.list();

              LogUtil.writeInfoDaoLog(ContentDAO.class, "getContentAndAccountContent", query);
                               
              // list() gives a list, so this branch returns it even when it is empty. The trailing
              // return null is reached only if list() yields null.
              if(retObjects != null) {
                  LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContentAndAccountContent", startTime);
                  return retObjects;
              }

          } catch (Exception e) {
              LogUtil.writeErrorLog(ContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentAndAccountContent: ", e);
              throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentAndAccountContent: "+e.getMessage());
          }finally {
              HibernateUtil.getSessionFactory(tenantId).close();
          }           
          LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContentAndAccountContent", startTime);
          return null;
      }
      
      /**
       * Gets a Content depending on the contentId
       * @param contentId
       * @return
       * @throws Exception
       */
      public static Content getContent(String contentId, TenantConfigurator tenantConfigurator) throws Exception{
          // Plain lookup by content id, with no contract window, platform or publication check,
          // unlike the three-argument getContent further down.
          SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
          String tenantId = tenantConfigurator.getTenantId();
          long startTime = System.currentTimeMillis();

          Session session = null;
          
          try {
              session = HibernateUtil.getSessionFactory(tenantId).openSession();
              String query = "select c from Content c where c.contentId=?";
              // The id is trimmed and parsed first. A non-numeric id throws NumberFormatException,
              // which is wrapped below with the 3022 message. A missing id gives null.
              Object obj = session.createQuery(query).setLong(0, Long.parseLong(contentId.trim())).uniqueResult();
              LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "DB_QUERY", "PARAM: "+contentId);
              LogUtil.writeInfoDaoLog(ContentDAO.class, "getContent", query);
              if(obj != null) {
                  LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContent", startTime);
                  return (Content)obj;
              }
          } catch (Exception e) {
              LogUtil.writeErrorLog(ContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY + " getContent: ", e);
              throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getContent: "+e.getMessage());
          }finally {
              HibernateUtil.getSessionFactory(tenantId).close();
          }           
          LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContent", startTime);
          return null;
      }

      
      
      /**
       * Returns the detail row for one content. Its shape depends on userIsQa, and it is null when
       * nothing qualifies.
       */
      public static Object[] getDetailContent(String contentId, String channel, boolean userIsQa, TenantConfigurator tenantConfigurator) throws Exception{
          tenantConfigurator.getConstantsParameter();
          SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
          String tenantId = tenantConfigurator.getTenantId();
          
          long startTime = System.currentTimeMillis();
          
          Session session = null;
          try {
              session = HibernateUtil.getSessionFactory(tenantId).openSession();
              String query = "";
              LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "DB_QUERY", "userIsQa: "+userIsQa);
              Query queryObj = null;
     
              // QA users see any content whose contract has not yet ended, even before
              // contractStart and without a published platform row. Other users need the full
              // contract window and a published ContentPlatform on the channel.
              if(userIsQa) {
                  query = "\tselect c " +
                          "\tfrom Content c " +
                          "\twhere c.contentId=? " +
                          "\tand c.contractEnd >= current_timestamp";
                  queryObj = session.createQuery(query);
                  // The QA branch binds only the id at index 0. The other branch binds the id at 0
                  // and the channel at 1.
                  queryObj.setLong(0 , Long.parseLong(contentId));
              } else {
                  query = "\tselect c,cp " +
                          "\tfrom Content c, ContentPlatform cp  " +
                          "\twhere c.contentId=? " +
                          "\tand c.contentId=cp.compId.contentId " +
                          "\tand cp.compId.platform=? " +
                          "\tand c.contractEnd >= current_timestamp " +
                          "\tand c.contractStart <= current_timestamp " +
                          "\tand cp.isPublished='Y'";
                  queryObj = session.createQuery(query);
                  queryObj.setLong(0 , Long.parseLong(contentId));
                  queryObj.setString(1, channel);
              }
              // uniqueResult() throws if more than one row matches, and the caller receives that
              // failure wrapped with the 3022 message.
              Object obj = queryObj.uniqueResult();
              LogUtil.writeInfoDaoLog(ContentDAO.class, "getDetailContent", query);
              if(obj != null){
                  LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getDetailContent", startTime);
                  // Element 0 of the returned array is always the Content. QA gives {Content} and
                  // others give {Content, ContentPlatform}, so callers must check the length
                  // before reading element 1.
                  if(userIsQa)
                      return new Object[]{obj};
                  else
                      return (Object[])obj;
              }
              
          } catch (Exception e) {
              LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getDetailContent: ",e);            
              throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getDetailContent: " + e.getMessage());
          } finally {
              HibernateUtil.getSessionFactory(tenantId).close();
          }
          LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getDetailContent", startTime);
          return null;
      }
        

        /**
         * Returns the published contents of the given ids, each paired with one of its categories
         * @param contentIdList
         * @param channel
         * @return
         * @throws Exception
         */
        @SuppressWarnings("unchecked")
        public static List<Object[]> getContentsWithCategory(List<Long> contentIdList, String channel, TenantConfigurator tenantConfigurator) throws Exception {
            // Returns {Content, Category} rows for the given ids that are in contract and
            // published on the channel.
            tenantConfigurator.getConstantsParameter();
            SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
            String tenantId = tenantConfigurator.getTenantId();
                    
            String queryIds = "";
            long startTime = System.currentTimeMillis();

            try {
                // Null or empty input is only logged as a warning. The method then falls through
                // and returns null without querying.
                if (contentIdList == null || contentIdList.isEmpty()) {
                    LogUtil.writeCommonLog("WARN", ContentDAO.class, "DB_QUERY", systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentsWithCategory: " + systemMessages.ERROR_BE_3029_DAO_NOVALUE);
                } else {
                    Iterator<Long> listIterator = contentIdList.iterator();
                    while (listIterator.hasNext()) {
                        // Builds the comma-separated id text: [12, 40] becomes '12,40,', and the
                        // trailing comma is removed on the next step.
                        queryIds += listIterator.next() + ",";
                    }
                    queryIds = queryIds.substring(0, queryIds.length() - 1);
                    
                    Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
                    List<Object[]> returnObj = null;
                    String query = "";
                    // One id uses '=' and several use 'in (...)', and both forms select the same
                    // rows. Each row is one content-category link, so a content in two categories
                    // appears twice.
                    if(contentIdList.size()==1){
                        query = "select c,d from Content c,ContentCategory cc, Category d " +
                                " where d.categoryId = cc.category.categoryId" +
                                " and c.contentId = cc.content.contentId" +
                                " and c.contentId=" + queryIds +
                                " and c.contractEnd > current_timestamp" +
                                " and c.contractStart <= current_timestamp " +
                                " and exists (select cf from ContentPlatform cf where cf.compId.contentId" +
                                "=c.contentId" +
                                " and cf.compId.platform=? and cf.isPublished='Y')";
                    } else {
                        query = "select c,d from Content c,ContentCategory cc, Category d " +
                                " where d.categoryId = cc.category.categoryId" +
                                " and c.contentId = cc.content.contentId" +
                                " and c.contentId in (" + queryIds + ")" +
                                " and c.contractEnd > current_timestamp" +
                                " and c.contractStart <= current_timestamp " +
                                " and exists (select cf from ContentPlatform cf where cf.compId.contentId" +
                                "=c.contentId" +
                                " and cf.compId.platform=? and cf.isPublished='Y')";
                    }
                    // The single positional parameter is the platform inside the exists subquery.
                    // The ids are already part of the query text.
                    returnObj = session.createQuery(query).setString(0, channel).list();
                    LogUtil.writeInfoDaoLog(ContentDAO.class, "getContentsWithCategory", query);
                    // An empty result falls through to null, so callers get null both for no input
                    // and for no match.
                    if (returnObj != null && !returnObj.isEmpty()) {
                        LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContentsWithCategory", startTime);
                        return returnObj;
                    }
                }
            } catch (Exception e) {
                LogUtil.writeErrorLog(ContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentsWithCategory: ", e);
                throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentsWithCategory: " + e.getMessage());
            } finally {
                HibernateUtil.getSessionFactory(tenantId).close();
            }
            LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContentsWithCategory", startTime);
            return null;
        }

        /**
         * Returns a list containing filtered contents
         * @param categoryId
         * @return list containing filtered contents
         * @throws Exception
         */
        @SuppressWarnings("unchecked")
        public static List<Content> executeQueryForCategory(int categoryId, String channel, TenantConfigurator tenantConfigurator) throws Exception {
            // Returns contents of a category for the channel: from its visible LEAF children when
            // it has any, otherwise from the category itself.
            tenantConfigurator.getConstantsParameter();
            SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
            String tenantId = tenantConfigurator.getTenantId();
            
            List result = null;
            long startTime = System.currentTimeMillis();

            try {
                Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
                // Step one collects the visible LEAF children of categoryId. PARENT_CATEGORY_ID is
                // a column name used as written in the HQL.
                List<Category> resCatList = session.createQuery("Select cat from Category cat where cat.isVisible='Y' and cat.categoryType='LEAF' and PARENT_CATEGORY_ID=" + categoryId).list();
                LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForCategory", "Select cat from Category cat where cat.isVisible='Y' and cat.categoryType='LEAF' and PARENT_CATEGORY_ID=" + categoryId);
                Iterator listaDiCat = resCatList.iterator();
                String catList = "";
                while (listaDiCat.hasNext()) {
                    Category cat = (Category) listaDiCat.next();
                    // Children 5 and 8 build '5,8,'. The last comma is cut at lastIndexOf below.
                    catList += cat.getCategoryId() + ",";
                }
                String query = ""; 
                // Non-empty text means categoryId has visible leaf children. Contents are then
                // taken from those children, always newest contractStart first. Otherwise contents
                // come from categoryId itself, and their order follows that category's
                // contentOrderType.
                if (catList != null && catList.length() >= 1) {
                    catList = catList.substring(0, catList.lastIndexOf(','));
                    query = "Select distinct c from Content c,Category g, ContentCategory cc" +
                            " where g.categoryId = cc.category.categoryId" +
                            " and c.contentId = cc.content.contentId" +
                            " and g.categoryId in (" + catList + ")" +
                            " and c.contractEnd > current_timestamp" +
                            " and c.contractStart <= current_timestamp "+
                            " and exists (select cf from ContentPlatform cf where cf.compId.contentId" +
                            "=c.contentId" +
                            " and cf.compId.platform=? and cf.isPublished='Y') " +
                            " order by c.contractStart DESC";
                } else {
                    // Fallback for a category without visible leaf children. distinct returns each
                    // Content once.
                    query = "Select distinct c from Content c,Category g, ContentCategory cc" +
                            " where g.categoryId = cc.category.categoryId" +
                            " and c.contentId = cc.content.contentId" +
                            " and g.categoryId=" + categoryId +
                            " and c.contractEnd > current_timestamp" +
                            " and c.contractStart <= current_timestamp "+
                            " and exists (select cf from ContentPlatform cf where cf.compId.contentId" +
                            "=c.contentId" +
                            " and cf.compId.platform=? and cf.isPublished='Y') ";
                    String queryOrderBy = " order by c.contractStart DESC";
                    
                    // The order type is taken from the requested category itself.
                    Category catActual = (Category) session.createQuery("Select cat from Category cat where cat.categoryId=" + categoryId).uniqueResult();
                    if(catActual!=null){
                        String contentOrderType = catActual.getContentOrderType();
                        // A null or unrecognised order type gives getContentOrderBy's default,
                        // contractStart DESC, which is also the order used when the category row
                        // itself is missing.
                        queryOrderBy = getContentOrderBy(contentOrderType, tenantConfigurator);
                    }
                    query += queryOrderBy;
                    
                    LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForCategory", query);
                }
                LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForCategory", query);
                // The positional ? in the exists subquery is bound to the channel, so only
                // contents published on that platform remain.
                result = session.createQuery(query).setString(0, channel).list();
            } catch (Exception e) {
                LogUtil.writeErrorLog(ContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", e);
                throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory: " + e.getMessage());
            } finally {
                HibernateUtil.getSessionFactory(tenantId).close();
            }
            LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForCategory", startTime);
            LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "DB_QUERY", " | executeQueryForCategory :" + (System.currentTimeMillis() - startTime));
            return result;
        }
        
        
        /**
         * True exactly for the eight order types that getContentOrderBy maps, compared ignoring
         * case; null and any other value give false. Keep this list in step with
         * getContentOrderBy, because GetOTTVContentSpecialCategory uses it to choose between that
         * mapping and its own title order.
         */
        private static boolean isValidContentOrderBy(String contentOrderType, TenantConfigurator tenantConfigurator){
            tenantConfigurator.getConstantsParameter();
            tenantConfigurator.getSystemMessages();
            tenantConfigurator.getTenantId();
            
            if(contentOrderType!=null){
                if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_TITLEASC)) {
                    return true;
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_TITLEDESC)) {
                    return true;
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_CONTRSTARTASC)) {
                    return true;
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_CONTRSTARTDESC)) {
                    return true;
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_EPISODEASC)) {
                    return true;
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_EPISODEDESC)) {
                    return true;
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_BROADDATEASC)) {
                    return true;
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_BROADDATEDESC)) {
                    return true;
                }
            } 
            
            return false;
        }
        
        /**
         * Maps an order type to an HQL order clause on alias c, with a leading space so it can be
         * appended to a where clause. A value equal to CONT_ORD_TYPE_EPISODEASC (ignoring case)
         * gives ' order by c.episode ASC', while null or an unknown value keeps contractStart
         * DESC. It fits only queries that alias Content as c.
         */
        private static String getContentOrderBy(String contentOrderType, TenantConfigurator tenantConfigurator){
            tenantConfigurator.getConstantsParameter();
            /* DEFAULT. */
            String queryOrderBy =  " order by c.contractStart DESC";
            
            if(contentOrderType!=null){
                if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_TITLEASC)) {
                    queryOrderBy = " order by c.title ASC";
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_TITLEDESC)) {
                    queryOrderBy = " order by c.title DESC";
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_CONTRSTARTASC)) {
                    queryOrderBy = " order by c.contractStart ASC";
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_CONTRSTARTDESC)) {
                    queryOrderBy = " order by c.contractStart DESC";
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_EPISODEASC)) {
                    queryOrderBy = " order by c.episode ASC";
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_EPISODEDESC)) {
                    queryOrderBy = " order by c.episode DESC";
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_BROADDATEASC)) {
                    queryOrderBy = " order by c.lastBroadcastDate ASC";
                } else if(contentOrderType.equalsIgnoreCase(Constants.CONT_ORD_TYPE_BROADDATEDESC)) {
                    queryOrderBy = " order by c.lastBroadcastDate DESC";
                }
            } 
            return queryOrderBy;
        }
        
        
	/**
	 * Esegue la query per la categoria QA UserQA
	 * 
	 * @param categoryId
	 *            L'id della categoria.
	 * @return Lista dei contenuti.
	 * @throws Exception
	 *             Il messaggio di eccezione se si verifica
	 *             un'eccezione in fase di creazione della query.
	 */
	public static List<Content> executeQueryForCategoryUserQa(int categoryId, TenantConfigurator tenantConfigurator)
			throws Exception {
		// QA listing of a category's contents, read without platform or publication checks.
		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		Session session = null;
		List result = null;
		long startTime = System.currentTimeMillis();
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// Unlike executeQueryForCategory, leaf children are read through cat.type rather than
			// cat.categoryType, and contents are selected by their own CATEGORY_ID column. The
			// only contract condition is a contractEnd after now.
			List<Category> resCatList = session
					.createQuery("Select cat from Category cat where cat.isVisible='Y' and cat.type='LEAF' and PARENT_CATEGORY_ID="
							+ categoryId).list();
			LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForCategoryName",
					"Select cat from Category cat where cat.isVisible='Y' and cat.type='LEAF' and PARENT_CATEGORY_ID="
							+ categoryId);
			Iterator listaDiCat = resCatList.iterator();
			String catList = "";
			while (listaDiCat.hasNext()) {
				Category cat = (Category) listaDiCat.next();
				catList += cat.getCategoryId() + ",";
			}
			String query = "";
			if (catList != null && catList.length() >= 1) {
				// With leaf children the order is fixed to season desc, episode desc, title asc.
				// Without them, the category's own contentOrderType decides, as in
				// executeQueryForCategory.
				catList = catList.substring(0, catList.lastIndexOf(','));
				query = "Select c from Content c where CATEGORY_ID in (" + catList
						+ ") and c.contractEnd > current_timestamp "
						+ "order by c.season DESC, c.episode DESC, c.title ASC";
			}
			else {
				query = "Select c from Content c where CATEGORY_ID = " + categoryId
						+ " and c.contractEnd > current_timestamp ";
				String queryOrderBy = " order by c.contractStart DESC";
				// Setto l'order by in base al content order type della categoria
				Category catActual = (Category) session
						.createQuery("Select cat from Category cat where CATEGORY_ID=" + categoryId).uniqueResult();
				if (catActual != null) {
					String contentOrderType = catActual.getContentOrderType();
					queryOrderBy = getContentOrderBy(contentOrderType, tenantConfigurator);
				}
				query += queryOrderBy;
			}
			LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForCategoryUserQa", query);
			// No parameters are bound, because every value is already part of the query text.
			result = session.createQuery(query).list();
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY
					+ " executeQueryForCategoryUserQa: ", e);
			// Only the caught exception's message is kept, without the 3022 prefix used elsewhere.
			throw new Exception(e.getMessage());
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForCategoryUserQa", startTime);
		return result;
	}
	/**
	 * Query per trovare gli elementi per il most wanted.
	 * 
	 * @param setCatAggregation
	 *            le aggregazioni di categoria
	 * @param channel
	 *            il campo channel
	 * @return Lista degli eleemnti del most wanted.
	 */
	public static List executeQueryForMostWanted(Set<CategoryAggregation> setCatAggregation, String channel, TenantConfigurator tenantConfigurator) throws Exception {
		// Builds most-wanted rows as Object[]{Content, promoId, Category}, ranked by summed
		// MostWanted counters. With a configured priority list and no aggregation, priority
		// categories are queried first, up to MOSTWANTED_PRIORITY_MAXCONTENT rows, and the main
		// query fills the rest while excluding them. With an aggregation, the main query keeps to
		// its leaf categories. Both queries use the literal 3 for the window, not
		// MOST_WANTED_IN_THE_LAST_N_DAYS.
		String methodName="executeQueryForMostWanted";
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		Session session = null;
		// result starts as an empty list, so the promo pass and the return never see null, and no
		// match returns an empty list.
		List result = new ArrayList();
		long startTime = System.currentTimeMillis();
		try {
			String catFilter = "";
			String priorityCatId = constantsParameter.MOSTWANTED_PRIORITY_CATID;
			// The category ids bound to the queries' lists; MOSTWANTED_PRIORITY_CATID is written "(id,id,...)".
			List<String> priorityCatIds = null;
			List<String> leafCatIds = null;
			// A separate cap for the priority query, read from the tenant constants.
			int priorityCatMaxNumberRes = constantsParameter.MOSTWANTED_PRIORITY_MAXCONTENT;
			int maxNumberRes = constantsParameter.MAXCONTENT_MOSTWANTED;
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// This branch runs only when the aggregation is null or empty, and the leaf branch
			// below only when it is not. catFilter therefore holds either the exclusion or the
			// leaf restriction, never both.
			if (priorityCatId != null && priorityCatId.length() > 0
					&& (setCatAggregation == null || setCatAggregation.isEmpty())) {
				// The configured text is written with parentheses, which are stripped before
				// splitting: '(12, 15)' becomes ['12', '15'].
				priorityCatIds = splitIdList(priorityCatId.replace("(", "").replace(")", ""));
				// Grouping by c and g yields one row per content-category pair, each with its
				// counter sum, so a content in two categories uses two priority slots.
				Query qResult = session
						.createQuery(
								"select c, g, m.compId.contentId, SUM(m.counter) from Content c, Category g, ContentCategory cc, MostWanted m where g.categoryId = cc.category.categoryId and c.contentId = cc.content.contentId"
										+ " and c.categoryId in (:priorityCatIds)"
										+ " and c.contentId = m.compId.contentId and  c.contractEnd>=(current_timestamp) and c.contractStart<=(current_timestamp) and m.compId.creationDate > current_timestamp - 3 "
										+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform=:channel and cf.isPublished='Y') "
										+ " group by c, g, m.compId.contentId order by SUM(m.counter) desc").setParameter("channel", channel)
						.setParameterList("priorityCatIds", priorityCatIds, StandardBasicTypes.STRING).setMaxResults(priorityCatMaxNumberRes);
				// The logged text shows the values inlined for reading. The executed query uses
				// the bound parameters.
				LogUtil.writeInfoDaoLog(logger, "executeQueryForMostWanted", "select c, g, m.compId.contentId, SUM(m.counter) from Content c, Category g, ContentCategory cc, MostWanted m where g.categoryId = cc.category.categoryId and c.contentId = cc.content.contentId"
						+ " and c.categoryId in "
						+ priorityCatId
						+ " and c.contentId = m.compId.contentId and  c.contractEnd>=(current_timestamp) and c.contractStart<=(current_timestamp) and m.compId.creationDate > current_timestamp - 3 "
						+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform='"
						+ channel + "' and cf.isPublished='Y') "
						+ " group by c, g, m.compId.contentId order by SUM(m.counter) desc");
				if (qResult != null) {
					// iterate() walks the ranked rows. Each becomes {content, null, category}, and
					// the null slot is filled with the promo id after both queries have run.
					Iterator it = qResult.iterate();
					while (it.hasNext()) {
						Object[] row = (Object[]) it.next();
						Content content = (Content) row[0];
						Category category = (Category) row[1];
						Object[] outRow = new Object[] { content,null,category };
						if (result == null) {
							result = new ArrayList();
						}
						result.add(outRow);
					}
					
				}
				// The main query gets what is left of the budget: MAXCONTENT_MOSTWANTED 20 minus 4
				// priority rows leaves 16.
				maxNumberRes = maxNumberRes-result.size();
				LogUtil.commonDebugLog(logger,  methodName, "RESULT: " + result.size());
				LogUtil.commonDebugLog(logger,  methodName, "RESULT: " + maxNumberRes);
				// Adds the named list parameter :priorityCatIds to the main query. It is bound
				// below only when priorityCatIds is set, which is exactly when this line runs.
				// Hibernate fails if a named parameter in the text has no value, or if a value is
				// bound to a name the text lacks.
				catFilter = " c.categoryId not in (:priorityCatIds) and ";
			}
			if (setCatAggregation != null && !setCatAggregation.isEmpty()) {
				Iterator<CategoryAggregation> listaDiCatAg = setCatAggregation.iterator();
				String catList = "";
				while (listaDiCatAg.hasNext()) {
					CategoryAggregation catAggregation = listaDiCatAg.next();
					// hasNext() after next() tells whether this is the last element, so commas go
					// only between ids: leaves 3, 4 and 9 give '3,4,9'.
					if (listaDiCatAg.hasNext()) {
						catList += catAggregation.getCompId().getLeafCategoryId() + ",";
					}
					else {
						catList += catAggregation.getCompId().getLeafCategoryId();
					}
				}
				if (catList.isEmpty()) {
					Exception e = new Exception(systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID);
					LogUtil.errorLog(logger, systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID, e);
					throw e;
				}
				else {
					LogUtil.commonDebugLog(logger, methodName, catList);
					// The leaf ids are bound as a string list instead of being concatenated into
					// the query.
					leafCatIds = splitIdList(catList);
					catFilter = catFilter + " c.categoryId in (:leafCatIds)" + " and ";
				}
			}
			// Main ranked query. catFilter is empty when there is neither a priority list nor an
			// aggregation, so every category counts.
			Query qResult = session
					.createQuery(
							"select c, g, SUM(m.counter), m.compId.contentId from Content c, Category g, ContentCategory cc, MostWanted m where g.categoryId = cc.category.categoryId and c.contentId = cc.content.contentId and "
									+ catFilter
									+ " c.contentId = m.compId.contentId and  c.contractEnd>=(current_timestamp) and c.contractStart<=(current_timestamp) and m.compId.creationDate > current_timestamp - 3 "
									+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform=:channel and cf.isPublished='Y') "
									+ " group by c, g, m.compId.contentId order by SUM(m.counter) desc").setParameter("channel", channel).setMaxResults(maxNumberRes);
			// Each list is bound only when its placeholder was written into catFilter, keeping
			// text and bindings in step.
			if (priorityCatIds != null) {
				qResult.setParameterList("priorityCatIds", priorityCatIds, StandardBasicTypes.STRING);
			}
			if (leafCatIds != null) {
				qResult.setParameterList("leafCatIds", leafCatIds, StandardBasicTypes.STRING);
			}
			LogUtil.writeInfoDaoLog(
					logger,
					"executeQueryForMostWanted",
					"select c, g, SUM(m.counter), m.compId.contentId from Content c, Category g, ContentCategory cc, MostWanted m where g.categoryId = cc.category.categoryId and c.contentId = cc.content.contentId and "
							+ catFilter
							+ " c.contentId = m.compId.contentId and  c.contractEnd>=(current_timestamp) and c.contractStart<=(current_timestamp) and m.compId.creationDate > current_timestamp - 3 "
							+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform='"
							+ channel + "' and cf.isPublished='Y') "
							+ " group by c, g, m.compId.contentId order by SUM(m.counter) desc");
			if (qResult != null) {
				// Rows are appended after any priority rows, so priority contents always come
				// first in the result.
				Iterator it = qResult.iterate();
				while (it.hasNext()) {
					Object[] row = (Object[]) it.next();
					Content content = (Content) row[0];
					Category category = (Category) row[1];
					Object[] outRow = new Object[] { content,null,category };
					if (result == null) {
						result = new ArrayList();
					}
					result.add(outRow);
				}
			}
			LogUtil.commonDebugLog(logger,  methodName, systemMessages.ERROR_BE_3022_DAO_QUERY);
			// Second pass over all collected rows, with one RelContentExtra query per content to
			// fetch its promo extra id. A missing row leaves promoId null, and so do several promo
			// rows, because they make uniqueResult() throw. For PCTV and IPAD a null promo id
			// becomes PROMOID_DEFAULT; other channels keep null.
			for (int i = 0; i < result.size(); i++) {
				String promoId = null;
				Object[] row = (Object[]) result.get(i);
				Content content = (Content) row[0];
				Category category = (Category) row[2];
				try{
					Object queryPromoId = session.createQuery("select r.compId.extraId from RelContentExtra r where r.compId.contentId="+content.getContentId()+" and r.isPromo='Y'").uniqueResult();
					promoId = queryPromoId != null ? String.valueOf(queryPromoId) : null;
				}catch(Exception e){
					LogUtil.errorLog(logger, "", e);
					promoId = null;
				}
				if(promoId==null && (channel.equalsIgnoreCase(Constants.PCTV) || channel.equalsIgnoreCase(Constants.IPAD))){
					promoId=Constants.PROMOID_DEFAULT;
				}
				Object[] outRow = new Object[] { content, promoId ,category};
				// set(i, ...) replaces each row in place, so result keeps the ranking order built
				// above.
				result.set(i, outRow);
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForMostWanted", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForMostWanted");
		}
		finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForMostWanted", startTime);
		return result;

	}

	/**
	 * Query per trovare i contenuti per il new content.
	 * 
	 * @param setCatAggregation
	 *            le aggregazioni di categoria
	 * @param channel
	 *            il campo channel
	 * @return Lista dei contenuti new.
	 */
	public static List executeQueryForNewContent(Set<CategoryAggregation> setCatAggregation, String channel,
			TenantConfigurator tenantConfigurator) throws Exception {
		// Builds new-content rows as Object[]{Content, promoId, Category}, newest contractStart
		// first, limited to MAXCONTENT_NEW read through Configurator for the tenant id. An
		// aggregation restricts Content's own categoryId to its leaf ids; with no aggregation
		// every category counts.
		String methodName="executeQueryForNewContent";
		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		Session session = null;
		List result = null;
		long startTime = System.currentTimeMillis();
		try {
			String catFilter = "";
			// The leaf list is built before the session opens, so a rejected aggregation throws
			// without touching the database.
			if (setCatAggregation != null && !setCatAggregation.isEmpty()) {
				Iterator<CategoryAggregation> listaDiCatAg = setCatAggregation.iterator();
				String catList = "";
				while (listaDiCatAg.hasNext()) {
					CategoryAggregation catAggregation = listaDiCatAg.next();
					if (listaDiCatAg.hasNext()) {
						catList += catAggregation.getCompId().getLeafCategoryId() + ",";
					}
					else {
						catList += catAggregation.getCompId().getLeafCategoryId();
					}
				}
				if (catList.isEmpty()) {
					Exception e = new Exception(systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID);
					LogUtil.errorLog(logger, systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID, e);
					throw e;
				}
				else {
					// Leaf ids go into the query text as literals: leaves 3 and 9 give '
					// c.categoryId in (3,9) and '.
					catFilter = " c.categoryId in (" + catList + ")" + " and ";
				}
			}
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			int maxNumberResNew = Configurator.getConstantsParameters(tenantId).MAXCONTENT_NEW;
			// There is one row per content-category link through ContentCategory, so a content in
			// two categories is listed twice, each time with its own Category.
			List resultQuery = session
					.createQuery(
							"Select c,g from Content c , Category g, ContentCategory cc where g.categoryId = cc.category.categoryId and c.contentId = cc.content.contentId and "
									+ catFilter
									+ " c.contractEnd >= current_timestamp and c.contractStart<=(current_timestamp) "
									+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform=:channel and cf.isPublished='Y') "
									+ " order by c.contractStart desc").setParameter("channel", channel).setMaxResults(maxNumberResNew)
					.list();
			LogUtil.writeInfoDaoLog(logger, "executeQueryForNewContent",
					"Select c,g from Content c , Category g, ContentCategory cc where g.categoryId = cc.category.categoryId and c.contentId = cc.content.contentId and "
							+ catFilter + " c.contractEnd >= current_timestamp and c.contractStart<=(current_timestamp) "
							+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform='"
							+ channel + "' and cf.isPublished='Y') " + " order by c.contractStart desc");
			// Walks every row in query order, attaching a promo id to each.
			Iterator tempItr = resultQuery.iterator();
			// Per ogni contenuto estratto recupero l'eventuale promo id
			while (tempItr.hasNext()) {
				Object[] row = (Object[]) tempItr.next();
				Content content = (Content) row[0];
				Category category = (Category) row[1];
				String promoId = null;
				// A per-row promo lookup. A failure, an absent row or several promo rows all leave
				// promoId null.
				try{
					Object queryPromoId = session.createQuery("select r.compId.extraId from RelContentExtra r where r.compId.contentId="+content.getContentId()+" and r.isPromo='Y'").uniqueResult();
					promoId = queryPromoId != null ? String.valueOf(queryPromoId) : null;
				}catch(Exception e){
					LogUtil.errorLog(logger, "", e);
					promoId = null;
				}
				// Only PCTV and IPAD, compared ignoring case, fall back to PROMOID_DEFAULT.
				if(promoId==null && (channel.equalsIgnoreCase(Constants.PCTV) || channel.equalsIgnoreCase(Constants.IPAD))){
					promoId=Constants.PROMOID_DEFAULT;
				}
				Object[] outRow = new Object[] { content, promoId,category };
				// result stays null until the first row arrives, so no match returns null rather
				// than an empty list.
				if (result == null) {
					result = new ArrayList();
				}
				result.add(outRow);
				LogUtil.commonDebugLog(logger,  methodName, "RESULT: " + result.size());
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForNewContent", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForNewContent");
		}
		finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForNewContent", startTime);
		return result;
	}

	/**
	 * Query per trovare i contenuti per le categorie speciali ottv.
	 * 
	 * @param setCatAggregation
	 *            le aggregazioni di categoria
	 * @param specialCatOttv
	 *            il nome della categoria speciale ottv
	 * @param channel
	 *            il campo channel dell'invocazione.
	 * @param contentOrderType
	 *            il tipo di order by da applicare.
	 * @param tenantConfigurator
	 * @return Lista dei contenuti della categoria speciale.
	 * @throws Exception
	 *             quando la query di DB restituisce errore
	 */
	public static List GetOTTVContentSpecialCategory(Set<CategoryAggregation> setCatAggregation, 
			String specialCatOttv, String channel, String contentOrderType,
			TenantConfigurator tenantConfigurator) throws Exception {
		// Returns special OTTV category contents as Content entities. If specialCatOttv equals
		// CAT_NAME_NEWCONTENTS_OTTV (ignoring case), the newest contents are returned, capped at
		// MAX_NUM_ULTIMI_ARRIVI_OTTV. Otherwise every qualifying content is returned in the order
		// set by contentOrderType.
		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		Session session = null;
		List result = null;
		List resultQuery=null;
		long startTime = System.currentTimeMillis();
		try {
			String catFilter = "";
			if (setCatAggregation != null && !setCatAggregation.isEmpty()) {
				Iterator<CategoryAggregation> listaDiCatAg = setCatAggregation.iterator();
				String catList = "";
				while (listaDiCatAg.hasNext()) {
					CategoryAggregation catAggregation = listaDiCatAg.next();
					if (listaDiCatAg.hasNext()) {
						catList += catAggregation.getCompId().getLeafCategoryId() + ",";
					}
					else {
						catList += catAggregation.getCompId().getLeafCategoryId();
					}
				}
				// An aggregation that yields no leaf text is rejected with the 3022 message, not
				// the 3030 message used by the sibling methods.
				if (catList.isEmpty()) {
					Exception e = new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY);
					LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY, e);
					throw e;
				}
				else {
					catFilter = " c.categoryId in (" + catList + ")" + " and ";
				}
			}
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// specialCatOttv must not be null, since equalsIgnoreCase is called on it. A
			// NullPointerException would reach the caller wrapped in the 3022 Exception.
			if(specialCatOttv.equalsIgnoreCase(Constants.CAT_NAME_NEWCONTENTS_OTTV)){
				resultQuery = session
						.createQuery(
								"Select c from Content c  where " + catFilter
										+ " c.contractEnd >= current_timestamp and c.contractStart<=(current_timestamp) "
										+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform=:channel and cf.isPublished='Y') "
										+ " order by c.contractStart desc").setParameter("channel", channel).setMaxResults(Constants.MAX_NUM_ULTIMI_ARRIVI_OTTV)
						.list();
			}else{
			// The non-newest branch has no row limit, so the whole qualifying set is returned.
			String query = "Select c from Content c  where " + catFilter
			+ " c.contractEnd >= current_timestamp and c.contractStart<=(current_timestamp) "
			+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform=:channel and cf.isPublished='Y') ";
			// Se il contentOrderType è valido lo utilizzo altrimenti
			// ordino per titolo
			String queryOrderBy = isValidContentOrderBy(contentOrderType, tenantConfigurator)?getContentOrderBy(contentOrderType, tenantConfigurator):" order by c.title asc";
			resultQuery = session
			.createQuery(
					query+" "+queryOrderBy).setParameter("channel", channel).list();
			}
			
			resultQuery.iterator();
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY
					+ " executeQueryForNewContent", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForNewContent");
		}
		finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(ContentDAO.class, "GetOTTVContentSpecialCategory", startTime);
		return resultQuery;
	}

	
	

	/**
	 * Esegue la query di recupero dei contenuti pubblicati e publicati negli ultimi 7 giorni cime foto 
	 * Viene considerata come data di pubblicazione quella in lastbroadcastdate
	 * @return Lista di oggetti Object[0]: oggetto Content   
	 * * 						Object[1]: oggetto Category
	 * @throws Exception
	 */
	public static List<Object[]> executeQueryForLast7DayContentWithCategory(String platform,TenantConfigurator tenantConfigurator) throws Exception 
	{
		// 	Recupero il riferimento all'oggetto contenente i messaggi di sistema 
		SystemMessages	systemMessages = tenantConfigurator.getSystemMessages();
		// 	Recupero l'id del tenant di cui e' stato inserito il codice di origine nell'oggetto tenantConfigurator
		String tenantId = tenantConfigurator.getTenantId();
		// Returns {Content, Category} rows, one per category link.
		List<Object[]> result = null;
		long t0 = System.currentTimeMillis();
	
		try 
		{
			// 	Recupero la sessione di query di Hibernate utilizzata per l'interrogazione del DB
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			
			// Keeps content whose lastBroadcastDate is from now minus CONTENT_LAST7DAY up to, but
			// not including, now plus 1, using the database's timestamp arithmetic. The usual
			// contract and publication checks also apply. CONTENT_LAST7DAY is read through
			// Configurator for the tenant id and written into the query text.
			result = session.createQuery( 
					"Select c,d from Content c,Category d, ContentCategory cc where d.categoryId = cc.category.categoryId and c.contentId = cc.content.contentId and c.lastBroadcastDate >= ((current_timestamp)-" + 
						Configurator.getConstantsParameters(tenantId).CONTENT_LAST7DAY + ") " +
					"and c.lastBroadcastDate < ((current_timestamp) + 1 ) and c.contractStart <= current_timestamp and c.contractEnd >=  current_timestamp " +
					" and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform=:platform and cf.isPublished='Y') "
			).setString("platform", platform).list();
	    			    
		} 
		catch (Exception e) 
		{
			// Scrivo nei file di log un messaggio di errore riscontrato durante l'esecuzione della query
    		LogUtil.writeErrorLog(ContentDAO.class	, systemMessages.ERROR_BE_3022_DAO_QUERY+" executeQueryForLast7DayContentWithCategory",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" executeQueryForLast7DayContentWithCategory");
		} 
		finally 
		{
			// 	Chiudo la sessione di interrogazione del DB
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		// 	Scrivo nei file di log un messaggio indicante il completamento dell'esecuzione del metodo
		LogUtil.writeInfoEndDaoLog(ContentDAO.class	, "executeQueryForLast7DayContentWithCategory", t0);
		return result;
	}
	
	
	/**
	 * Esegue la query di recupero dei contenuti pubblicati publicati negli ultimi n giorni, passati come parametro 
	 * Viene considerata come data di pubblicazione quella in lastbroadcastdate
	 * @return Lista di oggetti Object[0]: oggetto Content 
	 * 						Object[1]: oggetto Category
	 * @throws Exception
	 */
	public static List<Object[]> executeQueryForGetPublischedContentHistoryWithCategory(String platform,int numDayDispo,TenantConfigurator tenantConfigurator) throws Exception 
	{
		// 	Recupero il riferimento all'oggetto contenente i messaggi di sistema 
		SystemMessages	systemMessages = tenantConfigurator.getSystemMessages();
		// 	Recupero l'id del tenant di cui e' stato inserito il codice di origine nell'oggetto tenantConfigurator
		String tenantId = tenantConfigurator.getTenantId();
		// Same shape as the method above, but the window length comes from the caller.
		List<Object[]> result = null;		
				
		long t0 = System.currentTimeMillis();

		try 
		{
			// 	Recupero la sessione di query di Hibernate utilizzata per l'interrogazione del DB
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			
			// The window uses explicit day intervals: numDayDispo 3 keeps lastBroadcastDate from
			// now minus 3 days up to, but not including, now plus 1 day. The number is written
			// into the query text as an int.
			result = session.createQuery( 
					"Select c,d from Content c,Category d, ContentCategory cc where d.categoryId = cc.category.categoryId and c.contentId = cc.content.contentId and c.lastBroadcastDate >= ((current_timestamp)- INTERVAL "+ 
						numDayDispo + " DAY ) " +
					"and c.lastBroadcastDate < ((current_timestamp) + INTERVAL 1 DAY ) and c.contractStart <= current_timestamp and c.contractEnd >=  current_timestamp " +
					" and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform=:platform and cf.isPublished='Y') "
			).setString("platform", platform).list();
			
			// scrive una linea del log con l'informazione relativa all'esecuzione di un metodo. 

    		LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForGetPublischedContentHistoryWithCategory_OLD", "Select c,d from Content c,Category d, ContentCategory cc where d.categoryId = cc.category.categoryId and c.contentId = cc.content.contentId and c.lastBroadcastDate >= ((current_timestamp)- INTERVAL "+ 
					numDayDispo + " DAY ) " +
				"and c.lastBroadcastDate < ((current_timestamp) + 1 ) and c.contractStart <= current_timestamp and c.contractEnd >=  current_timestamp " +
				" and exists (select cf from ContentPlatform cf where cf.compId.contentId=c.contentId and cf.compId.platform='"+platform+"' and cf.isPublished='Y') ");
    			    
		} 
		catch (Exception e) 
		{
			// Scrivo nei file di log un messaggio di errore riscontrato durante l'esecuzione della query
    		LogUtil.writeErrorLog(ContentDAO.class	, systemMessages.ERROR_BE_3022_DAO_QUERY+" executeQueryForGetRecommendedContents: ",e);
			// The thrown message names the requested number of days.
			throw new Exception("Errore nella query per recuperare i contenuti pubblicati negli ultimi " + numDayDispo +" giorni ");
		} 
		finally 
		{
			// 	Chiudo la sessione di interrogazione del DB
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		// 	Scrivo nei file di log un messaggio indicante il completamento dell'esecuzione del metodo
		LogUtil.writeInfoEndDaoLog(ContentDAO.class	, "executeQueryForGetPublischedContentHistoryWithCategory", t0);
		return result;
	}
	
	
	/**
	* Interroga DB e trasforma il risultato in una lista ordinata come gli id in input
	*/
	public static List<Object[]> getContentsForReccomandation(long contentsId[], String platform, Integer categoryId, TenantConfigurator tenantConfigurator) throws Exception
	{	

		// Loads recommendation candidates and returns them in the order of contentsId. Without
		// categoryId each row is {top-level category, Content}, where the category is found
		// through CategoryAggregation among the direct children of the root. With categoryId each
		// row is {that Category, Content}. Ids that do not qualify are skipped.
		String methodName = "getContentsForReccomandation";
		tenantConfigurator.getConstantsParameter();
		// Recupero il riferimento all'oggetto contenente i messaggi di sistema 
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		// Recupero l'id del tenant di cui e' stato inserito il codice di origine nell'oggetto tenantConfigurator
		String tenantId = tenantConfigurator.getTenantId();
		List<BaseDataContent> resultVod = null;
		List<LiveContent> resultLive = null;
		List<Object[]> resCatVod = null;
		List<Category> resCatLive = null;
		//Inizializzo un oggetto che mi permetta di misurare le performance in esecuzione SONAR log
		long t0 = System.currentTimeMillis();	
		
		Map myMap = new HashMap();
		List resList = new ArrayList();
		
		try
		{
			//Recupero la sessione di query di Hibernate utilizzata per l'interrogazione del DB
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			
			// Costruisco la stringa da utilizzare come filtro "IN" nell'estrazione dei contenuti VOD e LIVE
			String inQueryVod = "";
			String inQueryLive = "";
			String app = "";
			String s = "";
			String categoryRoot = "";
			
			// contentsId [30, 10, 20] builds '30,10,20,', and the trailing comma is removed below.
			// An empty array leaves the text empty, and the method returns an empty list without
			// querying.
			for (int i=0; i < contentsId.length; i++)
			{
				s = String.valueOf(contentsId[i]);
				app = String.valueOf(contentsId[i]).concat(",");
				inQueryVod = inQueryVod.concat(app);
			}
		
			//Se stringa con elenco di id di contenuti non vuota
			if (!inQueryVod.equals(""))
			{
				//Cancellare l'ultima virgola
				int index = inQueryVod.lastIndexOf(",");
				inQueryVod= inQueryVod.substring(0,index);
			
				// Subquery for the root category: a visible category that is its own parent and
				// has no channelCategory. It is compared with = and !=, so more than one such row
				// makes the scalar comparison fail, and none makes it match nothing.
				categoryRoot="select ct.parentCategoryId from Category ct where ct.parentCategoryId" +
						" = ct.categoryId and ct.isVisible = 'Y' and ct.channelCategory is null";
				
				//Senza categoria si cercano i contenuti in tutte le categorie figlie della radice, altrimenti solo nella categoria passata
				if (categoryId == null)
				{
					// IC is a direct child of the root, other than the root itself, that
					// aggregates the content's leaf category. The left join fetch of
					// contentExtensions can repeat a row once per extension, and the map below
					// folds those repeats.
					resCatVod = session.createQuery( 
							"select IC, content from " +
							"\tCategory category, Category IC, CategoryAggregation ICA, ContentCategory cc, Content content left outer join fetch content.contentExtensions  where category.categoryId = cc.category.categoryId " +
							" and category.categoryId = ICA.compId.leafCategoryId " +
							" and IC.categoryId = ICA.compId.categoryId  " + 
							" and IC.categoryId != (" + categoryRoot + ") " +
								"and IC.parentCategoryId = (" + categoryRoot + ") " +
									" and content.contentId = cc.content.contentId " +
									" and content.contentId in (" + inQueryVod + ") " +
									"and content.contractStart < current_timestamp  " +
									"and content.contractEnd >  current_timestamp " +
									"and exists (select cf from ContentPlatform cf  " +
									"where cf.compId.contentId=content.contentId " +
									"and cf.compId.platform=:platform  " +
									"and cf.isPublished='Y')"
						).setString("platform", platform).list();
					
					//Scrive una linea del log con l'informazione relativa alla query eseguita
			        LogUtil.writeInfoDaoLog(logger,"getContentsForReccomandation",
				            "select IC, content from " +
							"\tCategory category, Category IC, CategoryAggregation ICA, ContentCategory cc, Content content left outer join fetch content.contentExtensions  where category.categoryId = cc.category.categoryId " +
							" and category.categoryId = ICA.compId.leafCategoryId " +
							" and IC.categoryId = ICA.compId.categoryId  " + 
							" and IC.categoryId != (" + categoryRoot + ") " +
								"and IC.parentCategoryId = (" + categoryRoot + ") " +
									" and content.contentId = cc.content.contentId " +
									" and content.contentId in (" + inQueryVod + ") " +
									"and content.contractStart < current_timestamp  " +
									"and content.contractEnd >  current_timestamp " +
									"and exists (select cf from ContentPlatform cf  " +
									"where cf.compId.contentId=content.contentId " +
									"and cf.compId.platform='"+platform+"'  " +
									"and cf.isPublished='Y')"
							);
				}
				else           	
				{
					//Scrive una linea del log con l'informazione relativa alla query eseguita
					LogUtil.writeInfoDaoLog(logger,"getContentsForReccomandation",	
							"\tselect category, content " +
							"\tfrom Category category,ContentCategory cc, Content content left outer join fetch content.contentExtensions " +
							"\twhere category.categoryId = cc.category.categoryId " +
							"\tand content.contentId = cc.content.contentId " +
								"\tand content.contentId in (" + inQueryVod + ") " +
								"\tand category.categoryId = " + categoryId +
								" \tand content.contractStart < current_timestamp " +
								"\tand content.contractEnd >  current_timestamp " + 
								"\tand exists (" +
								 	"\t\tselect cf " +
								 	"\t\tfrom ContentPlatform cf " +
								 	"\t\twhere cf.compId.contentId=content.contentId " +
									"\t\tand cf.compId.platform='"+platform+"' " +
									"\t\tand cf.isPublished='Y'" +
								"\t) ");
					
			        // With a category id, the content must be linked directly to that category,
			        // and the CategoryAggregation path is not used.
			        resCatVod = session.createQuery( 
							"\tselect category, content " +
							"\tfrom Category category,ContentCategory cc, Content content left outer join fetch content.contentExtensions " +
							"\twhere category.categoryId = cc.category.categoryId " +
							"\tand content.contentId = cc.content.contentId " +
								"\tand content.contentId in (" + inQueryVod + ") " +
								"\tand category.categoryId = " + categoryId +
								" \tand content.contractStart < current_timestamp " +
								"\tand content.contractEnd >  current_timestamp " + 
								"\tand exists (" +
								 	"\t\tselect cf " +
								 	"\t\tfrom ContentPlatform cf " +
								 	"\t\twhere cf.compId.contentId=content.contentId " +
									"\t\tand cf.compId.platform=:platform " +
									"\t\tand cf.isPublished='Y'" +
								"\t) "
							).setString("platform", platform).list();
				}
 				
		        Object[] row = null;
		        Content aContent = null;		  
		        // Logs how many rows came back before the ordering step.
		        LogUtil.commonDebugLog(logger, methodName, "VOD Loaded : "+resCatVod.size());
		        
		        // Indexes rows by content id. When a content appears in several rows (several
		        // categories or extensions), the last row put wins.
		        Iterator iterator = resCatVod.iterator();
		        while(iterator.hasNext())
		        {
		        	row = (Object[]) iterator.next();
		        	aContent = (Content)row[1];
		        	myMap.put(aContent.getContentId(), row);
		        }
		        LogUtil.commonDebugLog(logger, methodName, "MyMap : "+myMap.size());
				// Emits rows in input order: ids [30, 10, 20] with rows found for 10 and 30 give
				// [row 30, row 10]. An id repeated in the input is emitted each time it appears.
				for (int i = 0;i<contentsId.length;i++)
				{
					// Boxed to Long so that containsKey matches the keys taken from
					// getContentId().
					Long aLong = new Long(contentsId[i]);
					if (myMap.containsKey(aLong))
					{
						resList.add( myMap.get(aLong));
					}
				}
		        if (resList!=null) 
		        	LogUtil.commonDebugLog(logger, methodName, "MyMap : "+resList.size());
			}
		}
		catch (Exception e) 
		{
			// 	Scrivo nei file di log un messaggio di errore riscontrato durante l'esecuzione della query
    		LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentsForReccomandation: ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentsForReccomandation");
		}
		finally 
		{
          // Chiudo la sessione di interrogazione del DB
          HibernateUtil.getSessionFactory(tenantId).close();
        }

		// Scrivo nei file di log un messaggio indicante il completamento dell'esecuzione del metodo
		LogUtil.writeInfoEndDaoLog(ContentDAO.class	, "getContentsForReccomandation", t0);
		return resList;
	}
	
	
	/**
	 * Prendo la lista dei contenuti filtrata dalla categoria passata al metodo ed in AND 
	 * con la categoria di aggregazione passata sempre al metodo.
	 */
	public static List<Content> executeQueryForGetValidContents(String[] contentIds, String platform, String type, Set<CategoryAggregation> setCatAggregation, String category, TenantConfigurator tenantConfigurator) 
			throws Exception{
		// Recupero il riferimento all'oggetto contenente i messaggi di sistema
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		// Recupero l'id del tenant di cui e' stato inserito il codice di origine nell'oggetto tenantConfigurator
		String tenantId = tenantConfigurator.getTenantId();
		// Keeps only the given ids that are valid now: contract started (strictly before now) and
		// not ended, published on the platform, optionally of the given types, and optionally in
		// the given category or its aggregation leaves. distinct returns each Content once even
		// with several category links.
		String methodName = "executeQueryForGetValidContents";
		List<Content> result = null;
		// Inizializzo un oggetto che mi permetta di misurare le performance in esecuzione SONAR log
		long t0 = System.currentTimeMillis();	
		try 
		{
			// Recupero la sessione di query di Hibernate utilizzata per l'interrogazione del DB
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			
			//prende la lista dei content con la categoria aggregata passata
			String catFilter = "";
			if(setCatAggregation != null && ! setCatAggregation.isEmpty()) {
				Iterator<CategoryAggregation> listaDiCatAg = setCatAggregation.iterator();
				
				// The category argument joins the list only when an aggregation is given: category
				// '7' with leaves 11 and 12 gives '7,11,12'. Without an aggregation, neither the
				// category nor any leaf restricts the result.
				String catList= category + ",";
				while(listaDiCatAg.hasNext()) {
					CategoryAggregation catAggregation = listaDiCatAg.next();
					if(listaDiCatAg.hasNext())
						catList += catAggregation.getCompId().getLeafCategoryId() + ",";
					else
						catList += catAggregation.getCompId().getLeafCategoryId();
					
				}
				
				if (catList.isEmpty())
	 			{
	 				Exception e = new Exception(systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID);
					LogUtil.errorLog(logger, systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID, e);
					throw e;
	 			}
				// The filter is on the ContentCategory link, so a content qualifies when any of
				// its links points at one of these categories.
				catFilter = " cc.category.categoryId in (" + catList + ") and ";
			}

			// Costruisco la lista di id da utilizzare come filtro "IN" nell'estrazione dei contenuti
			List<Long> contentIdList = new ArrayList<Long>();
			
			for (int i = 0; i < contentIds.length; i++)
			{
				// Each id is trimmed and parsed, so ' 15' becomes 15. A non-numeric id aborts the
				// whole call with the wrapped 3022 Exception.
				contentIdList.add(Long.valueOf(contentIds[i].trim()));
			}

			//Se e' stato passato almeno un contenuto
			if(!contentIdList.isEmpty())
			{
				//per filtrare per tipo
				String stringaType = "";
				// type is inserted verbatim inside 'in (...)', so it must already be a valid HQL
				// list with its own quotes. An empty string skips the type filter.
				if(!type.equalsIgnoreCase(""))
				{
					stringaType = " and cc.content.type in (" + type + ") ";
				}
			
				String queryString  = "Select distinct cc.content from ContentCategory cc where " + 
						catFilter +								
						" cc.content.contentId in (:contentIds) " +
						stringaType +
						" and cc.content.contractStart < current_timestamp and cc.content.contractEnd >  current_timestamp " +
						" and exists (select cf from ContentPlatform cf where cf.compId.contentId=cc.content.contentId and cf.compId.platform=:platform and cf.isPublished='Y') ";
				
				// contentIds is bound as a Long list and platform by name.
				result = session.createQuery(queryString)
						.setParameterList("contentIds", contentIdList)
						.setString("platform", platform).list();
				long executionTime = System.currentTimeMillis()-t0;
				LogUtil.profileQuery(logger, methodName, executionTime, queryString);
			}

		}
		catch (Exception e) 
		{
			// Scrivo nei file di log un messaggio di errore riscontrato durante l'esecuzione della query
    		LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForGetValidContents",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForGetValidContents");
		} 
		finally 
		{
			// Chiudo la sessione di interrogazione del DB
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		// null when contentIds is empty; otherwise the list from the query, which may be empty.
		return result;
	}

	
	/**
	 * Esegue la query di recupero dell'oggetto ContentPlatform a partire dall'id contenuto e dal nome della piattaforma
	 * in input. In caso di errore viene restituito null.
	 * @param contentId
	 * @param platform
	 * @return
	 */
	public static ContentPlatform getContentPlatformFromIdAndPlatform(String contentId, String platform, TenantConfigurator tenantConfigurator)
    throws Exception
    {
		// Recupero il riferimento all'oggetto contenente i messaggi di sistema
    	SystemMessages	systemMessages = tenantConfigurator.getSystemMessages();
    	// Recupero l'id del tenant di cui e' stato inserito il codice di origine nell'oggetto tenantConfigurator
		String tenantId = tenantConfigurator.getTenantId();
		
		// Inizializzo il risultato e un oggetto che mi permetta di misurare le performance in esecuzione
	    ContentPlatform result = null;	
	    // Returns the published ContentPlatform row for one content on one platform, without
	    // throwing on failure.
	    String methodName = "getContentPlatformFromIdAndPlatform";
		long t0 = System.currentTimeMillis();
    
        try 
        {
			// Recupero la sessione di query di Hibernate utilizzata per l'interrogazione del DB
        	Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
    	
			// Definisco la query
        	String queryString = "Select c from ContentPlatform c where c.compId.contentId =? and c.compId.platform =? and c.isPublished='Y'";
        	
        	// Crea un oggetto di tipo Query per eseguire l'interrogazione del DB
        	Query queryObj = session.createQuery(queryString);
        	
        	// Setto la query in modo da eseguire l'interrogazione con i parametri in input
        	queryObj.setLong(0, Long.parseLong(contentId));
        	// Index 0 takes the parsed content id and index 1 the platform. A non-numeric
        	// contentId throws here, is caught below and only logged, so the caller gets null, the
        	// same as for a missing or unpublished row.
        	queryObj.setString(1,platform);
        	
        	// L' .uniqueResult() mi recupera un unico risultato dalla query.
        	result = (ContentPlatform)queryObj.uniqueResult();
        	
        	long executionTime = System.currentTimeMillis()-t0;
        	LogUtil.profileQuery(logger, methodName, executionTime, queryString);
		} 
        catch (Exception e) 
        {
			// Scrivo nei file di log un messaggio di errore riscontrato durante l'esecuzione della query
    		LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentPlatformFromIdAndPlatform: ",e);
		}
		finally 
		{
			// Chiudo la sessione di interrogazione del DB
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		
		// Scrivo nei file di log un messaggio indicante il completamento dell'esecuzione del metodo
		LogUtil.writeInfoEndDaoLog(ContentDAO.class	, "getContentPlatformFromIdAndPlatform", t0);
    	// null covers three cases that callers cannot tell apart: no row, an unpublished row, or a
    	// failure.
    	return result;
    }
    

    /**
	 * Esegue la seguente query:
	 * "Select cf.pictureUrl from ContentPlatform cf where cf.compId.contentId = [contentId] and cf.compId.platform = [platform] and cf.isPublished='Y';
	 * @param contentId
	 * @param platform
	 * @return
	 */
	public static String getContentPlatformPictureURLFromIdAndPlatform(String contentId, String platform, TenantConfigurator tenantConfigurator)
		throws Exception
	{
		// Recupero il riferimento all'oggetto contenente i messaggi di sistema
		SystemMessages	systemMessages = tenantConfigurator.getSystemMessages();
		// Recupero l'id del tenant di cui e' stato inserito il codice di origine nell'oggetto tenantConfigurator
		String tenantId = tenantConfigurator.getTenantId();
		
		// Inizializzo un oggetto che mi permetta di misurare le performance in esecuzione SONAR LOG
		String result = null;	
		// Selects only the pictureUrl column, so no ContentPlatform entity is loaded. The result
		// is null when no published row exists for the pair or when the query fails, because the
		// catch block logs without rethrowing.
		long t0 = System.currentTimeMillis();
	    
		try 
		{
			// Recupero la sessione di query di Hibernate utilizzata per l'interrogazione del DB
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// Eseguo la query con i parametri in input
			result = (String)session.createQuery("Select c.pictureUrl from ContentPlatform c " +
					"where c.compId.contentId = :contentId and c.compId.platform = :platform and c.isPublished='Y'")
					.setLong("contentId", Long.parseLong(contentId))
					.setString("platform", platform)
					.uniqueResult();
		} 
	    catch (Exception e) 
	    {
	    	// Scrivo nei file di log un messaggio di errore riscontrato durante l'esecuzione della query
    		LogUtil.writeErrorLog(ContentDAO.class	, systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentPlatformFromIdAndPlatform: ",e);
	    }
		finally 
		{
			// Chiudo la sessione di interrogazione del DB
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		
		// Scrivo nei file di log un messaggio indicante il completamento dell'esecuzione del metodo
		LogUtil.writeInfoEndDaoLog(ContentDAO.class	, "getContentPlatformFromIdAndPlatform", t0);
		// Ritorno il parametro restituito nella query
		return result;
	}


	/**
	 * Estrae i valori dei rating estesi associati al contenuto VOD o live.
	 * 
	 * @param contentId
	 * @param contentType
	 * @return
	 */
	public static List<String> getPcExtendedRatingsFromContentId(String contentId, String contentType, TenantConfigurator tenantConfigurator) 
	throws Exception{
		
		// Returns the pcValue of every extended rating linked to a VOD or a live content.
		List<String> result = null;
		//Inizializzo un oggetto che mi permetta di misurare le performance in esecuzione
		long method_start_time = System.currentTimeMillis();
		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();

	 	try 
	 	{
			//Recupero la sessione di query di Hibernate utilizzata per l'interrogazione del DB
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			//Seleziono da RelContentExtRat o RelLiveContentExtrat tutti i rating value disponibili per il contenuto
			String query= "";
			
			// Any non-null type other than Constants.VOD reads the live relation keyed by
			// liveContentId. null or VOD reads the VOD relation keyed by content id.
			if (contentType != null && !contentType.equals(Constants.VOD) ){
				query = "select rcer.pcExtendedRating.pcValue from RelLiveContentExtrat rcer where rcer.compId.liveContentId = :contentId";
			}
			else {
				query = 	"select rcer.pcExtendedRating.pcValue from RelContentExtRat rcer where rcer.content.contentId = :contentId"; 
			}
			LogUtil.writeInfoDaoLog(ContentDAO.class,"getPcExtendedRatingsFromContentId",query);
			// The id is trimmed and parsed to long for both tables. The result is an empty list
			// when no rating is linked.
			result = session.createQuery(query)
					.setLong("contentId", Long.parseLong(contentId.trim()))
					.list();
		}
		catch (Exception e) 
		{
			// Creo un log di errore inserendo un messaggio identificativo
			LogUtil.writeErrorLog(ContentDAO.class	, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPcExtendedRatingsFromContentId: ",e);
			// Rethrows the caught exception without wrapping.
			throw e;
		}
		finally 
		{
			// Chiudo la sessione di interrogazione del DB
			HibernateUtil.getSessionFactory(tenantId).close();
		}
	 	
	 	// creo un log di info inserendo il messaggio di tempo evidenziato per l'esecuzione del metodo
	 	LogUtil.writeInfoEndDaoLog(ContentDAO.class	, "getPcExtendedRatingsFromContentId", method_start_time);
		return result;
	}
	
	/**
	 * Salva l'entity AccountContent.
	 * 
	 */
	public static void saveAccount(AccountContent ac,TenantConfigurator tenantConfigurator) 
		throws Exception{
		
		// Inserts one AccountContent in its own session and transaction.
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		
		// Inizializzo un oggetto che mi permetta di misurare le performance in esecuzione
		long method_start_time = System.currentTimeMillis();
		
		Session session = null;
	 	// Save and commit run in one transaction on a new session. On any failure the transaction
	 	// is rolled back before the exception is logged and rethrown, so no partial insert is
	 	// committed.
	 	try 
	 	{
			// Recupero la sessione di query di Hibernate utilizzata per l'interrogazione del DB
	 		session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// Inizio la transazione di salvataggio
	 		session.getTransaction().begin();
	 		// Salva, se l'oggetto e' in stato trasiente, un nuovo record
	 		session.save(ac);
	 		// Concludo la transazione di salvataggio
	 		session.getTransaction().commit();
	 		
	 		LogUtil.writeInfoDaoLog(ContentDAO.class, "saveAccount", "persist DONE AccountContent" );
	 		
	 		// Creo un log di info inserendo il messaggio di tempo evidenziato per l'esecuzione del metodo
	 		LogUtil.writeInfoEndDaoLog(ContentDAO.class	, "saveAccount", method_start_time);
		}
		catch (Exception e) 
		{
			// rollback() needs the session opened above. It undoes the save when commit was not
			// reached or did not complete.
			session.getTransaction().rollback();
			// Crea un log di errore inserendo un messaggio identificativo
			LogUtil.writeErrorLog(ContentDAO.class	, systemMessages.ERROR_BE_3022_DAO_QUERY + " saveAccount",e);
			throw e;
		}
		finally 
		{
			// Chiudo la sessione di interrogazione del DB
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		
	}
	
	/**
	 * Trova il record LivePPV filtrato per ContentId dell'oggetto LivePPV.
	 */
	public static LivePPV getLivePpvByContentId(Long contentId, TenantConfigurator tenantConfigurator) 
			throws Exception{
		// Recupero il riferimento all'oggetto contenente i messaggi di sistema
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		// Recupero l'id del tenant di cui e' stato inserito il codice di origine nell'oggetto tenantConfigurator
		String tenantId = tenantConfigurator.getTenantId();
		 
		System.currentTimeMillis();
		
		// Looks up the LivePPV row of a live content by its liveContentId.
		Session session = null;
		LivePPV result = null;
	 	try 
	 	{
	 		Query query = null;
	 		String queryString = "";
			// Recupero la sessione di query di Hibernate utilizzata per l'interrogazione del DB
	 		session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// Query di recupero del record LivePPV del contenuto live
	 		queryString = "Select LP From LivePPV LP where LP.liveContentId=" + contentId;
	 		LogUtil.writeInfoDaoLog(ContentDAO.class, "getPcExtendedRatingsFromContentId", queryString);
	 		// Creo un nuovo oggetto "Query" utilizzato per l'interrogazione del DB con la query creata precedentemente
	 		query = session.createQuery(queryString);
	 		// The id is written into the query text. uniqueResult() gives null when no row has
	 		// that liveContentId and throws when more than one does; that exception is logged and
	 		// rethrown unchanged.
	 		result = (LivePPV) query.uniqueResult();

		}
		catch (Exception e) 
		{
			// Crea un log di errore inserendo un messaggio identificativo
			LogUtil.writeErrorLog(ContentDAO.class	, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPcExtendedRatingsFromContentId: ",e);
			throw e;
		}
		finally 
		{
			// Chiudo la sessione di interrogazione del DB
			HibernateUtil.getSessionFactory(tenantId).close();
		}
	 	
		return result;
	}	
	
	

	/**
	 * Looks up one LiveContent by its liveContentId.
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

            // The id is written into the query text in decimal form. The result is the single
            // LiveContent with that id, or null.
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
	 * Inserts one AccountPPV purchase in its own transaction.
	 */
	public static void savePpvPurchase(AccountPPV appv, TenantConfigurator tenantConfigurator) throws Exception {
	    SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();

        long startTime = System.currentTimeMillis();
        Session session = null;
        try {
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            // Same pattern as saveAccount: begin, save, commit, and roll back on any failure
            // before rethrowing.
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
	 * Returns the category id of the first ContentCategory the set's iterator yields, or 0 for a
	 * null content, a null set or an empty set. When there are several categories, set iteration
	 * order decides which one wins.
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
	 * Returns catch-up rows {ContentPlatform, Content}: published on the platform, CATCHUP type,
	 * contract active, and lastBroadcastDate in [startDate, endDate). channelId is a ';'-separated
	 * list of Channel ids that are resolved to names; when none resolves, no channel restriction
	 * is added and content from every channel qualifies.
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

             // '10;11;99' looks up three names, and if 99 has no Channel row it is skipped,
             // leaving the names of 10 and 11. Each lookup is a separate getChannelNameById call
             // that opens its own session.
             String[] listaChannelId = channelId.split(";");

             List<String> channelNames = new ArrayList<String>();
             for (String elem : listaChannelId) {
             String channelNamefromDb = getChannelNameById(elem, tenantConfigurator);
             if (channelNamefromDb != null)
             channelNames.add(channelNamefromDb);
             }

             String restrictionForChannelName = "";

             if (!channelNames.isEmpty()) {
             restrictionForChannelName = " and c.content.broadcastChannelName in ( :channelNames ) ";
             }
    
             // These formatted dates are only logged. The query binds the millisecond values
             // below.
             String dataInizio = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startDate);
             LogUtil.writeInfoDaoLog(ContentDAO.class, "getContentCatchUpTVforChannelId Data Inizio: ", dataInizio);    
             String dataFine = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(endDate);
             LogUtil.writeInfoDaoLog(ContentDAO.class, "getContentCatchUpTVforChannelId Data Fine: ", dataFine);

            String adultFilter = "";
            // In this method only IPAD gets the non-adult restriction.
            if (channel.equalsIgnoreCase(Constants.IPAD)) {
                adultFilter = " and c.content.isAdult='N' ";
            }    

            // The left outer join fetches the content next to each platform row, and the where
            // conditions on c.content keep only rows that have one.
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
            // platform, both bounds and, when present, the channel name list are bound by name,
            // matching the placeholders written above.
            queryToLaunch.setString("platform", channel);
            queryToLaunch.setTimestamp("startDate", new Date(startDate));
            queryToLaunch.setTimestamp("endDate", new Date(endDate));
            if (!channelNames.isEmpty())
                queryToLaunch.setParameterList("channelNames", channelNames);
    
            // startIndex and endIndex are 1-based with the end excluded: start 3 and end 7 give
            // firstResult 2 and maxResults 4, which is rows 3 to 6. After the clamp above,
            // maxResults 5 with end 7 yields only rows 3 and 4. The query has no order by, so a
            // page's contents follow the database's row order.
            if (startIndex != -1 && endIndex != -1) 
            {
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

            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
                    + " getContentCatchUpTVforChannelId: " + e.getMessage());
        } finally {
            HibernateUtil.getSessionFactory(tenantId).close();
        }

    }
	
	/**
	 * Returns the name of the Channel with that id, or null when none exists. uniqueResult()
	 * throws if several channels share the id, and that failure is wrapped with the 3022 message.
	 */
	public String getChannelNameById(String channelId, TenantConfigurator tenantConfigurator) throws Exception {

        tenantConfigurator.getConstantsParameter();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();

        // The session is opened before the try block, so a failure to open it propagates
        // unwrapped.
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
	 * channel, each round taking the highest remaining rowid. Each of the maxChannelResults subqueries
	 * has two placeholders, the yyyyMMdd texts of the inclusive lower and the exclusive upper
	 * LAST_BROADCAST_DATE bound, in that order. maxChannelResults must be at least 1.
	 */
	public String buildSQLQueryForCatchUpTVContent(int maxChannelResults, String channel, TenantConfigurator tenantConfigurator, long startDate, long endDate) {
	    String startQuery = "with ";
	    String varTmpBase = "";

	    tenantConfigurator.getConstantsParameter();
	    ArrayList<String> listQuery = new ArrayList<String>();

	    String dataInizio = new SimpleDateFormat("yyyyMMdd").format(startDate);
	    String dataFine = new SimpleDateFormat("yyyyMMdd").format(endDate);
	    // When both dates fall on the same calendar day, the upper bound moves to the next day, so
	    // a same-day request keeps a non-empty [start, end) range: day D and day D become D and
	    // D+1.
	    if (dataInizio.equals(dataFine))
	    {
	        java.util.Date dataFine2 = DateUtil.addDay(startDate, 1);
	        dataFine = new SimpleDateFormat("yyyyMMdd").format(dataFine2);
	    }

	    String adultFilter = "";
	    if (channel.equalsIgnoreCase(Constants.IPAD)) {
	        // The adult condition carries its own trailing 'and', so it slots in before
	        // CONTRACT_START without changing the other clauses.
	        adultFilter = " IS_ADULT='N' and ";
	    }

	    // The two ? marks appear in this order in every round: lower bound first, upper bound
	    // second, each as yyyyMMdd text.
	    String whereCondition =
	              "\twhere BROADCAST_CHANNEL_NAME is not null "
	                + "\t\t\t\t\tand " + adultFilter + "CONTRACT_START <= current_timestamp " 
	                + "\t\t\t\t\tand CONTRACT_END >= current_timestamp " 
	                + "\t\t\t\t\tand LAST_BROADCAST_DATE >= to_date(?, 'yyyyMMdd')"
	                + "\t\t\t\t\tand LAST_BROADCAST_DATE < to_date(?, 'yyyyMMdd')"
	                + "\t\t\t\t\tand TYPE like '%CATCHUP%' "               
	                + "and CONTENT_ID in (select CONTENT_ID from CONTENT_PLATFORM where IS_PUBLISHED='Y' "
	                + "and PLATFORM='" + channel.replace("'", "''") + "') ";

	    for (int i = 0; i < maxChannelResults; i++) {
	        // From the second subquery on, exclude the rows picked by the previous one
	        if (i > 0) {
	              // varTmpBase grows each round: round 2 excludes query1's rows, and round 3
	              // excludes those of query1 and query2, so a row is picked by at most one round.
	              varTmpBase += " and rowid not in (select riga from query" + i + ") ";
	        }

	        // Each round keeps, per broadcast channel, the highest rowid still eligible. With
	        // maxChannelResults 2, a channel contributes its top two rowids across query1 and
	        // query2.
	        String query = " query" + (i+1) + " as (select max(rowid) riga  from CONTENT "
	                + whereCondition + " "
	                + varTmpBase + " group by BROADCAST_CHANNEL_NAME),";

	        // Rounds are stored in order, so queryN is defined after every query it refers to.
	        listQuery.add(query);
	    }

	    String middleQuery = "";
	    for (String el : listQuery) {
	        middleQuery += el;
	    }

	    // Drops the comma after the last CTE before the final select.
	    middleQuery = middleQuery.substring(0, middleQuery.length() - 1);

	    String endQuery = "select * from CONTENT where rowid in ( select * from query1 ";

	    // Unions query2 to queryN onto query1. For maxChannelResults 1 the loop adds nothing, and
	    // the final select reads query1 alone.
	    for (int i = 1; i < maxChannelResults; i++) {
	        endQuery += "union select * from query" + (i+1) + " ";
	    }

	    endQuery += ")";

	    // For maxChannelResults 2 the text reads 'with query1 as (...), query2 as (...) select *
	    // from CONTENT where rowid in ( select * from query1 union select * from query2 )'.
	    String resultQuery = startQuery + middleQuery + endQuery;

	    LogUtil.writeInfoDaoLog(ContentDAO.class, "buildSQLQueryForCatchUpTVContent", resultQuery);

	    return resultQuery;
	}
	
	/**
	 * Returns {Content, ContentPlatform} rows from the same category as the excluded ids, capped
	 * at MAX_SIMILAR_RESULTS.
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

            // categoryId is written into the text in quotes. The main cp join supplies the
            // returned platform row, while the exists clause requires a published row on the same
            // platform.
            query = "\tselect c,cp " + "\tfrom Content c,ContentCategory cc, ContentPlatform cp "
                    + "\twhere cc.compId.categoryId = '" + categoryId
                    + "' "
                    + "\tand c.contentId=cp.compId.contentId "
                    + "\tand cp.compId.platform=:platform "
                    + "\tand c.contractEnd > current_timestamp " + "\tand c.contractStart <= current_timestamp "

                    + "\tand cc.compId.contentId = c.contentId ";

            // The adult condition and its binding are both controlled by isToAdultFilter, so they
            // stay in step.
            if (isToAdultFilter) {
                query += "\tand c.isAdult = :adult ";
            }

            // contentId is a comma-separated list of ids to exclude, bound as strings through
            // splitIdList: '12, 13' excludes 12 and 13.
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
            similarQuery.setParameterList("contentIds", splitIdList(contentId), StandardBasicTypes.STRING);

            // MAX_SIMILAR_RESULTS from the tenant configuration caps the list; the caller passes
            // no limit here.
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
            // An empty channelCatchUp means any broadcast channel. A non-empty value adds the
            // filter and its binding below, both controlled by the same test.
            if(!channelCatchUp.equals(""))
            {
            	channelFilter = "and c.broadcastChannelName= :channelCatchUp ";
            }

            // Catch-up similar rows {Content, ContentPlatform}. No category link is needed, only a
            // type containing CATCHUP, an active contract and a published row on the platform,
            // with the given ids excluded.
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
            		+ "\t\tfrom ContentPlatform cf " 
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
            if (!channelCatchUp.equals("")) {
                catchUpQuery.setString("channelCatchUp", channelCatchUp);
            }
            catchUpQuery.setParameterList("contentIds", splitIdList(contentId), StandardBasicTypes.STRING);

            // maxContentInt goes straight to setMaxResults, with no cap from the configuration.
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
	
	public static List executeQueryForMostWantedForRec(String channel, int maxResultCategoryInput, int categoryId, boolean isToAdultFilter,
            String adult, TenantConfigurator tenantConfigurator) throws Exception {

        ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();

        Set<CategoryAggregation> setCatAggregation = null;
        
        // -1 means all categories
        if (categoryId != -1) 
        {
            // The category is read through CategoryDAO with the same adult settings, and its
            // aggregations choose the leaf categories to rank. A missing category, or one without
            // aggregations, throws the missing-parameter Exception before the try block, so it
            // reaches the caller without the 3022 wrapping.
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
            List<String> catIds = null;
            
            // The caller's limit applies only when it is below the configured maximum
            int maxNumberRes = constantsParameter.MAXCONTENT_MOSTWANTED;
            if (maxResultCategoryInput > 0 && maxResultCategoryInput < constantsParameter.MAXCONTENT_MOSTWANTED)
                maxNumberRes = maxResultCategoryInput;

            Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

            // With an aggregation, ranking is limited to its leaf categories; without one, every
            // category counts and only a warning is logged.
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
                // The leaf ids are bound as a string list through :catIds.
                catIds = splitIdList(catList);
                catFilter += " cc.category.categoryId in (:catIds) and ";
                LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "DB_QUERY", " | catFilter: " + catFilter);
            }
            else 
            {
                LogUtil.writeCommonLog("WARN", ContentDAO.class, "DB_QUERY", systemMessages.INFO_BE_3031_DAO_CONTENTMOSTW_4ALLCATEGORY);
            }

            // Returns only content ids, ranked by summed counters. A content qualifies when it is
            // non-adult and not catch-up, its contract is active, it is published on the platform,
            // and it has MostWanted rows created within the last mwDays (current_timestamp minus
            // that integer).
            String queryString = "select cc.content.contentId from MostWanted m, ContentCategory cc where "
                    + "cc.content.contentId = m.compId.contentId  and " + catFilter
                    + " cc.content.isAdult='N' and "
                    + "cc.content.type NOT LIKE '%" + Constants.TYPE_CATCHUP + "%' and "
                    + "cc.content.contractEnd>=(current_timestamp) and "
                    + "cc.content.contractStart<=(current_timestamp) and "
                    + "m.compId.creationDate > current_timestamp - cast(:mwDays as integer) "
                    + "and exists "
                    + "(select cf from ContentPlatform cf "
                    + "where cf.compId.contentId=cc.content.contentId "
                    + "and cf.compId.platform=:platform "
                    + "and cf.isPublished='Y') "
                    + " group by cc.content.contentId "
                    + "order by SUM(m.counter) desc";
            
            // platform and mwDays are always bound. catIds is bound only when an aggregation
            // supplied leaf ids, which is exactly when catFilter mentions :catIds.
            Query resultIdQuery = session.createQuery(queryString).setString("platform", channel).setMaxResults(maxNumberRes);
            resultIdQuery.setInteger("mwDays", constantsParameter.MOST_WANTED_IN_THE_LAST_N_DAYS);
            if (catIds != null) {
                resultIdQuery.setParameterList("catIds", catIds, StandardBasicTypes.STRING);
            }
            LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForMostWantedForRec", queryString);

            return resultIdQuery.list();

        } catch (Exception e) {
            LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY
                    + " executeQueryForMostWantedForRec: ", e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
                    + " executeQueryForMostWantedForRec");
        } finally {
            HibernateUtil.getSessionFactory(tenantId).close();
        }

    }

	/**
	 * Splits on commas and trims each part: '12, 15' gives ['12', '15'], '1,,2' gives ['1', '',
	 * '2'], '1,2,' gives ['1', '2'] because String.split drops trailing empty parts, and '' gives
	 * [''].
	 */
	private static List<String> splitIdList(String ids) {
		List<String> result = new ArrayList<String>();
		for (String id : ids.split(",")) {
			result.add(id.trim());
		}
		return result;
	}


	/**
	 * Four-argument overload: ranked ids from MostWanted, then the Content entities, reordered and
	 * paired with promo ids into Object[]{Content, promoId}, two elements rather than the three of
	 * the overload above. The window is MOST_WANTED_IN_THE_LAST_N_DAYS days, read through
	 * Configurator for the tenant id.
	 */
	public static List executeQueryForMostWanted(
			Set<CategoryAggregation> setCatAggregation, String channel,
			int maxResultCategoryInput, TenantConfigurator tenantConfigurator) throws Exception {
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		List result = new ArrayList();
		long startTime = System.currentTimeMillis();
		try {

			String catFilter = "";
			int maxNumberRes = constantsParameter.MAXCONTENT_MOSTWANTED;
			if (maxResultCategoryInput > 0 && maxResultCategoryInput < constantsParameter.MAXCONTENT_MOSTWANTED){
				maxNumberRes = maxResultCategoryInput;
			}

			// prendo l'entity manager
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

			// controllo la validità della lista della categoryAggregation e
			// costruisco il predicato in input per la query
			if (setCatAggregation != null && !setCatAggregation.isEmpty()) {
				// genero la costruzione del filter in caso di cat
				Iterator<CategoryAggregation> listaDiCatAg = setCatAggregation
						.iterator();

				// Leaf ids are joined with commas between them only, as in the other aggregation
				// loops.
				String catList = new String();
				// costruisco la lista dei categoryId da utilizzare nella
				// richiesta
				while (listaDiCatAg.hasNext()) {
					CategoryAggregation catAggregation = listaDiCatAg.next();
					if (listaDiCatAg.hasNext()) {
						
						catList = catList
								+ catAggregation.getCompId()
										.getLeafCategoryId() + ",";
					} else {
						catList = catList
								+ catAggregation.getCompId()
										.getLeafCategoryId();
					}
				}
				if (catList.isEmpty()) {
					LogUtil.writeCommonLog("WARN", ContentDAO.class, "DB_QUERY",systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID);
					throw new Exception(
							systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID);
				}
				// Leaf ids are written as literals: leaves 3 and 9 give ' cc.category.categoryId
				// in (3,9) and '.
				catFilter = catFilter + " cc.category.categoryId in (" + catList + ") and ";
				LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "DB_QUERY"," | catFilter: " + catFilter);
			} else {
				LogUtil.writeCommonLog("WARN", ContentDAO.class, "DB_QUERY",systemMessages.INFO_BE_3031_DAO_CONTENTMOSTW_4ALLCATEGORY);
			}
		
			
			/*COSTRUISCO, ESEGUEO E VALUTO IL QUERY STRING*/
			String queryString = "select cc.content.contentId from MostWanted m, ContentCategory cc where "
					+ "cc.content.contentId = m.compId.contentId"
					+ "  and "
					+ catFilter
					+" cc.content.isAdult='N' and cc.content.type NOT LIKE '%"+Constants.TYPE_CATCHUP+"%'"
					+ " and cc.content.contractEnd>=(current_timestamp) and cc.content.contractStart<=(current_timestamp)"
					+ " and (current_timestamp < m.compId.creationDate + INTERVAL "
					+ Configurator
							.getConstantsParameters(tenantId).MOST_WANTED_IN_THE_LAST_N_DAYS
					+ " DAY"
					+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=cc.content.contentId and cf.compId.platform=:channel"
	                + " and cf.isPublished='Y') "
					+ ")"
					+ " group by cc.content.contentId order by SUM(m.counter) desc";

			// A MostWanted row counts while current_timestamp is before creationDate plus the
			// configured number of days. With 7 configured, a row created 6 days ago counts and
			// one created 8 days ago does not.
			Query resultIdQuery = session.createQuery(queryString).setParameter("channel", channel).setMaxResults(
					maxNumberRes);
			LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForMostWanted", queryString);

			// eseguo la query
			List resultIdObj = new ArrayList();
			if (resultIdQuery != null) {
				// An empty id list returns an empty list at once, which also keeps an empty 'in
				// ()' out of the entity query.
				if (resultIdQuery.list().size() > 0) {
					resultIdObj = resultIdQuery.list();
				}
				else{
					return resultIdObj;
				}
			}else{
				return resultIdObj;
			}
			
			
			/*COSTRUISCO, ESEGUEO E VALUTO IL QUERY STRING*/
			//prelevo l'insieme degli ID restituiti dal precedente ID
			String contentIdlist = resultIdObj.toString().substring(1, resultIdObj.toString().length()-1); 
			String query = "select c from Content c where c.contentId in (" + contentIdlist + ")" ;
			
			LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForMostWanted", query);

			// The entity query has no limit of its own, because the id list already holds at most
			// maxNumberRes ids.
			Query resultQuery = session.createQuery(query);

			// eseguo la query
			List<Content> resultObj = new ArrayList();
			if (resultQuery != null) {
				if (resultIdQuery.list().size() > 0) {
					resultObj = resultQuery.list();
				}
				else{
					
					LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForMostWanted", startTime);
					return resultObj;
				}
			}else{
				
				LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForMostWanted", startTime);
				return resultObj;
			}
			
			
			//ora devo riordinare il resultObj rispetto all'ordine espresso da ResultIdObj
			List<Content> resultObjSorted = new ArrayList();
			
			// The IN query loses the ranking, so each ranked id is matched against the loaded
			// contents: ids [5, 9, 2] with loaded [2, 5, 9] give [5, 9, 2].
			Iterator<Long> itId = resultIdObj.iterator();
			while(itId.hasNext()){
				Long id = itId.next();
				Iterator<Content> itContent = resultObj.iterator();
				while(itContent.hasNext()){
					Content cont = itContent.next();
					if(id.equals(cont.getContentId())){
						resultObjSorted.add(cont);
					}
				}
			}
				
				
			

			// One promo query per ranked content, in ranking order.
			Iterator<Content> it = resultObjSorted.iterator();

			while (it.hasNext()) {
				Content content = it.next();
				String promoId = null;
				try {
					Object queryPromoId = session
							.createQuery(
									"select r.compId.extraId from RelContentExtra r where r.compId.contentId="
											+ content.getContentId()
											+ " and r.isPromo='Y'")
							.uniqueResult();
					// A missing row leaves promoId null, as does a failed query.
					promoId = queryPromoId != null ? String.valueOf(queryPromoId) : null;
				} catch (Exception e) {
					LogUtil.writeErrorLog(ContentDAO.class,
							systemMessages.ERROR_BE_3022_DAO_QUERY
									+ " executeQueryForMostWanted ", e);
					promoId = null;
				}
				// The same channel fallback as the other overloads: PCTV and IPAD get
				// PROMOID_DEFAULT when no promo id was found.
				if (promoId == null && (channel.equalsIgnoreCase(Constants.PCTV) || channel.equalsIgnoreCase(Constants.IPAD))){
				    promoId = Constants.PROMOID_DEFAULT;
				}
				Object[] outRow = { content, promoId };
				if (result == null)
					result = new ArrayList();
				result.add(outRow);

			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentDAO.class,
					systemMessages.ERROR_BE_3022_DAO_QUERY
							+ " executeQueryForMostWanted: ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
					+ " executeQueryForMostWanted");
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForMostWanted", startTime);
		return result;
	}

	/**
	 * Four-argument new-content overload: distinct non-adult contents linked to a category
	 * (restricted to the aggregation leaves when given), with an active contract and a published
	 * row on the channel, newest contractStart first and capped by the usual rule against
	 * MAXCONTENT_NEW. Rows are Object[]{Content, promoId}.
	 */
	public static List executeQueryForNewContent(
			Set<CategoryAggregation> setCatAggregation, String channel,
			int maxResultCategoryInput, TenantConfigurator tenantConfigurator) throws Exception {
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		List result = null;
		long startTime = System.currentTimeMillis();
		try {

			String catFilter = "";
			// The aggregation leaf list is built before the session opens, so a rejected
			// aggregation throws without touching the database.
			if (setCatAggregation != null && !setCatAggregation.isEmpty()) {
				// genero la costruzione del filter in caso di cat
				Iterator<CategoryAggregation> listaDiCatAg = setCatAggregation
						.iterator();

				String catList = new String();
				// costruisco la lista dei categoryId da utilizzare nella
				// richiesta
				while (listaDiCatAg.hasNext()) {
					CategoryAggregation catAggregation = listaDiCatAg.next();
					if (listaDiCatAg.hasNext()) {
						catList = catList
								+ catAggregation.getCompId()
										.getLeafCategoryId() + ",";
					} else {
						catList = catList
								+ catAggregation.getCompId()
										.getLeafCategoryId();
					}
				}
				if (catList.isEmpty()) {
					Exception e = new Exception(
							systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID);
					LogUtil.writeErrorLog(ContentDAO.class,
							systemMessages.ERROR_BE_3030_DAO_CATEGORYAGGERGATIONNOTVALID, e);
					throw e;
				}
				catFilter = " cc.category.categoryId in (" + catList
						+ ") and ";
			}

			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
				int maxNumberResNew = constantsParameter.MAXCONTENT_NEW;
				if (maxResultCategoryInput > 0 && maxResultCategoryInput < constantsParameter.MAXCONTENT_NEW){
					maxNumberResNew = maxResultCategoryInput;
				}
			
			
			// The adult condition is fixed here for every channel, PCTV included.
			String adultFilter = " cc.content.isAdult='N' and ";
			// distinct on cc.content folds a content that is linked to several categories into one
			// row.
			Query resultQuery = session.createQuery(
					"select distinct cc.content from ContentCategory cc where "
							+ catFilter
							+ adultFilter
							+ " cc.content.contractEnd >= current_timestamp and cc.content.contractStart<=(current_timestamp) "
							+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=cc.content.contentId and cf.compId.platform=:channel"
			                + " and cf.isPublished='Y') "
							+ " order by cc.content.contractStart desc"
			).setParameter("channel", channel).setMaxResults(maxNumberResNew);
			LogUtil.writeInfoDaoLog(
					ContentDAO.class,
					"executeQueryForNewContent",
					"select distinct cc.content from ContentCategory cc where "
							+ catFilter
							+ adultFilter
							+ " cc.content.contractEnd >= current_timestamp and cc.content.contractStart<=(current_timestamp) "
							+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=cc.content.contentId and cf.compId.platform='"
							+ channel
							+ "' and cf.isPublished='Y') "
							+ " order by cc.content.contractStart desc");

			List<Content> resultObj = new ArrayList();

			// No rows returns the empty resultObj list. When there are rows, they fill result,
			// which starts null.
			if (resultQuery != null) {
				if (resultQuery.list().size() > 0) {
					resultObj = resultQuery.list();
				}
				else{
					return resultObj;
				}
			} else {
				return resultObj;
			}

			Iterator<Content> it = resultObj.iterator();

			while (it.hasNext()) {
				Content content = it.next();
				String promoId = null;
				try {
					Object queryPromoId = session
							.createQuery(
									"select r.compId.extraId from RelContentExtra r where r.compId.contentId="
											+ content.getContentId()
											+ " and r.isPromo='Y'")
							.uniqueResult();
					promoId = queryPromoId != null ? String.valueOf(queryPromoId) : null;
				} catch (Exception e) {
					LogUtil.writeErrorLog(ContentDAO.class,
							systemMessages.ERROR_BE_3022_DAO_QUERY
							+ " executeQueryForNewContent", e);
					
					promoId = null;
				}
				
				if (promoId == null && (channel.equalsIgnoreCase(Constants.PCTV) || channel.equalsIgnoreCase(Constants.IPAD))){
				    promoId = Constants.PROMOID_DEFAULT;
				}
				// Each row holds two elements, content and promo id, with no category.
				Object[] outRow = { content, promoId };
				if (result == null)
					result = new ArrayList();
				result.add(outRow);

			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentDAO.class,"",e);
			throw new Exception(
					"Errore nella query per recuperare i nuovi contenuti");
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForNewContent", startTime);
		return result;
	}
	
	
	/**
	 * Looks up the LivePPV row with the given ppvId.
	 */
	public static LivePPV getLivePpvByPpvId(String ppvId, TenantConfigurator tenantConfigurator) throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		System.currentTimeMillis();

		Session session = null;
		LivePPV result= null;
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();

			String query = "Select LP From LivePPV LP where LP.ppvId = :ppvId";

			LogUtil.writeInfoDaoLog(ContentDAO.class, "getLivePpvByPpvId", query);
			// ppvId is bound by name. The result is the single LivePPV with that id, or null.
			result = (LivePPV) session.createQuery(query).setParameter("ppvId", ppvId).uniqueResult();

		} catch (Exception e) {
		/*ERROR LOG*/

			LogUtil.writeErrorLog(ContentDAO.class,
					systemMessages.ERROR_BE_3022_DAO_QUERY
							+ " getLivePpvByPpvId: ", e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}

		return result;
	
		
	}

	/**
	 * Returns the purchase row of one user for one content, or null.
	 */
	public static AccountContent getAccountContent(String userId,String contentId, TenantConfigurator tenantConfigurator)
			throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		long startTime = System.currentTimeMillis();
		try {
			Session session = HibernateUtil.getSessionFactory(tenantId)
					.openSession();
			// Both ids are bound as the caller gives them, as strings. uniqueResult() gives null
			// for no purchase and throws when the user has several rows for the content; that
			// failure is wrapped with the 3022 message.
			Object obj = session.createQuery(
					"select a from AccountContent a where a.userId=:userId"
							+ " and a.contentId = :contentId")
					.setParameter("userId", userId)
					.setParameter("contentId", contentId).uniqueResult();
			LogUtil.writeCommonLog(
					"DEBUG",
					ContentDAO.class,
					"DB_QUERY",
					"contentId: " + contentId + ", userId: "
							+ userId);
			LogUtil.writeInfoDaoLog(
					ContentDAO.class,
					"getAccountContent",
					"select a from AccountContent a where a.userId=:userId"
							+ " and a.contentId = :contentId");
			if (obj != null) {
				LogUtil.writeInfoEndDaoLog(ContentDAO.class,
						"getAccountContent", startTime);
				return (AccountContent) obj;
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentDAO.class,
					systemMessages.ERROR_BE_3022_DAO_QUERY
							+ " getAccountContent: ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
					+ " getAccountContent: " + e.getMessage());
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getAccountContent", startTime);
		return null;
	}

	/**
	 * Loads one ContentExtension by its identifier.
	 */
	public static ContentExtension getContentExtensionByExternalId(
			String externalId, TenantConfigurator tenantConfigurator) throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		System.currentTimeMillis();

		Session session = null;
		ContentExtension result= null;
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();

			// session.get looks the entity up by its mapped identifier, so externalId serves as
			// ContentExtension's primary key. A missing row gives null.
			result= (ContentExtension) session.get(ContentExtension.class, externalId);
			LogUtil.writeInfoDaoLog(ContentDAO.class,"getContentExtensionByExternalId", "");

		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentDAO.class,
					systemMessages.ERROR_BE_3022_DAO_QUERY
							+ " getContentExtensionByExternalId: ", e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}

		return result;
	}
	
	/**
	 * Returns the single ContentExtension of a content, or null.
	 */
	public static ContentExtension getContentExtensionByContentId(Long contentId,TenantConfigurator tenantConfigurator) throws Exception {
		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		long startTime = System.currentTimeMillis();
		try {
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			ContentExtension returnObj = null;
			
			String query = "select c "
					+ "\tfrom ContentExtension c  "
					+ " \twhere c.content.contentId=" +contentId;
			
			LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "INTERNAL", " | PARAMS - contentId: " + contentId);
			LogUtil.writeInfoDaoLog(ContentDAO.class, "getContentExtensionByContentId",query);
				
			// The content id is written into the text. Several extensions for one content make
			// uniqueResult() throw, which is wrapped with the 3022 message; none gives null.
			returnObj = (ContentExtension) session.createQuery(query).uniqueResult();
			
			LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContentExtensionByContentId", startTime);
			if (returnObj != null) {
				LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContentExtensionByContentId", startTime);
				return returnObj;
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentDAO.class,
					systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentExtensionByContentId ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
					+ " gegetContentExtensionByContentId: " + e.getMessage());
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContentExtensionByContentId", startTime);
		return null;
	}
	

	/**
	 * Loads every Content whose id is in the list.
	 */
	public static List<Content> getContentByIds(ArrayList<Long> idList,TenantConfigurator tenantConfigurator) throws Exception {
		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		long startTime = System.currentTimeMillis();
		try {
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

			Criteria cri = session.createCriteria(Content.class);
			// Restrictions.in selects every Content whose id is in idList, in no guaranteed order.
			// The return expression is evaluated before the finally block runs, so the list is
			// loaded first.
			cri.add(Restrictions.in("contentId", idList));
			
			LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContentExtensionByContentId", startTime);
			
			return cri.list();
			
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentDAO.class,
					systemMessages.ERROR_BE_3022_DAO_QUERY + " getContentByIds ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
					+ " getContentByIds: " + e.getMessage());
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
	}
	

	/**
	 * @param categoryId
	 * @param channel
	 * @param tenantConfigurator
	 * @return array of contents for a category
	 * @throws Exception 
	 */
	public static ContentForList[] getContentsList(int categoryId, String channel, TenantConfigurator tenantConfigurator) throws Exception {
		
		// Returns a category's listable contents on the channel as ContentForList beans, newest
		// contractStart first, or null when there are none.
		List<ContentPlatform> result=null;
		String methodName = "getContentsList";
		long startTime = System.currentTimeMillis();
		ContentForList[] listaContents=null;
		Session session = null;
		Transaction tx = null;
		
		String tenantId = tenantConfigurator.getTenantId();
		
		try {		
			// Eligible categories are visible LEAF categories that are either children of the
			// given category or the category itself, have a non-null contentId other than
			// 1000000000, and have a non-adult category flag. For PCTV the category adult
			// condition is dropped.
			String query="select cat.categoryId from Category cat where (cat.parentCategoryId =:cat and cat.isVisible='Y' and cat.categoryType='LEAF' and cat.adult='N' and (cat.contentId is not null AND cat.contentId !=1000000000)) OR (cat.categoryId =:cat and cat.isVisible='Y' and cat.categoryType='LEAF' and cat.adult='N' and (cat.contentId is not null AND cat.contentId !=1000000000))";
			if (channel.equalsIgnoreCase(Constants.PCTV)){
				query="select cat.categoryId from Category cat  where (cat.parentCategoryId =:cat and cat.isVisible='Y' and cat.categoryType='LEAF' and (cat.contentId is not null AND cat.contentId !=1000000000)) OR (cat.categoryId =:cat and cat.isVisible='Y' and cat.categoryType='LEAF' and (cat.contentId is not null AND cat.contentId !=1000000000))";
			}
			
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// A transaction wraps both reads. It is committed at the end and rolled back on
			// failure.
			tx = session.beginTransaction();
			
			// The same category id binds both occurrences of :cat, one for the children and one
			// for the category itself.
			Query queryObj = session.createQuery(query);
			queryObj.setInteger("cat", categoryId);
			List<Long> resCatList=queryObj.list();
			LogUtil.writeInfoDaoLog(logger, "executeQueryForCategory", "Select cat from Category cat where cat.isVisible='Y' and cat.categoryType='LEAF' and PARENT_CATEGORY_ID="+categoryId);
			
			String query2="";
			Query queryObj2 = null;
			String adultFilter = " and content.isAdult='N' ";
			
			if (channel.equalsIgnoreCase(Constants.PCTV)){
				adultFilter = "";
			}
			
			if (resCatList!=null && resCatList.size()!=0 && !resCatList.isEmpty()){
				// Returns ContentPlatform rows for contents in the eligible categories, with the
				// content fetched, the contract active by SYSDATE(), and a published row on the
				// platform, newest contractStart first. distinct removes repeats from contents
				// linked to several of those categories. PCTV skips the content adult check.
				query2 = "select distinct contentplatform from ContentPlatform as contentplatform join fetch "
						+ "contentplatform.content as content,ContentCategory as contentcategory "
						+ "where contentcategory.compId.categoryId in (:inCatIds) and content.contractEnd > SYSDATE() and content.contractStart <= SYSDATE() "
						+ adultFilter			
						+ "and contentplatform.isPublished='Y' and contentplatform.compId.platform=:platform "
						+ "and contentplatform.content.contentId= contentcategory.compId.contentId "
						+ "order by content.contractStart desc";
			
				queryObj2 = session.createQuery(query2);
				// The category ids are bound as a list, so the query reads them as numbers.
				queryObj2.setParameterList("inCatIds", resCatList);			
				queryObj2.setString("platform", channel);
				
				LogUtil.writeInfoDaoLog(logger, "executeQueryForCategory", query2);
				
				result=queryObj2.list();
				
				LogUtil.writeInfoDaoLog(logger, "executeQueryForCategory", query2);
			}
			
			// No eligible category, or no content, leaves result null, and the method then returns
			// null rather than an empty array.
			if(result!=null && result.size()>0){
				listaContents=new ContentForList[result.size()];
				int i=0;
				for (ContentPlatform c: result) {
					ContentForList contenutoPerLista=new ContentForList();		
					contenutoPerLista.setUrlPictures(c.getPictureUrl());
					Content contenuto=c.getContent();
					contenutoPerLista.setContentId(contenuto.getContentId());
					contenutoPerLista.setContentTitle(ContentSubtitles.getLine1(contenuto,tenantConfigurator));
					contenutoPerLista.setContentSubtitle(ContentSubtitles.getLine2(contenuto,tenantConfigurator));
					contenutoPerLista.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(contenuto, tenantConfigurator));
					contenutoPerLista.setPcLevelVod(contenuto.getPcLevel());
					contenutoPerLista.setContentType(contenuto.getContentType());
					contenutoPerLista.setDescription(contenuto.getLongDescription());		
					
					// The array was sized to result, so index i runs from 0 to size minus 1 in
					// query order.
					listaContents[i]=contenutoPerLista;
					i++;
				}
			}
			
			tx.commit();
		} catch (Exception e) {
			// A rollback failure is only logged, so the error thrown is still the first one.
			try {
				if (tx != null)
					tx.rollback();
			} catch (Exception ex) {
				LogUtil.errorLog(logger, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", ex);
			}
			LogUtil.errorLog(logger, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", e);
			throw new Exception(tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory: " + e.getMessage());
		} finally {
			
			try {
				if (session != null && session.isOpen()) {
					session.cancelQuery();
					HibernateUtil.getSessionFactory(tenantId).close();
				}
				session = null;
			} catch (Exception ex) {
				LogUtil.errorLog(logger, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", ex);
			}
			LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForCategory", startTime);
			LogUtil.commonDebugLog(logger, methodName, " | executeQueryForCategory :" + (System.currentTimeMillis() - startTime));
		}
		
		return listaContents;
		
	}
	
	/**
	 * @param extIds
	 * @param channel
	 * @param tenantConfigurator
	 * @return array of contents matching the given external ids
	 * @throws Exception 
	 */
	public static ContentForList[] getRentedContentsList(List<String> extIds, String channel, TenantConfigurator tenantConfigurator) throws Exception {	
		// Returns the contents matching the given external ids, published on the channel and in
		// contract, as ContentForList beans, or null when none match.
		List<ContentPlatform> result=null;		
		long startTime = System.currentTimeMillis();
		ContentForList[] listaContents=null;
		Session session = null;	
		tenantConfigurator.getConstantsParameter();
		Transaction tx = null;
					
		String tenantID = tenantConfigurator.getTenantId();
		try {		 
			String query = "";
			//nelle query aggiungo la parte relativa alla is_adult = 'N' per IPAD
			if (channel.equalsIgnoreCase(Constants.IPAD)) {						
				query= "select distinct contentplatform from ContentPlatform as contentplatform join fetch "
						+ "contentplatform.content as content,ContentExtension as contentext "
						+ "where contentext.externalId in (:inExternalId) and "
						+ "contentplatform.content.contentId= contentext.content.contentId and content.contractEnd > SYSDATE() and content.contractStart <= SYSDATE() and contentplatform.isPublished='Y' "
						+ "and contentplatform.compId.platform=:platform "
						+ "and content.isAdult='N' order by content.contractStart desc";
			} else {						
				query= "select distinct contentplatform from ContentPlatform as contentplatform join fetch "
						+ "contentplatform.content as content,ContentExtension as contentext "
						+ "where contentext.externalId in (:inExternalId) and "
						+ "contentplatform.content.contentId= contentext.content.contentId and content.contractEnd > SYSDATE() and content.contractStart <= SYSDATE() and contentplatform.isPublished='Y' "
						+ "and contentplatform.compId.platform=:platform order by content.contractStart desc";
			}
			
			// The session opens after the query text is chosen, and a transaction wraps the read.
			session = HibernateUtil.getSessionFactory(tenantID).openSession();
			tx = session.beginTransaction();
			
			Query queryObj = session.createQuery(query);		
			// Contents are found through their ContentExtension externalId. distinct collapses a
			// content matched by several external ids.
			queryObj.setParameterList("inExternalId", extIds);
			queryObj.setString("platform", channel);
			
			List<ContentPlatform> resultContent=queryObj.list();
			
			// No match leaves listaContents null, so the caller gets null rather than an empty
			// array.
			if(resultContent!=null && resultContent.size()>0){
				listaContents=new ContentForList[resultContent.size()]; 
				int i=0;
				for (ContentPlatform c: resultContent) {
					ContentForList contenutoPerLista=new ContentForList();		
					contenutoPerLista.setUrlPictures(c.getPictureUrl());
					Content contenuto=c.getContent();
					contenutoPerLista.setContentId(contenuto.getContentId());
					contenutoPerLista.setContentTitle(ContentSubtitles.getLine1(contenuto,tenantConfigurator));
					contenutoPerLista.setContentSubtitle(ContentSubtitles.getLine2(contenuto,tenantConfigurator));						
					contenutoPerLista.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(contenuto, tenantConfigurator));
					contenutoPerLista.setPcLevelVod(contenuto.getPcLevel());
					contenutoPerLista.setContentType(contenuto.getContentType());
					contenutoPerLista.setDescription(contenuto.getLongDescription());
					
					listaContents[i]=contenutoPerLista;
					i++;
				}
			}
			
			tx.commit();
		} catch (Exception e) {
			try {
				if (tx != null)
					tx.rollback();
			} catch (Exception ex) {
				LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", ex);
			}
			LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", e);
			throw new Exception(tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory: " + e.getMessage());
		} finally {
			try {	
				try {
					if (session != null && session.isOpen()) {
						
						session.cancelQuery();			
						session.close();
					}
					session = null;
				} catch (Exception ex) {
					LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", ex);
				}		
	
			} finally {
				HibernateUtil.getSessionFactory(tenantID).close();//NOSONAR
			}
			LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForCategory", startTime);
			LogUtil.writeCommonLog( "DEBUG", ContentDAO.class, "DB_QUERY", " | executeQueryForCategory :" + (System.currentTimeMillis() - startTime));
		}
		return listaContents;
	}
	
	/**
	 * Returns the newest published contents for the channel; errors are logged and yield the
	 * result collected so far (null if none).
	 */
	public static com.accenture.avs.be.json.specialContents.ContentForSpecial[] getNewContentForSpecialAPI(String channel, int maxResultCategoryInput, boolean skipQuery, TenantConfigurator tenantConfigurator) throws Exception {
		// The newest published non-catch-up content for the channel, built into
		// specialContents.ContentForSpecial beans.
		long startTime = System.currentTimeMillis();
		List<ContentPlatform> resultObj = null;
		com.accenture.avs.be.json.specialContents.ContentForSpecial[] result = null;
		Query q = null;
		String methodName = "getNewContentForSpecialAPI";
		Session session = null;
		Transaction tx = null;
		String tenantID = tenantConfigurator.getTenantId();
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		String adultFilter = "";
		
		try {
			// When skipQuery is true, the method returns null without touching the database.
			if (!skipQuery) {
				int maxNumberResNew = constantsParameter.MAXCONTENT_NEW;
				if (maxResultCategoryInput > 0 && maxResultCategoryInput < constantsParameter.MAXCONTENT_NEW) {
					maxNumberResNew = maxResultCategoryInput;
				}
				
				// The comparison is case-sensitive here, so only the exact PCTV text skips the
				// adult condition.
				if (!channel.equals(Constants.PCTV)){
					adultFilter = "c.isAdult= 'N' and ";
				}
				
				// contractEnd is inclusive here (>=), while the other lookups require contractEnd
				// to be strictly after now. Any type containing TYPE_CATCHUP as a substring is
				// excluded, and so is a content in no category.
				String query = "select cp from ContentPlatform as cp join fetch cp.content as c where "
						+ adultFilter + "c.contractEnd >= SYSDATE() "
						+ "and c.contractStart <= SYSDATE() "
						+ "and cp.compId.platform = :channel and cp.isPublished='Y' "
						+ "and c.type NOT LIKE '%" + Constants.TYPE_CATCHUP + "%' "
						+ "and exists (select cc from ContentCategory cc where cc.content = c)"
						+ " order by c.contractStart desc";
				
				session = HibernateUtil.getSessionFactory(tenantID).openSession();
				tx = session.beginTransaction();
				
				q = session.createQuery(query);
				// The query text is logged before binding, so it shows the :channel placeholder.
				LogUtil.writeInfoDaoLog(logger, methodName, q.getQueryString());
				
				q.setString("channel", channel);
				// The limit follows the usual cap rule against MAXCONTENT_NEW.
				q.setMaxResults(maxNumberResNew);
				
				if (q!=null){
					resultObj = q.list();
					if(resultObj!=null && resultObj.size()>0){
						int dim = resultObj.size();
						// The array has one slot per returned row and is filled in query order.
						result = new com.accenture.avs.be.json.specialContents.ContentForSpecial[dim];
						int i = 0;
						for (ContentPlatform itContent : resultObj) {
							com.accenture.avs.be.json.specialContents.ContentForSpecial tmp = new com.accenture.avs.be.json.specialContents.ContentForSpecial(itContent, tenantConfigurator);
							result[i] = tmp;
							i++;
						}
					}
				}
				tx.commit();
			}
		} catch (Exception e) {
			try {
				if (tx != null)
					tx.rollback();
			} catch (Exception ex) {
				LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", ex);
			}
			LogUtil.writeErrorLog(ContentDAO.class, "", e);
			throw new Exception("Errore nella query per recuperare i nuovi contenuti");
		} finally {
			try {
				if (session != null && session.isOpen()) {
					session.cancelQuery();
					HibernateUtil.getSessionFactory(tenantID).close();
				}
				session = null;
			} catch (Exception ex) {
				LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", ex);
			}
			LogUtil.writeInfoEndDaoLog(ContentDAO.class, methodName, startTime);
			// the return here also discards any exception raised above
			return result;
		}
	}
	
	/**
	 * Returns the most requested contents of the last days for the platform, ordered by request count;
	 * errors are logged and yield the result collected so far (null if none).
	 */
	public static com.accenture.avs.be.json.specialContents.ContentForSpecial[] getMostWantedsforSpecialAPI(Set<CategoryAggregation> setCatAggregation, String platform, int maxResultCategoryInput, TenantConfigurator tenantConfigurator) throws Exception {
		// Returns the most requested contents for the platform as
		// specialContents.ContentForSpecial beans, in ranking order.
		long startTime = System.currentTimeMillis();
		List<ContentPlatform> resultObjSorted = null;
		String methodName = "getMostWantedforSpecialAPI";
		List<com.accenture.avs.be.json.specialContents.ContentForSpecial> contentResult = null;
		com.accenture.avs.be.json.specialContents.ContentForSpecial[] result = null;
		Session session = null;
		Transaction tx = null;
		String tenantID = tenantConfigurator.getTenantId();
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		
		try {
			int maxNumberRes = constantsParameter.MAXCONTENT_MOSTWANTED;
			if (maxResultCategoryInput > 0 && maxResultCategoryInput < constantsParameter.MAXCONTENT_MOSTWANTED) {
				maxNumberRes = maxResultCategoryInput;
			}
			
			// Ranked ids: contents with MostWanted rows created within the last N days, summed per
			// content, highest first. Each must be non-adult, not catch-up, in contract and
			// published on the platform.
			String queryString = "select cc.content.contentId from MostWanted m, ContentCategory cc where cc.content.contentId = m.compId.contentId  and  cc.content.isAdult='N' and cc.content.type NOT LIKE '%"
					+ Constants.TYPE_CATCHUP
					+ "%' and cc.content.contractEnd>=current_timestamp and cc.content.contractStart<=current_timestamp and m.compId.creationDate > current_timestamp - cast(? as integer)"
					+ " and exists (select cf from ContentPlatform cf where cf.compId.contentId=cc.content.contentId and cf.compId.platform=? and cf.isPublished='Y') "
					+ " group by cc.content.contentId order by SUM(m.counter) desc";
			
			session = HibernateUtil.getSessionFactory(tenantID).openSession();
			tx = session.beginTransaction();
			
			Query resultIdQuery = session.createQuery(queryString).setMaxResults(maxNumberRes);
			// By position: the number of days, the platform in the exists subquery.
			resultIdQuery.setInteger(0, constantsParameter.MOST_WANTED_IN_THE_LAST_N_DAYS);
			resultIdQuery.setString(1, platform);
			
			long startTime2 = System.currentTimeMillis();
			// Only the id query is timed separately, and that time is logged with the query text.
			List<Long> idContents = resultIdQuery.list();
			long dTime2 = System.currentTimeMillis() - startTime2;
			LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForMostWantedKpn in " + dTime2 + "(ms) ", queryString);
			
			// The second query repeats no publication check, because the id query's exists clause
			// already required a published row on this platform; cp.compId.platform picks that
			// row.
			String queryName = "select cp from ContentPlatform as cp join fetch cp.content as content where cp.compId.platform= :platform and cp.compId.contentId in ( :inParam )";
			LogUtil.writeInfoDaoLog(ContentDAO.class, "executeQueryForMostWantedKpn", queryName);
			
			Query resultQuery = session.createQuery(queryName);
			resultQuery.setParameterList("inParam", idContents);
			resultQuery.setString("platform", platform);
			
			List<ContentPlatform> resultObj = resultQuery.list();
			resultObjSorted = new ArrayList<>();
			contentResult = new ArrayList<>();
			
			// With no loaded row, result stays null.
			if (resultObj != null && resultObj.size() > 0) {
				int dim = resultObj.size();
				// The array is sized to the loaded rows and filled as ranked ids find their row,
				// so position i holds the i-th ranked content that was loaded.
				result = new com.accenture.avs.be.json.specialContents.ContentForSpecial[dim];
				int i = 0;
				// keep the ranking order of the id query
				for (Long itId : idContents) {
					for (ContentPlatform itContent : resultObj) {
						if (itId.equals(itContent.getContent().getContentId())) {
							resultObjSorted.add(itContent);
							com.accenture.avs.be.json.specialContents.ContentForSpecial tmp = new com.accenture.avs.be.json.specialContents.ContentForSpecial(itContent, tenantConfigurator);
							contentResult.add(tmp);
							result[i] = tmp;
							i++;
						}
					}
				}
			}
			tx.commit();
		} catch (Exception e) {
			try {
				if (tx != null)
					tx.rollback();
			} catch (Exception ex) {
				LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", ex);
			}
			LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForMostWantedKpn: ", e);
			throw new Exception(tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForMostWantedKpn");
		} finally {
			try {
				if (session != null && session.isOpen()) {
					session.cancelQuery();
					HibernateUtil.getSessionFactory(tenantID).close();
				}
				session = null;
			} catch (Exception ex) {
				LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY + " executeQueryForCategory ", ex);
			}
			LogUtil.writeInfoEndDaoLog(ContentDAO.class, methodName, startTime);
			// the return here also discards any exception raised above
			return result;
		}
	}
	

	/**
	 * Restituisce i contenuti pubblicati sulla piattaforma indicata il cui external id e' tra quelli passati
	 * 
	 * @param extIds
	 * @param channel
	 * @param tenantConfigurator
	 * @return i contenuti trovati, oppure null se non ce ne sono
	 * @throws Exception 
	 */
	public static ContentForList[] getRentedMoviesList(List<String> extIds, String channel, TenantConfigurator tenantConfigurator) throws Exception{
		// Returns rented contents by external id for the channel as ContentForList beans.
		String tenantID = tenantConfigurator.getTenantId();
		List<ContentPlatform> result = null;
		long startTime = System.currentTimeMillis();
		ContentForList[] listaContents = null;
		Session session = null;
		Transaction tx = null;
		try{
			String query = "";
			// PCTV, compared ignoring case, sees every content; any other channel adds
			// isAdult='N'.
			if (channel.equalsIgnoreCase(Constants.PCTV)){
				query = "select distinct contentplatform "
		       			+ "from ContentPlatform as contentplatform join fetch contentplatform.content as content,ContentExtension as contentext "
		       			+ "where contentext.externalId in (:inExternalId) " 
		       			+ "and contentplatform.content.contentId= contentext.content.contentId "
		       			+ "and content.contractEnd > SYSDATE() and content.contractStart <= SYSDATE() "
		       			+ "and contentplatform.isPublished='Y' and contentplatform.compId.platform=:platform " 
		       			+ "order by content.contractStart desc";
			}
			else {
				query = "select distinct contentplatform "
		       			+ "from ContentPlatform as contentplatform join fetch contentplatform.content as content,ContentExtension as contentext "
		       			+ "where contentext.externalId in (:inExternalId) " 
		       			+ "and contentplatform.content.contentId= contentext.content.contentId "
		       			+ "and content.contractEnd > SYSDATE() and content.contractStart <= SYSDATE() "
		       			+ "and contentplatform.isPublished='Y' and contentplatform.compId.platform=:platform and content.isAdult='N' " 
		       			+ "order by content.contractStart desc";
			}	       	
		    session = HibernateUtil.getSessionFactory(tenantID).openSession();
			tx = session.beginTransaction();
			Query queryObj = session.createQuery(query);
			// extIds is bound as a named list. distinct returns a platform row once even when
			// several external ids point at its content.
			queryObj.setParameterList("inExternalId", extIds);
			queryObj.setString("platform", channel);
	       	List<ContentPlatform> resultContent = queryObj.list();
	       	// No match leaves listaContents null.
	       	if(resultContent!=null && resultContent.size()>0){
	       		listaContents = new ContentForList[resultContent.size()];
	       		int i = 0;
	       		for(ContentPlatform c : resultContent){
	       			ContentForList contenutoPerLista = new ContentForList();
	       			contenutoPerLista.setUrlPictures(c.getPictureUrl());
	       			Content contenuto = c.getContent();
	       			contenutoPerLista.setContentId(contenuto.getContentId());
	       			contenutoPerLista.setContentTitle(ContentSubtitles.getLine1(contenuto, tenantConfigurator));
	       			contenutoPerLista.setContentSubtitle(ContentSubtitles.getLine2(contenuto, tenantConfigurator));
	       			contenutoPerLista.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(contenuto,tenantConfigurator));
	       			contenutoPerLista.setPcLevelVod(contenuto.getPcLevel());
	    				contenutoPerLista.setContentType(contenuto.getContentType());
	    				contenutoPerLista.setDescription(contenuto.getLongDescription());
	    				listaContents[i] = contenutoPerLista;
	    				i++;
	      		}
	       	}
	       	
	       	tx.commit();
		}catch (Exception e) {
			try{
				if( tx!=null )
					tx.rollback();
			}catch (Exception ex) {
				LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY+" executeQueryForCategory ", ex);
			}
			LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY+" executeQueryForCategory ", e);
			throw new Exception(tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY+" executeQueryForCategory: "+e.getMessage());
		}finally{
			try{
	   			if( session!=null && session.isOpen() ){
	   				session.cancelQuery();
	   				session.close();
	   			}
	   				
		       	session = null;
			}catch (Exception ex) {
				LogUtil.writeErrorLog(ContentDAO.class, tenantConfigurator.getSystemMessages().ERROR_BE_3022_DAO_QUERY+" executeQueryForCategory ", ex);
			}
			LogUtil.writeInfoEndDaoLog(ContentDAO.class, "executeQueryForCategory", startTime);
			LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "DB_QUERY", " | executeQueryForCategory :" + (System.currentTimeMillis() - startTime));
		}	
		return listaContents;
	}



	/**
	 * Restituisce l'ultimo contenuto visto dall'utente
	 * 
	 * @param userId
	 * @param channel
	 * @param tenantConfigurator
	 * @return il contenuto trovato, oppure null
	 * @throws Exception
	 */
	public static UserLastViewedContent getLastViewedContent (long userId, String channel, TenantConfigurator tenantConfigurator) throws Exception{
			// Returns the last viewed content row of a user, or null.
			tenantConfigurator.getConstantsParameter();
			SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
			String tenantId = tenantConfigurator.getTenantId();
			long startTime = System.currentTimeMillis();
		    String methodName = "getLastViewedContent";
		    
	    	try{
		    	Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		    	UserLastViewedContent returnObj = null;
		    	LogUtil.writeCommonLog("DEBUG", ContentDAO.class, "INTERNAL"," | PARAMS - userId: " + userId + " - channel: " + channel);

		    	// Looks up by userId alone with a Criteria. uniqueResult() throws when the user
		    	// has more than one row, and that failure is wrapped with the 3022 message; null
		    	// is returned when there is none.
		    	Criteria cr = session.createCriteria(UserLastViewedContent.class);
		    	cr.add(Restrictions.eq("userId", userId));
		    	
	           	returnObj = (UserLastViewedContent) cr.uniqueResult();
			  	LogUtil.writeInfoEndDaoLog(ContentDAO.class, methodName, startTime);
			  	if (returnObj != null){
			  		LogUtil.writeInfoEndDaoLog(ContentDAO.class, methodName + " --- " + "OK", startTime);
			  		return returnObj;		  		
			  	}
	        }
	        catch (Exception e){
	            LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" "+methodName+" ", e);
	            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" "+methodName+": "+e.getMessage());
	        }
		  	finally
		  	{
			    HibernateUtil.getSessionFactory(tenantId).close();
		  	}
		  	
		  	LogUtil.writeInfoEndDaoLog(ContentDAO.class, methodName, startTime);
	        return null;
   }





	/**
	 * Raggruppa i contenuti per giorno di messa in onda (yyyyMMdd), con una chiave per ogni giorno tra startDate ed endDate
	 * 
	 * @param cpList
	 * @param startDate
	 * @param endDate
	 * @param channel
	 * @param tenantConfigurator
	 * @return la mappa giorno -> contenuti
	 */
	private LinkedHashMap<String, List<CatchUpTVContents>> buildContentsforCatchup(List<ContentPlatform> cpList, long startDate, long endDate, String channel, TenantConfigurator tenantConfigurator) {
		// Builds the day map itself, then fills it with the same placement rule as the overload
		// below. The keys are yyyyMMdd days from startDate, one per whole day of difference plus
		// one.
		LinkedHashMap<String, List<CatchUpTVContents>> mappa = new LinkedHashMap<String, List<CatchUpTVContents>>();
		long diffDate = 0l;
		// Integer division by 86400000 truncates: a 36-hour span gives 1, so the loop creates keys
		// for the start day and the next day, while a 20-hour span gives 0 and a single key.
		if ((endDate-startDate)/86400000 != 0){
			diffDate = (endDate-startDate)/86400000;
		}
		for(int i=0; i<=diffDate;i++){
			java.util.Date dataTmp = DateUtil.addDay(startDate, i);
			String data = new SimpleDateFormat("yyyyMMdd").format(dataTmp);
			mappa.put(data,null);
		}
		for(ContentPlatform contentPlat : cpList){
			Content contenuto = contentPlat.getContent();
			// The broadcast day is formatted the same way as the keys, so a key lookup decides
			// whether the content is placed.
			String broadcastDate = new SimpleDateFormat("yyyyMMdd").format(contenuto.getLastBroadcastDate());
			// A content whose broadcast day is not a key is dropped. A null value marks a day with
			// no content yet, so the first content creates the list and later ones append to it.
			if (mappa.containsKey(broadcastDate) && mappa.get(broadcastDate) == null){
				List<CatchUpTVContents> listaTmpAdd = new ArrayList<CatchUpTVContents>();
				CatchUpTVContents cont = new CatchUpTVContents();
				cont.setChannelName(contenuto.getBroadcastChannelName());
				cont.setContentDescription(contenuto.getLongDescription());
				cont.setContentId(contenuto.getContentId().toString());
				cont.setContentSubtitle(ContentSubtitles.getLine2(contenuto, tenantConfigurator));
				cont.setContentTitle(ContentSubtitles.getLine1(contenuto, tenantConfigurator));
				cont.setContentType(contenuto.getType());
				cont.setDuration(contenuto.getDuration());
				cont.setIsHD(contenuto.getIsHd());
				// calcIsLastDays takes the contract end and then the start, while calcIsNew takes
				// the start and then the end. Keep these argument orders when editing either
				// branch.
				cont.setIsLastDays(ContentUtil.calcIsLastDays(contenuto.getContractEnd().getTime(), contenuto.getContractStart().getTime(),tenantConfigurator));
				cont.setIsNew(ContentUtil.calcIsNew(contenuto.getContractStart().getTime(), contenuto.getContractEnd().getTime(),tenantConfigurator));
				cont.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(contenuto,tenantConfigurator));
				cont.setPcLevelVod(contenuto.getPcLevel());
				cont.setPromoId(getPromoId(contenuto));
				cont.setStartTime(contenuto.getLastBroadcastDate().getTime()/1000); //in secondi!
				cont.setUrlPictures(contentPlat.getPictureUrl());
				listaTmpAdd.add(cont);
				mappa.put(broadcastDate,listaTmpAdd);
			} else if (mappa.containsKey(broadcastDate) && mappa.get(broadcastDate) != null){
				List<CatchUpTVContents> listaTmpAdd = mappa.get(broadcastDate);
				CatchUpTVContents cont = new CatchUpTVContents();
				cont.setChannelName(contenuto.getBroadcastChannelName());
				cont.setContentDescription(contenuto.getLongDescription());
				cont.setContentId(contenuto.getContentId().toString());
				cont.setContentSubtitle(ContentSubtitles.getLine2(contenuto, tenantConfigurator));
				cont.setContentTitle(ContentSubtitles.getLine1(contenuto, tenantConfigurator));
				cont.setContentType(contenuto.getType());
				cont.setDuration(contenuto.getDuration());
				cont.setIsHD(contenuto.getIsHd());
				cont.setIsLastDays(ContentUtil.calcIsLastDays(contenuto.getContractEnd().getTime(), contenuto.getContractStart().getTime(),tenantConfigurator));
				cont.setIsNew(ContentUtil.calcIsNew(contenuto.getContractStart().getTime(), contenuto.getContractEnd().getTime(),tenantConfigurator));
				cont.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(contenuto,tenantConfigurator));
				cont.setPcLevelVod(contenuto.getPcLevel());
				cont.setPromoId(getPromoId(contenuto));
				cont.setStartTime(contenuto.getLastBroadcastDate().getTime()/1000); //in secondi!
				cont.setUrlPictures(contentPlat.getPictureUrl());
				listaTmpAdd.add(cont);
			}
		}
		return mappa;
	}

	/**
	 * Aggiunge i contenuti alla mappa data, solo per i giorni gia' presenti come chiave
	 * 
	 * @param mappa
	 * @param cpList
	 * @param startDate
	 * @param endDate
	 * @param channel
	 * @param tenantConfigurator
	 * @return la mappa aggiornata
	 */
	private LinkedHashMap<String, List<CatchUpTVContents>> buildContentsforCatchup(
			LinkedHashMap<String, List<CatchUpTVContents>> mappa, List<ContentPlatform> cpList, long startDate,
			long endDate, String channel, TenantConfigurator tenantConfigurator){
		// Relies on the caller having put every wanted day into mappa as a key. Contents broadcast
		// on other days are skipped, and the map is changed in place as well as returned.
		for(ContentPlatform contentPlat : cpList){
			Content contenuto = contentPlat.getContent();
			String broadcastDate = new SimpleDateFormat("yyyyMMdd").format(contenuto.getLastBroadcastDate());
			if (mappa.containsKey(broadcastDate) && mappa.get(broadcastDate) == null){
				List<CatchUpTVContents> listaTmpAdd = new ArrayList<CatchUpTVContents>();
				CatchUpTVContents cont = new CatchUpTVContents();
				cont.setChannelName(contenuto.getBroadcastChannelName());
				cont.setContentDescription(contenuto.getLongDescription());
				cont.setContentId(contenuto.getContentId().toString());
				cont.setContentSubtitle(ContentSubtitles.getLine2(contenuto, tenantConfigurator));
				cont.setContentTitle(ContentSubtitles.getLine1(contenuto, tenantConfigurator));
				cont.setContentType(contenuto.getType());
				cont.setDuration(contenuto.getDuration());
				cont.setIsHD(contenuto.getIsHd());
				cont.setIsLastDays(ContentUtil.calcIsLastDays(contenuto.getContractEnd().getTime(), contenuto.getContractStart().getTime(),tenantConfigurator));
				cont.setIsNew(ContentUtil.calcIsNew(contenuto.getContractStart().getTime(), contenuto.getContractEnd().getTime(),tenantConfigurator));
				cont.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(contenuto,tenantConfigurator));
				cont.setPcLevelVod(contenuto.getPcLevel());
				cont.setPromoId(getPromoId(contenuto));
				cont.setStartTime(contenuto.getLastBroadcastDate().getTime()/1000); //in secondi!
				cont.setUrlPictures(contentPlat.getPictureUrl());
				listaTmpAdd.add(cont);
				mappa.put(broadcastDate,listaTmpAdd);
			} else if (mappa.containsKey(broadcastDate) && mappa.get(broadcastDate) != null){
				List<CatchUpTVContents> listaTmpAdd = mappa.get(broadcastDate);
				CatchUpTVContents cont = new CatchUpTVContents();
				cont.setChannelName(contenuto.getBroadcastChannelName());
				cont.setContentDescription(contenuto.getLongDescription());
				cont.setContentId(contenuto.getContentId().toString());
				cont.setContentSubtitle(ContentSubtitles.getLine2(contenuto, tenantConfigurator));
				cont.setContentTitle(ContentSubtitles.getLine1(contenuto, tenantConfigurator));
				cont.setContentType(contenuto.getType());
				cont.setDuration(contenuto.getDuration());
				cont.setIsHD(contenuto.getIsHd());
				cont.setIsLastDays(ContentUtil.calcIsLastDays(contenuto.getContractEnd().getTime(), contenuto.getContractStart().getTime(),tenantConfigurator));
				cont.setIsNew(ContentUtil.calcIsNew(contenuto.getContractStart().getTime(), contenuto.getContractEnd().getTime(),tenantConfigurator));
				cont.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(contenuto,tenantConfigurator));
				cont.setPcLevelVod(contenuto.getPcLevel());
				cont.setPromoId(getPromoId(contenuto));
				cont.setStartTime(contenuto.getLastBroadcastDate().getTime()/1000); //in secondi!
				cont.setUrlPictures(contentPlat.getPictureUrl());
				listaTmpAdd.add(cont);
			}
		}
		return mappa;
	}

	/**
	 * Restituisce gli id degli extra promo del contenuto, separati da ";"
	 * 
	 * @param contenuto
	 * @return gli id promo, oppure stringa vuota
	 */
	public String getPromoId(Content contenuto) {
	    // Joins the extra ids of promo relations (isPromo 'Y', ignoring case) with ';': extras 4
	    // (Y), 7 (N) and 9 (Y) give '4;9', in the order the set iterates. No promo gives the empty
	    // string.
	    Set<RelContentExtra> list = contenuto.getRelContentExtras();
	    Iterator<RelContentExtra> it = list.iterator();
	    RelContentExtra relC = null;
	    String promoId = "";
	    while(it.hasNext()){
	    	relC = it.next();
	    	if (relC.getIsPromo().equalsIgnoreCase("Y"))
	    		promoId = promoId + relC.getCompId().getExtraId() + ";";
	    }
	    // Removes the last ';' so the separator only sits between ids.
	    if (promoId.length() > 0){
	    	promoId = promoId.substring(0, promoId.length()-1);
	    }
		return promoId;
	}

	/**
	 * Passes the configurator on to CsmDAO.
	 */
	public ContentDAO(TenantConfigurator tenantConfigurator) {
        super(tenantConfigurator);
    } 

    /**
     * Leaves construction to CsmDAO's no-argument constructor.
     */
    public ContentDAO(){
    	
    }


	/**
	 * Seleziona i contenuti relativi al Catch-Up TV
	 * @param channel
	 * @param startDate
	 * @param endDate
	 * @param maxChannelResults
	 * @param maxResults
	 * @param startIndex
	 * @param endIndex
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public  List<Object[]> getContentForCatchUpTVOld( String channel, long startDate, long endDate, int maxChannelResults, int maxResults, int startIndex, int endIndex, TenantConfigurator tenantConfigurator)throws Exception{
		// Catch-up fetch that returns raw rows. Below 20 per-channel results it runs the native
		// CTE query from buildSQLQueryForCatchUpTVContent and returns Content entities. From 20 up
		// it runs HQL and returns Object[]{ContentPlatform, Content} rows, with lastBroadcastDate
		// inclusive at both ends.
		Long startTime = System.currentTimeMillis();
        String methodName = "getContentForCatchUpTV";
        
        tenantConfigurator.getConstantsParameter();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
    	String tenantId = tenantConfigurator.getTenantId();
    	List<Object[]> outputList = null;
		Query contentList = null;
	  	try{
		    Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		    
		    String dataInizio = "";
	        String dataFine = "";
		    Object queryToExecute;
		    
			// Values of 20 or more switch to the HQL branch, which has no per-channel limit.
			if (maxChannelResults >= 20){
				maxChannelResults = -1;
			}
			// The native branch binds only yyyyMMdd texts, so the time of day in startDate and
			// endDate plays no part there.
			if(maxChannelResults != -1){
	        	String query = buildSQLQueryForCatchUpTVContent(maxChannelResults, channel, tenantConfigurator, startDate, endDate );
	        	SQLQuery queryToRun = session.createSQLQuery(query);
	        	
		        dataInizio = new SimpleDateFormat("yyyyMMdd").format(startDate);
		        dataFine = new SimpleDateFormat("yyyyMMdd").format(endDate);
		        if (dataInizio.equals(dataFine)){
			        java.util.Date dataFine2 = DateUtil.addDay(startDate, 1);
			        dataFine = new SimpleDateFormat("yyyyMMdd").format(dataFine2);
		        }
		        // Each CTE round has two placeholders, so round i binds positions 2i and 2i+1:
		        // maxChannelResults 3 binds positions 0 to 5 as start, end, start, end, start,
		        // end.
		        for (int i = 0; i < maxChannelResults; i++) {
		        	queryToRun.setString(2 * i, dataInizio);
		        	queryToRun.setString(2 * i + 1, dataFine);
		        }
		        
				// addEntity maps each native row to a Content entity.
				queryToExecute = queryToRun.addEntity(Content.class);
			} else {
			    dataInizio = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startDate);
			    LogUtil.writeInfoDaoLog(logger, methodName+" Data Inizio", dataInizio);
			    dataFine = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(endDate);
			    LogUtil.writeInfoDaoLog(logger, methodName+" Data Fine", dataFine);
			    String adultFilter="";
			    if(channel.equalsIgnoreCase(Constants.IPAD)){
			    	adultFilter = " and c.content.isAdult='N' ";
			    }
		        String query = 	"select c, c.content "
		        				+ "\t\tfrom ContentPlatform c left outer join c.content "
		        				+ "\t\twhere c.isPublished='Y' "
		        				+ "\t\tand c.compId.platform=?" + adultFilter
		        				+ " \t\tand c.content.type like '%CATCHUP%'"
		        				+ " \t\tand c.content.lastBroadcastDate >= ?"
		        				+ "\t\tand c.content.lastBroadcastDate <=  ?"
		        				+ " \t\tand c.content.contractStart <= current_timestamp "
		        				+ "\t\tand c.content.contractEnd >=  current_timestamp ";
		        
		        String queryCP = 	"select cp "
		        				+ "from ContentPlatform cp join fetch cp.content as "
		        				+ " where cp.content.contractStart <= current_timestamp "
		        				+ "and cp.content.contractEnd >=  current_timestamp "
		        				+ " and cp.content.lastBroadcastDate >= ? "
		        				+ "and cp.content.lastBroadcastDate <=  ? "
		        				+ "and cp.isPublished='Y' "
		        				+ "and cp.compId.platform=? "
		        				+ adultFilter + " "
		        				+ "and cp.content.type like '%CATCHUP%' ";
			    // The descending broadcast order is added only when a result limit applies.
			    if (maxResults != -1){
			    	query += " order by c.content.lastBroadcastDate DESC";
			    }
		        if(logger.isDebugEnabled())
		        	LogUtil.commonDebugLog(logger, methodName, query);
		        // Positions: 0 the platform, 1 the start bound, 2 the end bound, matching the
		        // order of the ? marks.
		        queryToExecute = session.createQuery(query);
		        ((Query) queryToExecute).setString(0, channel);
		        ((Query) queryToExecute).setTimestamp(1, new java.sql.Date(startDate));
		        ((Query) queryToExecute).setTimestamp(2, new java.sql.Date(endDate));
			}
	        // The end index is clamped to maxResults, as in the other catch-up methods.
	        if (maxResults != -1 && endIndex >= maxResults){
	        	endIndex = maxResults;
	        }
	        if (startIndex == -1 || endIndex == -1){
		        if (maxResults != -1){
		       		outputList= ((Query) queryToExecute).setMaxResults(maxResults).list();
		        }
		        else{
		        	outputList= ((Query) queryToExecute).list();
		        }
	        } else {
	        	// startIndex e endIndex partono da 1: li converto in offset e numero di righe
		        endIndex = endIndex - startIndex;
		        startIndex = startIndex - 1;
		        outputList= ((Query) queryToExecute).setFirstResult(startIndex).setMaxResults(endIndex).list();
	        }
	    }catch (Exception e) {
	        LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY+" "+methodName+" ", e);
	        throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" "+methodName+": "+e.getMessage());
	    }finally{
		  	LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis() - startTime);
		    HibernateUtil.getSessionFactory(tenantId).close();
	    }
	    return outputList;
	
	}


	public static List<Long> executeQueryFromCarouselForRec(int maxNumberRes, TenantConfigurator tenantConfigurator){

		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		List <Long> result = null;

		long startTime=System.currentTimeMillis();
		try{
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// Returns carousel content ids in ascending orderId, limited to maxNumberRes. On
			// failure the error is logged and null is returned without throwing.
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
			// Catch-up siblings: published on the platform, in contract, CATCHUP type, non-adult,
			// with the given content excluded by id. The positional order is platform, excluded
			// id, then the optional broadcast channel name.
			String q = "select cp from ContentPlatform cp join fetch cp.content where cp.isPublished='Y' and cp.compId.platform = ? and cp.content.contractStart <= current_timestamp and cp.content.contractEnd >=  current_timestamp and cp.content.type like '%CATCHUP%'  and cp.compId.contentId <> ? and cp.content.isAdult='N' ";
			// The broadcast channel filter and its binding below depend on the same non-empty
			// test, so positions 0 to 2 stay aligned.
			if (!channelCatchUp.equals(""))
				q += "and cp.content.broadcastChannelName= ? ";
			q += "order by cp.content.title ASC, cp.content.season desc, cp.content.episode desc, cp.content.episodeTitle asc";

			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "INPUT PARAMETERS [maxContentInt = "+maxContentInt +" ],[ channelCatchUp = "+channelCatchUp +" ],[ channel = "+channel+" ],[ contentId = "+contentId+" ]");
				LogUtil.commonDebugLog(logger, methodName, q);
			} 

			Query queryObj = session.createQuery(q);
			queryObj.setString(0, channel);			
			queryObj.setString(1, contentId);

			if (!channelCatchUp.equals("")) {
				queryObj.setString(2, channelCatchUp);
			}

			// maxContentInt caps the rows directly, and the rows become ContentForSimilar beans in
			// query order.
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

			// The array was sized to the list, so count covers every slot.
			listofContents[count] = contentForSimilarlist;
			count++;
		}
		return listofContents;
	}

	/**
	 * Similar means another content linked to at least one visible LEAF category that the given
	 * content is also linked to. The category match is a subquery, so a content that shares several
	 * categories appears once.
	 */
	public ContentForSimilar[] getcontentsSimilarForCategory(Content content,int maxContentInt,String channel, TenantConfigurator tenantConfigurator) throws Exception {
		// Returns contents that share a visible LEAF category with the given content on the
		// channel, as ContentForSimilar beans.
		List<ContentPlatform> result = null;
		long startTime=System.currentTimeMillis();	

		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		String methodName = "getcontentsSimilarForCategory";

		ContentForSimilar[] listofContents = null;

		// The given content itself and adult contents are excluded. The order is title first, then
		// season and episode descending, then episode title.
		String q = "select cp from  ContentPlatform cp " +
				"join fetch cp.content as content " +
				"where cp.content.contentId=cp.compId.contentId and cp.compId.platform = :channel and cp.isPublished='Y' " +
				"and  cp.content.contractEnd > current_timestamp " +
				" and  cp.content.contractStart <= current_timestamp " +
				"and cp.content.contentId <> :cId " +
				"and exists (select cc from ContentCategory cc, ContentCategory cc2 where cc.compId.contentId = content.contentId " +
				"and cc.compId.categoryId = cc2.compId.categoryId " +
				"and cc2.compId.contentId = :cId " +
				"and cc.category.categoryType='LEAF' and cc.category.isVisible='Y') "+
				" and cp.content.isAdult = 'N' "+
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

			// The smaller of maxContentInt and MAX_SIMILAR_RESULTS wins: with 20 configured, 5
			// gives 5, 30 gives 20 and 20 gives 20. A zero or negative maxContentInt below the
			// configured value is passed on as it is.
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
	 * Catch-up grid by day: a key for each day from startDate to endDate, contents fetched under
	 * the same branch rule as getContentForCatchUpTVOld, converted to ContentPlatform rows on the
	 * platform, placed under their broadcast day, and returned as one CatchUpTVCategory per day.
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

			// Creates keys from day 0 up to diffDate inclusive, so even a zero span yields one
			// key.
			for (int i=0;i<=diffDate; i++) { 
				// aggiungo un giorno alla startDate per creare la chiave della mappatura
				java.util.Date dataTmp = DateUtil.addDay(startDate, i);
				String data = new SimpleDateFormat("yyyyMMdd").format(dataTmp);
				mappa.put(data, null);             
			}

			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

			// From 20 up, the HQL branch runs with no per-channel limit.
			if(maxChannelResults >= 20){
				maxChannelResults = -1;
			}

			// The native branch returns Content rows, which are converted after paging.
			if(maxChannelResults != -1){
				String query = buildSQLQueryForCatchUpTVContent(maxChannelResults, channel,tenantConfigurator,startDate, endDate);
				SQLQuery queryToRun = session.createSQLQuery(query);

				String dataInizio = new SimpleDateFormat("yyyyMMdd").format(startDate);    
				String dataFine = new SimpleDateFormat("yyyyMMdd").format(endDate);
				if (dataInizio.equals(dataFine)) {

					java.util.Date dataFine2 = DateUtil.addDay(startDate, 1);
					dataFine = new SimpleDateFormat("yyyyMMdd").format(dataFine2);
				}

				// Only the yyyyMMdd part is bound, for each subquery, so the time of day in
				// startDate and endDate plays no part in this branch.
				for (int i = 0; i < maxChannelResults; i++) {
					queryToRun.setString(2 * i, dataInizio);
					queryToRun.setString(2 * i + 1, dataFine);
				}
				// addEntity maps each native row to a Content entity.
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

				// The HQL actually run in the unlimited branch has three positional parameters, in
				// order start time, end time and platform, and both broadcast bounds are
				// inclusive.
				query = "select cp from ContentPlatform cp join fetch cp.content " +
				" where cp.content.contractStart <= current_timestamp" +
				" and cp.content.contractEnd >=  current_timestamp " + 
				" and cp.content.lastBroadcastDate >= ?" +
				" and cp.content.lastBroadcastDate <=  ?" +
				" and cp.isPublished='Y' and cp.compId.platform=? ";

				query += (channel.equalsIgnoreCase(Constants.IPAD) ? " and cp.content.isAdult='N' " : "") + " ";
				query += ("and cp.content.type like '%CATCHUP%' ");

				// The order is added only when a limit applies.
				if(maxResults != -1){
					query += " order by cp.content.lastBroadcastDate DESC";

				}

				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, "getContentForCatchUpTV", query);
				} 

				contentList = session.createQuery(query);

				// Bindings follow the order of the ? marks: start, end, then platform.
				contentList.setTimestamp(0, new Date(startDate));
				contentList.setTimestamp(1, new Date(endDate));
				contentList.setString(2, channel);
			}
			if(maxResults != -1){
				if(endIndex >= maxResults){
					endIndex = maxResults ;
				}
			}
			// Paging works as in getContentCatchUpTVforChannelId: start 2 and end 5 give
			// firstResult 1 and 3 rows, positions 2 to 4.
			if(startIndex !=-1 && endIndex != -1 ){

				endIndex = endIndex-startIndex;
				startIndex --;
				outputList = contentList.setFirstResult(startIndex).setMaxResults(endIndex).list();
			}else if(maxResults != (-1)){
				outputList = contentList.setMaxResults(maxResults).list();
			}else{
				outputList = contentList.list();
			}

			// The native branch returns Content rows: each is replaced by its ContentPlatform on
			// the platform.
			if (maxChannelResults != -1) {
				// Only platform rows whose platform equals the channel exactly are kept, one entry
				// per matching row.
				List<ContentPlatform> cpList = new ArrayList<ContentPlatform>();
				for (Object content : outputList)
					for (ContentPlatform cp : ((Content) content).getContentPlatforms())
						if (cp.getCompId().getPlatform().equals(channel))
							cpList.add(cp);
				outputList = cpList;
			}

			// riempio la mappa per data
			buildContentsforCatchup(mappa, outputList,startDate,endDate, channel, tenantConfigurator );

			// The map is complete at this point, so the remaining steps only build beans.
			HibernateUtil.getSessionFactory(tenantId).close();

			Iterator<String> it = mappa.keySet().iterator();

			// Iteration follows key insertion, so categories come out in day order with ids '0',
			// '1', '2' and so on, and each takes its day text as its name.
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

		// Returns a content only when it is published and in contract on the platform, or null
		// otherwise.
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

			// Requires a published row on the platform and an active contract. For any platform
			// other than PCTV (ignoring case) the content must also be non-adult. Unlike
			// getContent(contentId, tenantConfigurator), a content outside its contract or not
			// published gives null.
			String query = ""; 								
									query += "select c"; 
									query += " from Content c,ContentPlatform cp ";
									query +=" where  c.contentId =?"; 						
									query +=" and cp.compId.contentId = c.contentId";
									query += " and cp.isPublished='Y'";
									query += " and cp.compId.platform = ?";								
									query += " and c.contractStart <= current_timestamp" ;
									query += " and c.contractEnd >=  current_timestamp" ;
			// The adult condition is appended after the contract conditions and uses the
			// cp.content path.
			if (!platform.equalsIgnoreCase(Constants.PCTV))
				query += "\tand cp.content.isAdult = 'N' ";
			
			Query objQuery =  session.createQuery(query);
			// Both parameters are bound as strings by position: index 0 is the content id and
			// index 1 is the platform.
			objQuery.setString(0, contentId);
			objQuery.setString(1, platform);
			// uniqueResult() throws if several rows match, and that failure is wrapped with the
			// 3022 message.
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
