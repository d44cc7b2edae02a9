/*
 * Reads live content and its pay-per-view data with Hibernate HQL and Criteria queries, one static
 * method per lookup. Each method gets the tenant id and message texts from the TenantConfigurator,
 * opens a new session from that tenant's session factory, runs one or two queries and logs the
 * query text and elapsed time through LogUtil. Any failure inside the try block is logged and
 * rethrown as a new Exception whose message starts with the tenant's ERROR_BE_3022_DAO_QUERY text
 * and the method name. The PPV methods combine LivePPV rows, which mark content as sold under an
 * external id, with AccountPPV rows, which record a user's purchase and its endDate.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountPPV;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.bean.LivePPV;
import com.accenture.avs.be.db.bean.MultiAngleEventBean;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class LiveContentDAO {
	
	/**
	 * Only getLiveContentAvsbyCH_ID and getLiveContent log through this logger; the other methods
	 * pass the class to LogUtil instead.
	 */
	private static Logger logger = Logger.getLogger(LiveContentDAO.class);
	
	
    public LiveContentDAO() {
        super();
    }

    /**
     * Returns the LiveContent on channelId whose startTime..endTime window contains the database's
     * current timestamp, or null when nothing airs on that channel now. Hibernate's uniqueResult
     * throws when two rows on the channel overlap the current time, and that reaches the caller as
     * the wrapped ERROR_BE_3022 Exception.
     */
    public static LiveContent getLiveContentbyCH_ID(String channelId, TenantConfigurator tenantConfigurator) throws Exception {
        long startTime = System.currentTimeMillis();        
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
    	String tenantId = tenantConfigurator.getTenantId();
        Session session = null;
        try {
        	session = HibernateUtil.getSessionFactory(tenantId).openSession();
            String s_live_ch_id = "";
            Query liveContentQuery =
                session.createQuery("select c from LiveContent c where c.channelId=:channelId" +
                                    " and c.startTime <= current_timestamp and c.endTime >=  current_timestamp ");
            liveContentQuery.setString("channelId", channelId);
            Object obj = liveContentQuery.uniqueResult();
            LogUtil.writeInfoDaoLog(LiveContentDAO.class,
                                    "getLiveContentbyCH_ID", "select c from LiveContent c where c.channelId=" +
                                    channelId + "and c.startTime <= current_timestamp and c.endTime >=  current_timestamp ");
            if (obj != null) {                
                LogUtil.writeInfoEndDaoLog(LiveContentDAO.class, "getLiveContentbyCH_ID", startTime);
                 return (LiveContent)obj;
            }
        } catch (Exception e) {
        	LogUtil.writeErrorLog(LiveContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY+" getLiveContentbyCH_ID ",e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" getLiveContentbyCH_ID: " +e.getMessage());
        }
        finally {
        	HibernateUtil.getSessionFactory(tenantId).close();
        }
        LogUtil.writeInfoEndDaoLog(LiveContentDAO.class, "getLiveContentbyCH_ID", startTime);
        return null;
    }
    
    /**
     * Uses the same time-window filter as getLiveContentbyCH_ID, but orders by updateDate
     * descending and caps the result at one row, so overlapping programmes do not make
     * uniqueResult fail. For example, if two rows air now, the one updated later is returned.
     */
    public static LiveContent getMostRecentLiveContentbyCH_ID(String channelId, TenantConfigurator tenantConfigurator) throws Exception {
        long startTime = System.currentTimeMillis();        
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
    	String tenantId = tenantConfigurator.getTenantId();
        Session session = null;        
        try {
        	session = HibernateUtil.getSessionFactory(tenantId).openSession();
            String s_live_ch_id = "";
            Query liveContentQuery =
                session.createQuery("select c from LiveContent c where c.channelId=:channelId" +
                                    " and c.startTime <= current_timestamp and c.endTime >=  current_timestamp order by c.updateDate desc").setString("channelId", channelId).setMaxResults(1);
            // obj holds the Query object itself, not a row, so the branch below is taken whenever
            // the query was built. The lookup runs in uniqueResult on the return line, which
            // yields null when no content is live on the channel.
            Object obj = liveContentQuery;
            LogUtil.writeInfoDaoLog(LiveContentDAO.class,
                                    "executeQueryForLiveContentList", "select c from LiveContent c where c.channelId=" +
                                    channelId + "and c.startTime <= current_timestamp and c.endTime >=  current_timestamp order by c.updateDate desc");
            if (obj != null) {                
                LogUtil.writeInfoEndDaoLog(LiveContentDAO.class, "getMostRecentLiveContentbyCH_ID", startTime);
                 return (LiveContent)liveContentQuery.uniqueResult();
            }
        } catch (Exception e) {
        	LogUtil.writeErrorLog(LiveContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY+" getMostRecentLiveContentbyCH_ID ",e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" getMostRecentLiveContentbyCH_ID: "+e.getMessage());
        }
        finally {
        	HibernateUtil.getSessionFactory(tenantId).close();
        }
        LogUtil.writeInfoEndDaoLog(LiveContentDAO.class, "getMostRecentLiveContentbyCH_ID", startTime);
        return null;
    }    

    /**
     * Classifies contentId for userId as NOT_PURCHASEABLE when no LivePPV row exists, PURCHASEABLE
     * when one exists, or PURCHASED when there is also an AccountPPV row for the same content,
     * user and LivePPV externalId whose endDate is still in the future.
     */
    public static String getLivePpvStatus(String crmAccountId, String contentId,
                                    String platform, long userId, TenantConfigurator tenantConfigurator)  throws Exception {
        final String STATUS_PURCHASED = "PURCHASED";
        final String STATUS_PURCHASEABLE = "PURCHASEABLE";
        final String STATUS_NOT_PURCHASEABLE = "NOT_PURCHASEABLE";
        long startTime = System.currentTimeMillis();
        List result = null;
        Object obj2 = null;
        String externalId = null;
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
    	String tenantId = tenantConfigurator.getTenantId();
        Session session = null;
        try {        	
        	session = HibernateUtil.getSessionFactory(tenantId).openSession();
            // This default also covers an empty LivePPV list.
            String statusLivePPV = STATUS_NOT_PURCHASEABLE;
            String isPPVquery = "select lpp from LivePPV lpp where lpp.liveContentId=:contentId";
            LogUtil.writeInfoDaoLog(LiveContentDAO.class, "getLivePpvStatus", isPPVquery);
            List objList = session.createQuery(isPPVquery).setString("contentId", contentId).list();             
            if (objList != null && objList.size() > 0) {
            	statusLivePPV = STATUS_PURCHASEABLE;
                // Only the first LivePPV is used. list() is called rather than uniqueResult, so
                // several LivePPV rows for the same content do not raise an error.
                LivePPV liveppvObj = (LivePPV)objList.get(0);
                externalId = liveppvObj.getExternalId();
                // A null externalId leaves the status at PURCHASEABLE, because no purchase can be
                // matched against it.
                if (externalId != null) {
                    // a still valid purchase by this user marks the content as purchased
                    String purchasedQuery = "select app.liveContentId " +
                                     " \t\tfrom AccountPPV app " +
                                     "\t\twhere app.liveContentId=:contentId" +
                                     "\t\tand app.userId=:userId" +
                                    "\t\tand app.externalId=:externalId" +
                    "       and app.endDate>current_timestamp";
                    // For example, a matching purchase whose endDate is later than now gives
                    // PURCHASED, while an expired one leaves PURCHASEABLE. Two valid matching
                    // purchases make uniqueResult throw, and the caller gets the wrapped error.
                    obj2 = session.createQuery(purchasedQuery)
                            .setString("contentId", contentId)
                            .setLong("userId", userId)
                            .setString("externalId", externalId)
                            .uniqueResult();
                    if (obj2!=null) {
                    	statusLivePPV = STATUS_PURCHASED;
                    }
                }
            }
            LogUtil.writeInfoEndDaoLog(LiveContentDAO.class, "getLivePpvStatus", startTime);
            return statusLivePPV;
        } catch (Exception e) {
        	LogUtil.writeErrorLog(LiveContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY+" getLivePpvStatus ",e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" getLivePpvStatus: " +e.getMessage());
        }
        finally {
        	// The session is closed only if openSession succeeded.
        	if (session != null) { session.close(); }
        }
    }
    
    /**
     * Looks the LiveContent up by liveContentId and returns it only when its channel has a
     * ChannelPlatform row for the given platform with isPublished 'Y'. For platform "IPAD" the
     * channel must also have isAdult 'N'. Otherwise it returns null.
     */
    public static LiveContent getLiveContentAvsbyCH_ID(String contentId, String platform, TenantConfigurator tenantConfigurator) throws Exception {
        long startTime = System.currentTimeMillis();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();
        Session session = null;
        try {        	
        	   session = HibernateUtil.getSessionFactory(tenantId).openSession();
            String iPadAdult = "";
            
            // The adult filter is appended as literal HQL only for an exact "IPAD" match; any
            // other value, including "ipad", adds no filter.
            if("IPAD".equals(platform))
                         {
                            iPadAdult = " and c.channel.isAdult = 'N' ";
                         }


            String queryName = "select c "+
                                                         " from LiveContent  c, ChannelPlatform  cp " +
                                                         " where c.channelId = cp.compId.channelId" +
                                                         " and cp.compId.platformName = ?" +
                                                         " and cp.isPublished = 'Y'"+
                                                         " and c.liveContentId = ? "+iPadAdult;
            
            LogUtil.writeInfoDaoLog(logger, "getLiveContentAvsbyCH_ID", queryName);
            Query queryObj = session.createQuery(queryName);
            // Positional indices follow the order of the '?' marks in queryName: platform first,
            // then content id. The appended iPad clause has no parameter, so the indices do not
            // shift.
            queryObj.setString(0,platform);
            queryObj.setString(1,contentId);                                             
                                             
            Object obj = queryObj.uniqueResult();
            if (obj != null) {
                LogUtil.writeInfoEndDaoLog(LiveContentDAO.class, "getLiveContentAvsbyCH_ID", startTime);
                return (LiveContent)obj;
            }
        }catch (Exception e) {
        	LogUtil.writeErrorLog(LiveContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY+" getLiveContentAvsbyCH_ID ",e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" getLiveContentAvsbyCH_ID: " +e.getMessage());
        }
        finally {
        	HibernateUtil.getSessionFactory(tenantId).close();
        }
        LogUtil.writeInfoEndDaoLog(LiveContentDAO.class, "getLiveContentAvsbyCH_ID", startTime);
        return null;    
    }
    
    /**
     * Fetches a LiveContent by liveContentId alone, with no time-window or publication check, and
     * returns null when no row has that id.
     */
    public static LiveContent getLiveContent(String contentId, TenantConfigurator tenantConfigurator) throws Exception {
        long startTime = System.currentTimeMillis();
        String methodName = "getLiveContent";
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();
        Session session = null;
        try {        	
        	   session = HibernateUtil.getSessionFactory(tenantId).openSession();
            Query liveContentQuery =
                session.createQuery("select c from LiveContent c where c.liveContentId=:contentId");
            liveContentQuery.setString("contentId", contentId);
            Object obj = liveContentQuery.uniqueResult();
            // The debug checks skip building the log strings when debug logging is off.
            if (logger.isDebugEnabled()) {
                LogUtil.commonDebugLog(logger, methodName, "select c from LiveContent c where c.liveContentId=" +
                                                           contentId);
            }
            if (obj != null) {
                if (logger.isDebugEnabled()) {
                    LogUtil.commonDebugLog(logger, methodName, "live content  " + contentId + " retrieved");
                }
                return (LiveContent)obj;
            } 
        }catch (Exception e) {
        	LogUtil.writeErrorLog(LiveContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY+" getLiveContent ",e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" getLiveContent: " +e.getMessage());
        }
        finally {
        	HibernateUtil.getSessionFactory(tenantId).close();
        }
        // Only the not-found path reaches this elapsed-time log; a found row returns without it.
        LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis() - startTime);
        return null;
    }
    
    /**
     * Returns null for a null or empty id list, without running the query. Otherwise it returns
     * the rows whose externalContentId is in the list, or a new empty list when none match. For
     * example, ["a","b"] with only "a" stored gives a one-element list, [] gives null, and ["x"]
     * with no match gives an empty list.
     */
    public static List<LiveContent> getLiveContentsFromExternalId(List<String> externalIds, TenantConfigurator tenantConfigurator) throws Exception {
    	long startTime = System.currentTimeMillis();
    	SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
    	String tenantId = tenantConfigurator.getTenantId();
    	Session session = null;
    	List<LiveContent> result = null;
    	try {
    		session = HibernateUtil.getSessionFactory(tenantId).openSession();
    		if (externalIds == null || externalIds.size() == 0) {
    			return null;
    		}    		
    		String query = "select l from LiveContent l where l.externalContentId in (:externalIds)";
    		result =  (List<LiveContent>)session.createQuery(query).setParameterList("externalIds", externalIds).list();
    		LogUtil.writeInfoDaoLog(LiveContentDAO.class, "getLiveContentsFromExternalId", query);
    		if (result != null && result.size() > 0) {
    			return result;
    		}
    	} catch (Exception e) {
    		LogUtil.writeErrorLog(LiveContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY+" getLiveContentsFromExternalId ",e);
    		throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" getLiveContentsFromExternalId: " +e.getMessage());
    	}
    	finally {
    		HibernateUtil.getSessionFactory(tenantId).close();
    	}
    	LogUtil.writeInfoEndDaoLog(LiveContentDAO.class, "getLiveContentsFromExternalId", startTime);
        return new ArrayList<LiveContent>();
    }    
    
    /**
     * Returns the AccountPPV for this externalId and userId, whatever its endDate, or null when
     * there is none. userId is bound as a String here, unlike the long used by the other PPV
     * queries. Several rows for the same pair make uniqueResult throw.
     */
    public static AccountPPV getAccountPPV(String externalId, String userId, TenantConfigurator tenantConfigurator)  throws Exception {
        long startTime = System.currentTimeMillis();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
    	String tenantId = tenantConfigurator.getTenantId();
        Session session = null;
        try {        	
        	   session = HibernateUtil.getSessionFactory(tenantId).openSession();
            String isPPVquery = "select a from AccountPPV a where a.externalId = :externalId and a.userId = :userId";
            Object obj = session.createQuery(isPPVquery)
                    .setString("externalId", externalId)
                    .setString("userId", userId)
                    .uniqueResult();
            LogUtil.writeInfoDaoLog(LiveContentDAO.class, "getAccountPPV", "select a from AccountPPV a where a.externalId = "+ externalId + " and a.userId = " + userId);
            if (obj != null) {
            	LogUtil.writeInfoEndDaoLog(LiveContentDAO.class, "getAccountPPV", startTime);            	
                return (AccountPPV)obj;
            }
        }catch (Exception e) {
        	LogUtil.writeErrorLog(LiveContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY+" getAccountPPV ",e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" getAccountPPV: " +e.getMessage());
        }
        finally {
        	if (session != null) { session.close(); }
        }
        LogUtil.writeInfoEndDaoLog(LiveContentDAO.class, "getAccountPPV", startTime);       
        return null; 
    }
    
    /**
     * Returns the LivePPV for contentId, or null. Unlike getLivePpvStatus, which takes the first
     * of a list, this uses uniqueResult, so two LivePPV rows for the same content raise the
     * wrapped exception.
     */
    public static LivePPV getLivePpv(String crmAccountId, String contentId,
                                    String platform, long userId, TenantConfigurator tenantConfigurator)  throws Exception {
        LivePPV result = null;
        long startTime = System.currentTimeMillis();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
    	String tenantId = tenantConfigurator.getTenantId();
        Session session = null;
        try {        	
        	session = HibernateUtil.getSessionFactory(tenantId).openSession();
            String isPPVquery = "select lpp from LivePPV lpp where lpp.liveContentId=:contentId";
            LogUtil.writeInfoDaoLog(LiveContentDAO.class, "getLivePpv", isPPVquery);
            result = (LivePPV)session.createQuery(isPPVquery).setString("contentId", contentId).uniqueResult();
            LogUtil.writeInfoEndDaoLog(LiveContentDAO.class, "getLivePpv", startTime);
        } catch (Exception e) {
        	LogUtil.writeErrorLog(LiveContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY+" getLivePpv ",e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" getLivePpv: " +e.getMessage());
        }
        finally {
        	if (session != null) { session.close(); }
        }
        return result;
    }
    
    /**
     * Runs the same still-valid purchase query as getLivePpvStatus, but with a caller-supplied
     * externalId. It returns the selected liveContentId of the matching AccountPPV, or null when
     * the user has no purchase ending after now, so a non-null result means purchased.
     */
    public static Object getStatusLivePPV(String externalId, String contentId,
                                    long userId, TenantConfigurator tenantConfigurator)  throws Exception {
        long startTime = System.currentTimeMillis();
        Object obj2 = null;
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
    	String tenantId = tenantConfigurator.getTenantId();
        Session session = null;
        try {        	
        	session = HibernateUtil.getSessionFactory(tenantId).openSession();

                    String purchasedQuery = "select app.liveContentId " +
                                     " \t\tfrom AccountPPV app " +
                                     "\t\twhere app.liveContentId=:contentId" +
                                     "\t\tand app.userId=:userId" +
                                    "\t\tand app.externalId=:externalId" +
                    "       and app.endDate>current_timestamp";
                    obj2 = session.createQuery(purchasedQuery)
                            .setString("contentId", contentId)
                            .setLong("userId", userId)
                            .setString("externalId", externalId)
                            .uniqueResult();

            LogUtil.writeInfoEndDaoLog(LiveContentDAO.class, "getStatusLivePPV", startTime);
        } catch (Exception e) {
        	LogUtil.writeErrorLog(LiveContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY+" getStatusLivePPV ",e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" getStatusLivePPV: " +e.getMessage());
        }
        finally {
        	if (session != null) { session.close(); }
        }
        return obj2;
    }
    
    @SuppressWarnings("unchecked")
	public static List<MultiAngleEventBean> getMultiAngleEventForLiveEvent(String liveContentId, TenantConfigurator tenantConfigurator) throws Exception {
    	List<MultiAngleEventBean>  result = new ArrayList<MultiAngleEventBean>();
    	long startTime = System.currentTimeMillis();
    	// The id is parsed before the try block. "42" becomes 42, while "abc" throws
    	// NumberFormatException directly rather than the ERROR_BE_3022 wrapper.
    	int contentID = Integer.parseInt(liveContentId);
    	SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
    	String tenantId = tenantConfigurator.getTenantId();
    	Session session = null;
    	try {        	
    		session = HibernateUtil.getSessionFactory(tenantId).openSession();
    		Criteria cr = session.createCriteria(MultiAngleEventBean.class);
    		cr.add(Restrictions.eq("eventId", contentID));
    		// Returns every MultiAngleEventBean whose eventId equals the parsed id; if none match,
    		// the list from Criteria is empty.
    		result = cr.list();
    		LogUtil.writeInfoEndDaoLog(LiveContentDAO.class, "getMultiAngleEventForLiveEvent", startTime);
    	} catch (Exception e) {
    		LogUtil.writeErrorLog(LiveContentDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY+" getMultiAngleEventForLiveEvent ",e);
    		throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" getMultiAngleEventForLiveEvent: " +e.getMessage());
    	}
    	finally {
    		if (session != null) { session.close(); }
    	}
    	return result;
    }
   
}
